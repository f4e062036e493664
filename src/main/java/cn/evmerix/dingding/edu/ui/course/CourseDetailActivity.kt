/*
 * Shows one course's detail screen, loaded by the course id passed in the launching intent. The
 * success callback of getInfo does most of the work. It stores courseDetailBean, fills the header,
 * prices, buyer count and sign-up button, builds the two tab pages, and builds the purchase bottom
 * sheet from the same data. Until a load succeeds, the sign-up tap has no dialog to show. A popup
 * opened from the more icon holds the collect row and the share box, and each calls its own
 * repository and reports through toasts. onCreate must build the popup before initListener,
 * because the listeners are attached to the popup's views.
 */
package cn.evmerix.dingding.edu.ui.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.format.MoneyFormat
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.provider.course.CourseRepository
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.data.share.ShareApi
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.data.bean.course.CollectOrCancelResultBean
import cn.evmerix.data.data.bean.course.CourseDetailBean
import cn.evmerix.data.data.bean.share.ShareCourseBean
import cn.evmerix.data.http.ApiUrls
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.CourseSelectAdapter
import cn.evmerix.dingding.edu.event.GoHomeEvent
import cn.evmerix.dingding.edu.dialog.BaseNiceBottomDialog
import cn.evmerix.dingding.edu.dialog.DialogItem
import cn.evmerix.dingding.edu.dialog.NiceBottomSheetDialog
import cn.evmerix.dingding.edu.helper.LoginGuard
import cn.evmerix.dingding.edu.view.FrameImageView
import cn.evmerix.libOss.glide.ImageLoader
import cn.evmerix.libUmeng.share.ShareHelper
import cn.evmerix.view.decoration.DividerDecoration

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程详情
 */
class CourseDetailActivity : BaseHeadActivity() {

    /**
     * Order fixes page positions: index 0 is the info tab and index 1 the menu tab, and getCount
     * and offscreenPageLimit both use this size.
     */
    private val tabTitles = arrayOf("课程详情", "课时目录")
    /**
     * Released in onDestroy together with shareRepository.
     */
    private var courseRepository = CourseRepository() //课程详情
    private var mineRepository = PersonalService() // 收藏课程
    private var shareRepository = ShareApi() // 分享

    private var isShowCollect = true

    /**
     * Stays 0 until onCreate reads the launch extra. Every load, collect and share request uses
     * this value.
     */
    private var courseId = 0
    /**
     * Stays null until a load succeeds, and becomes null again when the server returns null data.
     * The pages can read it once their views exist.
     */
    var courseDetailBean: CourseDetailBean? = null
    // 选择购买课程的弹框
    private var selectCourseDialog: BaseNiceBottomDialog? = null
    /**
     * Created once in onCreate and shared with the bottom sheet's list, so each successful load
     * only swaps its items.
     */
    private var courseSelectAdapter: CourseSelectAdapter? = null

    /**
     * Set either by MyPagerAdapter.getItem or by the restore lookup in onCreate, and null before
     * either runs.
     */
    private var courseDetailInfoFragment: CourseDetailInfoFragment? = null
    private var courseDetailMenuFragment: CourseDetailMenuFragment? = null

    //收藏的三点
    private var collectMenu: PopupWindow? = null // 右上角菜单
    /**
     * These three views live inside the popup's content view and stay null until
     * initCollectPopWindow inflates it.
     */
    private var checkBoxCollect: CheckBox? = null// 收藏
    private var checkBoxShare: CheckBox? = null// 分享
    private var rlCheckBoxCollect: RelativeLayout? = null// 收藏


    /**
     * Order matters here: the adapter and popup views must exist before initListener attaches
     * click handlers, and getInfo runs last so its callback finds them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_course_detail)

        // Any GoHomeEvent posted to the default bus closes this screen. Registration lasts until
        // onDestroy, so events posted while the activity is in the background also finish it.
        EventBus.getDefault().register(this)

        // Falls back to -1 when the intent carries no "courseId" extra.
        courseId = intent.getIntExtra("courseId", -1)

        // Must exist before initSelectCourseDialog, which fills it and attaches it to the sheet's
        // list.
        courseSelectAdapter = CourseSelectAdapter(this)
        // Pages kept in a saved state come back without getItem, so their fields are taken here.
        courseDetailInfoFragment = supportFragmentManager.fragments.filterIsInstance<CourseDetailInfoFragment>().firstOrNull()
        // firstOrNull leaves the field null when no such page was restored, and getItem then fills
        // it later.
        courseDetailMenuFragment = supportFragmentManager.fragments.filterIsInstance<CourseDetailMenuFragment>().firstOrNull()

        // 收藏的悬浮框
        initCollectPopWindow()
        //监听相关
        initListener()
        // 获取课程详情信息
        getInfo()
    }

    /**
     * Every GoHomeEvent finishes the screen, whatever it carries. Runs on the main thread
     * because finish() touches the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoHomeEvent) {
        // Tapping the back icon also calls finish(), so both paths close the screen the same way.
        finish()
    }

    /**
     * 获取课程详情信息
     */
    private fun getInfo() {
        // The callback also runs on an empty response, so every read below is null-safe. With null
        // data, prices fall back to 0.0, the original-price label is hidden and the collect box is
        // unchecked.
        courseRepository.loadCourseDetail(courseId, object : ObjectCallback<CourseDetailBean>() {
            override fun onSuccess(data: CourseDetailBean?) {
                // Only one of the two views is made visible, depending on whether data arrived.
                if (data == null) {
                    // 数据为空，显示默认缺省界面
                    findViewById<TextView>(R.id.tv_default).visibility = View.VISIBLE
                } else {
                    //有数据
                    findViewById<RelativeLayout>(R.id.rl_layout).visibility = View.VISIBLE
                }
                courseDetailBean = data

                //是否收藏
                checkBoxCollect?.let {
                    // A null isIsCollect counts as not collected, which gives an unchecked box
                    // labelled "收藏".
                    it.isChecked = courseDetailBean?.isIsCollect ?: false
                }
                if (courseDetailBean?.isIsCollect == true) {
                    checkBoxCollect?.let {
                        it.text = "已收藏"
                    }
                } else {
                    checkBoxCollect?.let {
                        it.text = "收藏"
                    }
                }


                // When coverImage is missing, ImageLoader gets null and default_square_image_7
                // serves as the fallback image.
                ImageLoader.loadImage(this@CourseDetailActivity, data?.course?.coverImage, findViewById<ImageView>(R.id.ivCourseBg), R.drawable.default_square_image_7)
                findViewById<TextView>(R.id.tvTitle).text = data?.course?.name

                // For example, totalPrice 199.0 and price 99.0 differ, so a struck-through "￥"
                // plus the formatted 199 appears beside the current price.
                val totalPrice = data?.course?.totalPrice ?: 0.0
                val price = data?.course?.price ?: 0.0
                // 原价
                if (totalPrice == price) {
                    findViewById<TextView>(R.id.tvTotalPrice).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvTotalPrice).visibility = View.VISIBLE
                    // setPaintFlags replaces every existing flag, so ANTI_ALIAS_FLAG is added back
                    // beside the strike-through.
                    findViewById<TextView>(R.id.tvTotalPrice)?.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                    findViewById<TextView>(R.id.tvTotalPrice).text = "￥${MoneyFormat.format(totalPrice)}"
                }
                // 现价
                findViewById<TextView>(R.id.tvPrice).text = "￥${MoneyFormat.format(price)}"
                // 已购买人数
                findViewById<TextView>(R.id.tvBuyCount).text = "${data?.course?.buyNum}人已购买"

                // 初始化的viewPager 课程详情和课时目录
                initViewPager()
                // The fragment fields are assigned when MyPagerAdapter.getItem creates the pages, or
                // in onCreate for pages kept in a saved state. While they are still null these calls
                // do nothing, and each page reads courseDetailBean itself once its view exists.
                if (data != null) {
                    // Pushes the new data into pages that already exist, so they refresh without
                    // waiting for their own read.
                    courseDetailInfoFragment?.updateInfo(data)
                    courseDetailMenuFragment?.updateInfo(data)
                }

                // 1.可报名 2.已满员 3.已结束
                when (data?.busStatus) {
                    // Values other than 1, 2 and 3, or null data, leave the button's text and
                    // enabled state as the layout defines them.
                    1 -> {
                        //报名
                        findViewById<TextView>(R.id.tv_signUp).text = "报名"
                        findViewById<TextView>(R.id.tv_signUp).isEnabled = true
                    }
                    2 -> {
                        // A disabled TextView no longer fires its click listener, so a full or
                        // ended course cannot open the purchase sheet.
                        findViewById<TextView>(R.id.tv_signUp).isEnabled = false
                        findViewById<TextView>(R.id.tv_signUp).text = "报名人数已满"
                    }
                    3 -> {
                        // 已结束
                        findViewById<TextView>(R.id.tv_signUp).isEnabled = false
                        findViewById<TextView>(R.id.tv_signUp).text = "该课程已结束"
                    }
                }

                // 初始化选择课程的弹窗
                initSelectCourseDialog(data)
            }

            override fun onError(result: ApiErrorBean?) {
                // On failure the base class's head bar gets a back action and title. The empty
                // view then shows the server's message, or "该课程已被下架~" when there is none.
                headBar.setBackClickListener { finish() }
                headBar.setTitle("课程详情")
                emptyView.setImageAndText(R.drawable.ic_default_course_details, result?.getInfo() ?: "该课程已被下架~")
                emptyView.showEmptyArea()
            }

            // Nothing to clean up here: this request shows no progress dialog.
            override fun onFinish() {

            }
        })
    }


    /**
     * 收藏的悬浮框
     */
    @SuppressLint("RestrictedApi")
    private fun initCollectPopWindow() {
        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values passed
        // to PopupWindow below.
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_course_collect_menu, null, false)

        checkBoxCollect = contentView.findViewById<CheckBox>(R.id.check_box_collect)
        rlCheckBoxCollect = contentView.findViewById<RelativeLayout>(R.id.rl_check_box_collect)
        checkBoxShare = contentView.findViewById<CheckBox>(R.id.check_box_share)

        // The last argument makes the popup non-focusable. It is closed by a second tap on ivMore
        // or by choosing share.
        collectMenu = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // Gives the popup the white rounded background from ic_popup_white.
        collectMenu?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_popup_white))
    }

    /**
     * 监听相关
     */
    private fun initListener() {
        //退出
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        //报名
        findViewById<TextView>(R.id.tv_signUp).setOnClickListener {
            // The sheet opens only when requireLogin returns true. Before the first successful
            // load selectCourseDialog is null, so the tap does nothing.
            if (LoginGuard.requireLogin(this@CourseDetailActivity)) {
                // 已登录
                selectCourseDialog?.let {
                    it.show(supportFragmentManager)
                }
            }
        }
        //收藏的三点
        findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // Toggles the popup: a tap while it shows closes it, otherwise it drops down under the
            // same icon.
            if (collectMenu != null && collectMenu!!.isShowing) {
                collectMenu?.dismiss()
            } else {
                collectMenu?.showAsDropDown(findViewById<ImageView>(R.id.ivMore))
            }
        }
        // The click is taken on the surrounding row rather than on the check box. The box's state
        // is then set from the server's reply in collect().
        rlCheckBoxCollect?.setOnClickListener {
            collect()
        }
        checkBoxShare?.setOnClickListener {
            // The popup is closed before the share request starts, so it does not sit over the
            // progress dialog.
            collectMenu?.dismiss()
            openShare()
        }
    }

    private fun openShare() {
        // This dialog is dismissed in onFinish, which follows both success and error.
        showProgressDialog("获取分享信息")
        shareRepository.loadCourse(courseId, object : ObjectCallback<ShareCourseBean>() {
            override fun onSuccess(data: ShareCourseBean?) {
                val shareUrl: String
                // The invite name, code and avatar are added only with a valid session cookie. The
                // avatar is encoded for the query, and a missing value is left empty.
                if (UserSession.hasValidCookie()) {
                    // For invite code 42 the link ends "index.html#/download?name=" + encodeName +
                    // "&code=42&url=" + the encoded avatar. Only the avatar goes through
                    // Uri.encode.
                    shareUrl = "${ApiUrls.baseUrl()}index.html#/download" +
                            "?name=${UserSession.getUser()?.encodeName ?: ""}" +
                            "&code=${data?.course?.inviteCode ?: ""}" +
                            "&url=${Uri.encode(UserSession.getUser()?.avatar ?: "")}"
                } else {
                    shareUrl = "${ApiUrls.baseUrl()}index.html#/download"
                }

                // The course name serves as both the share title and the description, and the
                // cover image as the thumbnail.
                ShareHelper.share(this@CourseDetailActivity, data?.course?.name, data?.course?.name, data?.course?.coverImage, shareUrl, object : UMShareListener {
                    override fun onResult(platform: SHARE_MEDIA?) {
                        ToastUtil.show(this@CourseDetailActivity, "分享成功")
                    }

                    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                        // Share errors are only printed, with no toast. Cancel and start need no
                        // action.
                        println("" + throwable?.message)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                    }

                })
            }

            override fun onError(result: ApiErrorBean?) {
                ToastUtil.show(this@CourseDetailActivity, result?.getInfo())
            }

            override fun onFinish() {
                dismissProgressDialog()
            }

        })
    }

    /**
     * 收藏
     */
    private fun collect() {
        // Unlike the other buttons, this request shows no progress dialog, and repeated taps send
        // repeated toggles.
        if (LoginGuard.requireLogin(this)) {
            // 已登录
            mineRepository.collectOrCancelCourse(courseId, object : ObjectCallback<CollectOrCancelResultBean>() {
                override fun onSuccess(data: CollectOrCancelResultBean?) {

                    // Shows whatever message the server returns for the toggle.
                    ToastUtil.show(this@CourseDetailActivity, data?.message)

                    //是否收藏
                    checkBoxCollect?.let {
                        // The box follows the server's isStatus rather than the local click, and
                        // null counts as not collected.
                        it.isChecked = data?.isStatus ?: false
                    }
                    if (data?.isStatus == true) {
                        checkBoxCollect?.let {
                            it.text = "已收藏"
                        }
                    } else {
                        checkBoxCollect?.let {
                            it.text = "收藏"
                        }
                    }
                }

                // On error the box's state is left unchanged and only the message is shown.
                override fun onError(result: ApiErrorBean?) {
                    ToastUtil.show(this@CourseDetailActivity, result?.getInfo())
                }

                override fun onFinish() {
                }

            })
        }
    }

    /**
     * 初始化选择课程的弹窗
     */
    private fun initSelectCourseDialog(courseData: CourseDetailBean?) {
        // A null hour list keeps the items from an earlier load instead of clearing them.
        courseData?.courseHourList?.let {
            courseSelectAdapter?.replaceItems(it)
        }
        // A new sheet is built on every successful load and replaces the earlier reference, so the
        // sign-up tap always opens the latest one.
        selectCourseDialog = NiceBottomSheetDialog()
                .setLayoutId(R.layout.dialog_select_course)
                .setExpanded(true)
                .setBindListener(object : NiceBottomSheetDialog.OnBindListener {
                    // The views are filled from courseData, the value captured when this sheet was
                    // built, not from the current courseDetailBean.
                    override fun onBind(item: DialogItem, dialog: NiceBottomSheetDialog) {
                        val ivClose = item.getView<ImageView>(R.id.iv_close)

                        val tvTitle = item.getView<TextView>(R.id.tv_title)
                        val tvMoney = item.getView<TextView>(R.id.tv_money)
                        val tvFreeCourse = item.getView<TextView>(R.id.tv_free_course)
                        val tvBuyCourse = item.getView<TextView>(R.id.tv_buy_course)

                        // 图片
                        val ivDialog = item.getView<FrameImageView>(R.id.iv_dialog)
                        ImageLoader.loadImage(this@CourseDetailActivity, courseData?.course?.coverImage, ivDialog, R.drawable.default_square_image_2)
                        // 课程名
                        tvTitle.text = courseData?.course?.name

                        // This label shows totalPrice, whereas the header's main label shows
                        // price.
                        tvMoney.text = "￥${MoneyFormat.format(courseData?.course?.totalPrice ?: 0.0)}"

                        // 是否有免费体验课
                        tvFreeCourse.visibility = if (courseData?.course?.hasFreeCourse() == true) View.VISIBLE else View.GONE

                        // 课程列表的列表
                        val ryCourse = item.getView<RecyclerView>(R.id.ry_course)
                        ryCourse.layoutManager = LinearLayoutManager(this@CourseDetailActivity, LinearLayoutManager.VERTICAL, false)
                        ryCourse.adapter = courseSelectAdapter
                        // The transparent 12dp divider only adds space between rows of hour
                        // options.
                        ryCourse.addItemDecoration(DividerDecoration.DividerDecorationBuilder(this@CourseDetailActivity)
                                .setDividerSize(DensityUtil.dp2px(12f, this@CourseDetailActivity).toInt())
                                .setColor(ContextCompat.getColor(this@CourseDetailActivity, R.color.transparent))
                                .build())

                        ivClose.setOnClickListener { dialog.dismiss() }

                        // 免费体验
                        tvFreeCourse.setOnClickListener {
                            // Checks run in order: an experience already used, then a course that
                            // is not free, and only then the sheet closes and SignUpTryActivity
                            // opens. A null isIsFree is not false, so it passes.
                            if (LoginGuard.requireLogin(this@CourseDetailActivity)) {
                                // 已登录
                                if (courseData?.isExperience == true) {
                                    ToastUtil.show(this@CourseDetailActivity, "您已使用过该课程的体验机会")
                                    return@setOnClickListener
                                }
                                if (courseData?.isIsFree == false) {
                                    ToastUtil.show(this@CourseDetailActivity, "该课程无法免费体验")
                                    return@setOnClickListener
                                }
                                selectCourseDialog?.dismiss()

                                courseData?.let {
                                    SignUpTryActivity.start(this@CourseDetailActivity, it.course.id)
                                }
                            }
                        }
                        // 立即购买
                        tvBuyCourse.setOnClickListener {
                            if (LoginGuard.requireLogin(this@CourseDetailActivity)) {
                                // 已登录
                                if (courseData?.isIsBuy == false) {
                                    ToastUtil.show(this@CourseDetailActivity, "该课程已结束")
                                    return@setOnClickListener
                                }
                                selectCourseDialog?.dismiss()
                                courseData?.let {
                                    SignUpPayActivity.start(this@CourseDetailActivity, it.course.id)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 初始化的viewPager 课程详情和课时目录
     */
    private fun initViewPager() {
        // Runs after every successful load, so each call attaches a new adapter to the same
        // ViewPager.
        val pagerAdapter = MyPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // With a limit of 2, both pages stay alive while the user switches tabs.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = tabTitles.size
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        // 绑定滚动，根据滚动距离显示或隐藏标题栏
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = 255 * (Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange)
            // White background and dark title fade in together, so the toolbar becomes opaque once
            // the app bar is fully collapsed.
            findViewById<RelativeLayout>(R.id.rlToolBar).setBackgroundColor(Color.argb(alpha.toInt(),
                    0xff, 0xff, 0xff))
            findViewById<TextView>(R.id.tvToolBarTitle).setTextColor(Color.argb(alpha.toInt(),
                    0x33, 0x33, 0x33))
        }
    }

    /**
     * 课程详情 和课时目录的Adpter
     */

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Creating a page also stores it in the matching field, so getInfo can later push data
         * into it.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    courseDetailInfoFragment = CourseDetailInfoFragment()
                    return courseDetailInfoFragment!!
                }
                1 -> {
                    courseDetailMenuFragment = CourseDetailMenuFragment()
                    return courseDetailMenuFragment!!
                }
            }
            // Positions outside 0 and 1 get a new info page that is not stored in either field.
            return CourseDetailInfoFragment()
        }

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // getCount returns tabTitles.size, so each position requested here has a matching
            // title.
            return tabTitles[position]
        }
    }

    /**
     * Unregistering here balances the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        courseRepository.onDestroy()

        shareRepository.onDestroy()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows callers with a non-activity Context to start this screen.
         */
        fun start(context: Context, courseId: Int) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

}
