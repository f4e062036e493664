/*
 * Registers a new account from a phone number, SMS code, password and invite code. onCreate
 * inflates the layout and attaches one shared text watcher to the three fields, and this class as
 * the click listener. The watcher enables submit only while the inputs look complete; the get-code
 * click checks the phone length before calling sendCode; the submit click calls submit. Both
 * sendCode and submit are open, so a subclass can reuse the form and listeners while swapping the
 * requests. Each request reports back through an ObjectCallback, and errors show as a toast.
 */
package cn.evmerix.dingding.edu.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.user.UserApi
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.dingding.edu.R
import cn.evmerix.dingding.edu.ToastUtil

/**
 * 注册: 手机号, 短信验证码, 密码, 邀请码; 注册成功后绑定第一个学生
 */
open class RegisterActivity : BaseHeadActivity(), View.OnClickListener {

    protected val repository = UserApi()
    /**
     * These views are looked up lazily on first use, which happens in onCreate after
     * setContentView; reading them before the layout is set would find no view.
     */
    protected val editPhone: EditText by lazy { findViewById<EditText>(R.id.editPhone) }
    protected val editCode: EditText by lazy { findViewById<EditText>(R.id.editCode) }
    protected val editPass: EditText by lazy { findViewById<EditText>(R.id.editPass) }
    protected val btnSubmit: Button by lazy { findViewById<Button>(R.id.btnSubmit) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        headBar.setTitle("注册")
        headBar.setBackClickListener(View.OnClickListener { finish() })
        editPhone.addTextChangedListener(edTextWatcher)
        editCode.addTextChangedListener(edTextWatcher)
        editPass.addTextChangedListener(edTextWatcher)
        btnSubmit.setOnClickListener(this)
        findViewById<View>(R.id.tvGetCode).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGetCode -> {
                // Only the character count is checked: any 11-character entry passes, while a
                // 10-character entry such as "1381234567" gets a toast and no request is sent.
                if (editPhone.text.length != 11) {
                    ToastUtil.show(this, "请输入11位手机号码")
                } else {
                    sendCode(editPhone.text.toString(), object : ObjectCallback<EmptyBean>() {
                        override fun onSuccess(data: EmptyBean?) {
                            ToastUtil.show(this@RegisterActivity, "验证码已发送")
                        }

                        override fun onFinish() {
                        }

                        override fun onError(apiError: ApiErrorBean?) {
                            ToastUtil.show(this@RegisterActivity, apiError?.info)
                        }
                    })
                }
            }
            R.id.btnSubmit -> submit()
        }
    }

    protected open fun sendCode(mobile: String, callback: ObjectCallback<EmptyBean>) {
        repository.sendRegisterCode(mobile, callback)
    }

    protected open fun submit() {
        val invite = findViewById<EditText>(R.id.editInvite).text.toString()
        repository.register(editPhone.text.toString(), editPass.text.toString(), editCode.text.toString(), invite, object : ObjectCallback<UserBean>() {
            override fun onSuccess(data: UserBean?) {
                ToastUtil.show(this@RegisterActivity, "注册成功")
                // The new account starts with binding its first student (skippable there).
                BindingActivity.start(this@RegisterActivity, BindingActivity.Type.BIND, true, "", BindingActivity.REQUEST_CODE)
                // Closing the form after starting the binding screen keeps back navigation from
                // returning to a registration that is already done.
                finish()
            }

            override fun onFinish() {
            }

            override fun onError(apiError: ApiErrorBean?) {
                ToastUtil.show(this@RegisterActivity, apiError?.info)
            }
        })
    }

    //手机号11位, 验证码不为空, 密码至少6位时才能提交
    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Re-evaluated after every edit of any of the three fields. For example, an 11-digit
            // phone, code "1234" and a 5-character password keep the button disabled until a sixth
            // password character is typed.
            btnSubmit.isEnabled = editPhone.text.length == 11 && editCode.text.isNotEmpty() && editPass.text.length >= 6
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is created with this activity, so it is shut down with it.
        repository.onDestroy()
    }
}
