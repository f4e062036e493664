package cn.evmerix.dingding.edu

import android.app.Application
import android.content.Intent
import cn.evmerix.data.data.AppContext
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.cache.HttpCachePlaceholder
import cn.evmerix.dingding.edu.event.Flag
import cn.evmerix.dingding.edu.ui.user.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The data layer reads AppContext.context (preferences, ApiUrls), so it is set before anything else.
        AppContext.init(this)
        instance = this
        EventBus.getDefault().register(this)
    }

    /** A 401 from the server (logged in on another device): the session ends here and the login screen opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HttpCachePlaceholder) {
        UserSession.clearSession()
        EventBus.getDefault().post(Flag())
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance

        fun getScreenWidth(): Int = instance.resources.displayMetrics.widthPixels
    }
}
