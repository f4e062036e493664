/*
 * Phone and password login screen. A text watcher on both fields enables the login button only
 * while the phone has 11 characters and the password has at least 6. A click then re-validates
 * through check(), which shows a toast on failure, and calls login. When login succeeds, a second
 * request fetches the profile, which is saved, announced on EventBus and used as the push alias
 * before the screen closes. Other clickable views go back or open the forgot-password or register
 * screens, and all views are resolved through the findCachedView map.
 */
package cn.evmerix.dingding.edu.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.user.UserApi;
import cn.evmerix.data.data.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginActivity extends cn.evmerix.base.base.BaseActivity implements android.view.View.OnClickListener {
    /**
     * One UserApi instance serves both the login call and the follow-up profile request.
     */
    private final cn.evmerix.data.data.user.UserApi mRepository = new UserApi();
    /**
     * The watcher is shared by both fields, so an edit to either one recomputes the button state
     * from the current text of both.
     */
    private final android.text.TextWatcher edTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(@NotNull Editable s) {
            EditText editPhone = (EditText) findCachedView(R.id.editPhone);
            String phone = editPhone.getText().toString();
            EditText editPass = (EditText) findCachedView(R.id.editPass);
            String pass = editPass.getText().toString();
            Button btnLogin = (Button) findCachedView(R.id.btnLogin);
            // For example, an 11-character phone with the password "abc123" enables the button,
            // while "abc12" disables it. Only lengths are checked here, and check() adds the rule
            // on the first digit.
            btnLogin.setEnabled(!TextUtils.isEmpty(phone) && phone.length() == 11
                    && !TextUtils.isEmpty(pass) && pass.length() >= 6);
        }

        @Override
        public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        }
    };
    private java.util.HashMap viewCache;
    public static final cn.evmerix.dingding.edu.ui.user.LoginActivity.Companion Companion = new Companion();
    
    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initListener looks up the fields and buttons.
        setContentView(R.layout.activity_login);
        initListener();
    }
    
    private final void initListener() {
        ((EditText) findCachedView(R.id.editPhone)).addTextChangedListener(edTextWatcher);
        ((EditText) findCachedView(R.id.editPass)).addTextChangedListener(edTextWatcher);
        ((Button) findCachedView(R.id.btnLogin)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tvForget)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tvRegister)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.ivBack)).setOnClickListener(this);
    }
    
    /**
     * Applies the rules in order, phone before password, and returns false at the first failure
     * with a single toast. An empty phone and a phone that is not 11 characters share one message.
     * The later rules reject a phone not starting with "1", an empty password and a password under
     * 6 characters.
     */
    private final boolean check() {
        EditText editPhone = (EditText) findCachedView(R.id.editPhone);
        String phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801", this);
            return false;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast("\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801", this);
            return false;
        }
        // The first character is turned into a one-character string and compared with "1".
        if (!"1".equals(String.valueOf(phone.charAt(0)))) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u683c\u5f0f\u6709\u8bef", this);
            return false;
        }
        EditText editPass = (EditText) findCachedView(R.id.editPass);
        String pass = editPass.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801", this);
            return false;
        }
        if (pass.length() < 6) {
            ToastUtils.showToast("\u5bc6\u7801\u5c0f\u4e8e6\u4f4d", this);
            return false;
        }
        return true;
    }
    
    @java.lang.Override()
    public void onClick(@org.jetbrains.annotations.Nullable()
    android.view.View v) {
        // A null view gives a null id, so none of the branches run.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id.intValue() == R.id.ivBack) {
            finish();
        } else if (id != null && id.intValue() == R.id.btnLogin) {
            if (check()) {
                EditText editPhone = (EditText) findCachedView(R.id.editPhone);
                String phone = editPhone.getText().toString();
                EditText editPass = (EditText) findCachedView(R.id.editPass);
                String pass = editPass.getText().toString();
                // Both fields are read again at click time rather than taking the values from
                // check().
                mRepository.login(phone, pass, new ObjectCallback<UserBean>() {
                    @Override
                    public void onSuccess(@Nullable UserBean data) {
                        // after login, load the user's profile before closing the screen
                        mRepository.getUserInfo(new ObjectCallback<UserBean>() {
                            @Override
                            public void onSuccess(@Nullable UserBean bean) {
                                // saveUser is called before the null check, so it receives the
                                // profile even when it is null.
                                UserSession.saveUser(bean);
                                // Qualified: the bare name is the support library's inherited SupportActivity.ExtraData.
                                EventBus.getDefault().post(new cn.evmerix.dingding.edu.event.ExtraData());
                                if (bean != null) {
                                    // The alias is set only when a profile arrived, using its id
                                    // both as the sequence argument and, as a string, as the
                                    // alias.
                                    JPushInterface.setAlias(LoginActivity.this, bean.id, String.valueOf(bean.id));
                                }
                                ToastUtil.show(LoginActivity.this, "\u767b\u5f55\u6210\u529f");
                                // The screen closes only after the profile request succeeds. If
                                // that request fails, the error toast shows and the screen stays
                                // open even though login itself succeeded.
                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onError(@Nullable ApiErrorBean error) {
                                // When the error is null, the toast receives null as its text.
                                ToastUtil.show(LoginActivity.this, error != null ? error.getInfo() : null);
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    }

                    @Override
                    public void onError(@Nullable ApiErrorBean error) {
                        // A failed login shows the error text and leaves the screen open so the
                        // user can retry. Neither onFinish does anything.
                        ToastUtil.show(LoginActivity.this, error != null ? error.getInfo() : null);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        } else if (id != null && id.intValue() == R.id.tvForget) {
            ForgetPassActivity.Companion.start(this);
        } else if (id != null && id.intValue() == R.id.tvRegister) {
            RegisterActivity.Companion.start(this);
        }
    }
    
    @java.lang.Override()
    protected void onDestroy() {
        // Only delegates to the superclass, and the view cache is not cleared here.
        super.onDestroy();
    }
    
    public LoginActivity() {
        super();
    }
    
    /**
     * Resolves a view id once through findViewById and then returns the stored view. An id that is
     * not found stores null and is searched again on the next call.
     */
    public android.view.View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    /**
     * Static holder whose start method opens the login screen with a plain explicit intent and no
     * extras.
     */
    public static final class Companion {
        
        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
}
