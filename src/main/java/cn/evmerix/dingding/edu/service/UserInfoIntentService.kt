/*
 * Refreshes the stored user in the background. start launches the service, and onHandleIntent asks
 * the user API for the current info and saves whatever arrives.
 */
package cn.evmerix.dingding.edu.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.user.UserApi
import cn.evmerix.data.data.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean

/**
 * 后台刷新用户信息: security/info, then the kept user is replaced (e.g. after a student is bound or edited).
 */
class UserInfoIntentService : IntentService("UserInfoIntentService") {

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, UserInfoIntentService::class.java))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        UserApi().getUserInfo(object : ObjectCallback<UserBean>() {
            override fun onSuccess(data: UserBean?) {
                // The only place the stored user changes. An error leaves the saved user as it
                // was, since onError and onFinish do nothing.
                UserSession.saveUser(data)
            }

            override fun onFinish() {
            }

            override fun onError(apiError: ApiErrorBean?) {
            }
        })
    }
}
