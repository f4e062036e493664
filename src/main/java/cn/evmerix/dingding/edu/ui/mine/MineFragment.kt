/*
 * Runs the mine tab: a header that shows the logged-in user or a login prompt, and entries that
 * each open a screen. onViewCreated sends all thirteen entry clicks to onClick, registers with
 * EventBus and draws the header. Each of the three subscribed events redraws the header through
 * showUser. onClick lets settings through without a session. For every other entry it first asks
 * LoginGuard, stops if the answer is false, and then picks the screen by view id. The id given to
 * setSchoolId is used only when opening the questionnaire screen.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.event.ExtraData
import cn.evmerix.dingding.edu.event.Flag
import cn.evmerix.dingding.edu.event.Token
import cn.evmerix.dingding.edu.helper.LoginGuard
import cn.evmerix.dingding.edu.ui.mine.cashCoupon.MineTicketActivity
import cn.evmerix.dingding.edu.ui.user.course.MyCourseActivity
import cn.evmerix.libOss.glide.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The mine tab: the user's avatar and name (or a way to log in) and one entry per mine screen.
 * The header follows login (ExtraData), logout (Flag) and profile changes (Token).
 */
class MineFragment : BaseFragment(), View.OnClickListener {

    /** The school chosen on the home tab. */
    private var schoolId = 0

    /**
     * Only stored here; it is read when the questionnaire entry is tapped, so a later call still
     * takes effect.
     */
    fun setSchoolId(schoolId: Int) {
        this.schoolId = schoolId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (id in intArrayOf(R.id.layoutHeader, R.id.tvMyCourse, R.id.tvCollection, R.id.tvSignUp, R.id.tvQuestionnaire,
                R.id.tvShare, R.id.tvFeedback, R.id.tvSetting, R.id.tvCashCoupon, R.id.tvExchangeTicket, R.id.tvSign,
                R.id.tvRecharge, R.id.tvOneCard)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        // Unregistered in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this)
        showUser()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** The stored user while the session is valid, else the login prompt. */
    private fun showUser() {
        // Does nothing when there is no view.
        val view = view ?: return
        // A stored user without a valid cookie still gets the login prompt.
        val user = if (UserSession.hasValidCookie()) UserSession.getUser() else null
        val avatar = view.findViewById<ImageView>(R.id.ivAvatar)
        if (user == null) {
            view.findViewById<TextView>(R.id.tvName).text = "登录/注册"
            avatar.setImageResource(R.drawable.ic_default_avatar)
        } else {
            view.findViewById<TextView>(R.id.tvName).text = user.display
            ImageLoader.loadImage(context, user.avatar, avatar, R.drawable.ic_default_avatar)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: ExtraData) = showUser()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: Flag) = showUser()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChanged(event: Token) = showUser()

    override fun onClick(v: View) {
        val context = requireContext()
        // Settings work without a session; every other screen reads the user's data.
        if (v.id == R.id.tvSetting) {
            SettingActivity.companion.start(context)
            return
        }
        // When LoginGuard returns false, no screen opens.
        if (!LoginGuard.requireLogin(context)) return
        when (v.id) {
            R.id.layoutHeader -> MineActivity.start(context,
                    if (UserSession.getUser()?.isTeacher == true) MineActivity.Type.TEACHER else MineActivity.Type.STUDENT)
            R.id.tvMyCourse -> MyCourseActivity.start(context)
            R.id.tvCollection -> MineCollectionActivity.start(context)
            R.id.tvSignUp -> MineSignUpActivity.start(context)
            // schoolId stays 0 until setSchoolId has been called.
            R.id.tvQuestionnaire -> QuestionnaireActivity.companion.start(context, schoolId)
            R.id.tvShare -> ShareActivity.start(context)
            R.id.tvFeedback -> FeedBackActivity.start(context)
            R.id.tvCashCoupon -> MineTicketActivity.Companion.start(context)
            R.id.tvExchangeTicket -> ExchangeTicketActivity.Companion.start(context)
            // The sign dialog goes into this fragment's child fragment manager under the tag
            // "sign".
            R.id.tvSign -> SignDialogFragment().show(childFragmentManager, "sign")
            // RECHARGE is passed here, while the card screen passes CARDRECHARGE.
            R.id.tvRecharge -> RechargeActivity.Companion.start(context, RechargeActivity.RechargeType.RECHARGE)
            // the card's sign-in is asked for until the card is authorised
            R.id.tvOneCard -> if (UserSession.isECardAuthorized()) E_CardActivity.Companion.start(context) else OneCardActivity.Companion.start(context, true)
        }
    }
}
