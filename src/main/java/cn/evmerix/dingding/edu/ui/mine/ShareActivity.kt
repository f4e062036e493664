/*
 * Shows the invite code and invited users and lets the user share an invite link to WeChat,
 * Moments or Weibo, or copy the code. onCreate sets the layout before wiring buttons, the avatar
 * grid and the first load, so the views exist before listeners and data reach them. loadShareHome
 * fills the code text and the grid from PersonalService.getShareHome. Each share button, once
 * LoginGuard.requireLogin returns true, fetches an invite code through ShareApi and builds the
 * link and media from it. A progress dialog spans each share fetch, and ShareApi is told when the
 * screen is destroyed.
 */
package cn.evmerix.dingding.edu.ui.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.mine.ShareHomeBean
import cn.evmerix.data.data.bean.mine.UserListBean
import cn.evmerix.data.data.bean.share.ShareCodeBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.remote.PersonalService
import cn.evmerix.data.data.share.ShareApi
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.ApiUrls
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil
import cn.evmerix.dingding.edu.adapter.InviteAdapter
import cn.evmerix.dingding.edu.helper.LoginGuard
import cn.evmerix.dingding.edu.ui.user.InviteUserActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareActivity : BaseHeadActivity() {
    /**
     * Created in initRecyclerView. loadShareHome's callback fills it, and the safe calls make that
     * a no-op while it is still null.
     */
    private var inviteItemAdapter: InviteAdapter? = null
    private val mineRepository = PersonalService()
    private val shareRepository = ShareApi()

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShareActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        initHead()
        initListener()
        initRecyclerView()
        loadShareHome()
    }

    private fun initHead() {
        headBar.setTitle("我的分享")
        headBar.setBackClickListener(View.OnClickListener { finish() })
    }

    private fun initListener() {
        val ivFriendship = findViewById<ImageView>(R.id.ivFriendship)
        // Sharing runs only when LoginGuard.requireLogin returns true. Copying the code below has
        // no such check.
        ivFriendship.setOnClickListener {
            if (LoginGuard.requireLogin(this)) {
                openShare(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        }

        val ivWechat = findViewById<ImageView>(R.id.ivWechat)
        ivWechat.setOnClickListener {
            if (LoginGuard.requireLogin(this)) {
                openShare(SHARE_MEDIA.WEIXIN)
            }
        }

        val ivWeibo = findViewById<ImageView>(R.id.ivWeibo)
        ivWeibo.setOnClickListener {
            if (LoginGuard.requireLogin(this)) {
                openShare(SHARE_MEDIA.SINA)
            }
        }

        val tvInvitationCode = findViewById<TextView>(R.id.tvInvitationCode)
        tvInvitationCode.setOnClickListener { copyText() }
    }

    private fun openShare(platform: SHARE_MEDIA) {
        // The dialog stays up across the network call for the invite code, and the share itself
        // starts only from the callback.
        showProgressDialog("获取分享数据")
        shareRepository.loadInviteCode(object : ObjectCallback<ShareCodeBean?>() {
            override fun onSuccess(bean: ShareCodeBean?) {
                // The query carries the encoded user name, the invite code and the encoded avatar URL. If
                // bean or user is null, string concatenation puts the text "null" into those
                // values.
                val url = "" + ApiUrls.baseUrl() + "index.html#/download?name=" + UserSession.getUser().getEncodeName() + "&code=" + bean?.user?.inviteCode + "&url=" + Uri.encode(bean?.user?.avatar)
                // Weibo gets this as plain text, so the name and link are joined with no
                // separator. A null name gives the text "null" followed by the link.
                val text = bean?.user?.name + url
                val umWeb = UMWeb(url)
                umWeb.setTitle(bean?.user?.name)
                umWeb.setDescription(bean?.user?.name)
                // The avatar string serves both as the web card thumbnail and, for Weibo, as the
                // shared image.
                val thumb = UMImage(this@ShareActivity, bean?.user?.avatar)
                umWeb.setThumb(thumb)
                val shareListener = object : UMShareListener {
                    override fun onResult(share_media: SHARE_MEDIA?) {
                        ToastUtil.show(this@ShareActivity, "已分享")
                    }

                    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                        ToastUtil.show(this@ShareActivity, throwable?.message)
                    }

                    override fun onCancel(share_media: SHARE_MEDIA?) {

                    }

                    override fun onStart(share_media: SHARE_MEDIA?) {

                    }
                }
                val shareAction = ShareAction(this@ShareActivity)
                // WeChat gets the web page, Moments the page with its name, Weibo text and image
                when (platform) {
                    SHARE_MEDIA.WEIXIN -> shareAction.setPlatform(platform)
                            .withMedia(umWeb)
                            .setCallback(shareListener)
                            .share()
                    SHARE_MEDIA.WEIXIN_CIRCLE -> shareAction.setPlatform(platform)
                            .withText(bean?.user?.name)
                            .withMedia(umWeb)
                            .setCallback(shareListener)
                            .share()
                    SHARE_MEDIA.SINA -> shareAction.setPlatform(platform)
                            .withText(text)
                            .withMedia(thumb)
                            .setCallback(shareListener)
                            .share()
                    else -> {
                    }
                }
            }
        override fun onFinish(){
            dismissProgressDialog()
        }

        // The dialog is closed by onFinish.
        override fun onError(bean: ApiErrorBean?) {
            ToastUtil.show(this@ShareActivity, bean?.info)
        }
    })
}

private fun initRecyclerView() {
    // The vertical grid has eight columns per row. With nested scrolling off, the list does not
    // take part in nested scrolling with an enclosing scroll container.
    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 8, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
    findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
    inviteItemAdapter = InviteAdapter(this)
    inviteItemAdapter?.setOnItemClickListener(object : InviteAdapter.OnItemClickListener {
        // Every position, the trailing add entry included, opens the invite screen; the position
        // is not used.
        override fun onItemClick(position: Int) {
            InviteUserActivity.start(this@ShareActivity)
        }
    })
    findViewById<RecyclerView>(R.id.recyclerView).adapter = inviteItemAdapter

}

private fun loadShareHome() {
    mineRepository.getShareHome(object : ObjectCallback<ShareHomeBean>() {
        override fun onSuccess(bean: ShareHomeBean?) {
            val tvInvitationCode = findViewById<TextView>(R.id.tvInvitationCode)
            // A null bean sets the text to null, so the code view shows nothing and copyText would
            // then copy an empty string.
            tvInvitationCode.text = bean?.code

            val addUserBean = UserListBean()
            addUserBean.avatar = "android.resource://" + packageName + "/" + R.drawable.ic_invite_add
            val userList = ArrayList<UserListBean>()
            // Users are copied first and the add entry is appended, so it always sits last. Two
            // users from the server give three grid items, and a null bean or list gives the add
            // entry alone.
            bean?.userList?.let { it1 -> userList.addAll(it1) }
            userList.add(addUserBean)

            inviteItemAdapter?.setUsers(userList)
            // After setUsers the adapter is told to redraw all items.
            inviteItemAdapter?.notifyDataSetChanged()
        }

        override fun onError(bean: ApiErrorBean?) {
            ToastUtil.show(this@ShareActivity, bean?.info)
        }


        override fun onFinish() {

        }
    })
}


private fun copyText() {
    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    // Copies whatever the code view shows, under the label "code". Before loadShareHome succeeds,
    // that is the layout's initial text.
    val clip = ClipData.newPlainText("code", findViewById<TextView>(R.id.tvInvitationCode).text.toString())
    clipboard.primaryClip = clip
    ToastUtil.show(this, "复制成功")
}

override fun onDestroy() {
    super.onDestroy()
    // Only shareRepository is told of the destroy; mineRepository gets no such call here.
    shareRepository.onDestroy()

}


}
