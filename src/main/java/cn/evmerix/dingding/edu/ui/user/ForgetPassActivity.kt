/*
 * Reuses the registration screen to reset a forgotten password. onCreate lets RegisterActivity
 * build the form and wire its listeners, then hides the invite field and changes the title and
 * button text. The inherited input checks and click handling still apply. Only the two overrides
 * change which requests go out: the get-code button asks for a reset code, and the submit button
 * resets the password.
 */
package cn.evmerix.dingding.edu.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil

/**
 * 忘记密码: the register form without the invite code; msm/forgetPassword/mobileCode, then security/resetPassword.
 */
class ForgetPassActivity : RegisterActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPassActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headBar.setTitle("忘记密码")
        // GONE also frees the field's space, and the overriding submit never reads it.
        findViewById<View>(R.id.editInvite).visibility = View.GONE
        btnSubmit.text = "重置密码"
    }

    override fun sendCode(mobile: String, callback: ObjectCallback<EmptyBean>) {
        repository.sendForgetPasswordCode(mobile, callback)
    }

    override fun submit() {
        repository.resetPassword(editPhone.text.toString(), editPass.text.toString(), editCode.text.toString(), object : ObjectCallback<EmptyBean>() {
            override fun onSuccess(data: EmptyBean?) {
                ToastUtil.show(this@ForgetPassActivity, "密码已重置，请登录")
                // On success the screen closes, so the user is back where this screen was started
                // from and can log in with the new password.
                finish()
            }

            override fun onFinish() {
            }

            override fun onError(apiError: ApiErrorBean?) {
                ToastUtil.show(this@ForgetPassActivity, apiError?.info)
            }
        })
    }
}
