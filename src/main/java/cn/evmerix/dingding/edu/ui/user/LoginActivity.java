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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"\0;\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0001\u0005\u0018\0 \u00142\u00020\u00012\u00020\u0002:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\u0012\u0010\r\u001a\u00020\f2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\u0012\u0010\u0010\u001a\u00020\f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014J\b\u0010\u0013\u001a\u00020\fH\u0014R\u0010\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcn/evmerix/dingding/edu/ui/user/LoginActivity;", "Lcn/evmerix/base/base/BaseActivity;", "Landroid/view/View$OnClickListener;", "()V", "edTextWatcher", "cn/evmerix/dingding/edu/ui/user/LoginActivity$edTextWatcher$1", "Lcn/evmerix/dingding/edu/ui/user/LoginActivity$edTextWatcher$1;", "mRepository", "Lcn/evmerix/data/data/provider/user/UserRepository;", "check", "", "initListener", "", "onClick", "v", "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "app_release"})
public final class LoginActivity extends cn.evmerix.base.base.BaseActivity implements android.view.View.OnClickListener {
    private final cn.evmerix.data.data.user.UserApi mRepository = new UserApi();
    private final android.text.TextWatcher edTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(@NotNull Editable s) {
            EditText editPhone = (EditText) _$_findCachedViewById(R.id.editPhone);
            String phone = editPhone.getText().toString();
            EditText editPass = (EditText) _$_findCachedViewById(R.id.editPass);
            String pass = editPass.getText().toString();
            Button btnLogin = (Button) _$_findCachedViewById(R.id.btnLogin);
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
    private java.util.HashMap _$_findViewCache;
    public static final cn.evmerix.dingding.edu.ui.user.LoginActivity.Companion Companion = new Companion(null);
    
    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initListener();
    }
    
    private final void initListener() {
        ((EditText) _$_findCachedViewById(R.id.editPhone)).addTextChangedListener(edTextWatcher);
        ((EditText) _$_findCachedViewById(R.id.editPass)).addTextChangedListener(edTextWatcher);
        ((Button) _$_findCachedViewById(R.id.btnLogin)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvForget)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvRegister)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.ivBack)).setOnClickListener(this);
    }
    
    private final boolean check() {
        EditText editPhone = (EditText) _$_findCachedViewById(R.id.editPhone);
        String phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801", this);
            return false;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast("\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801", this);
            return false;
        }
        if (!"1".equals(String.valueOf(phone.charAt(0)))) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u683c\u5f0f\u6709\u8bef", this);
            return false;
        }
        EditText editPass = (EditText) _$_findCachedViewById(R.id.editPass);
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
        Integer id = v != null ? v.getId() : null;
        if (id != null && id.intValue() == R.id.ivBack) {
            finish();
        } else if (id != null && id.intValue() == R.id.btnLogin) {
            if (check()) {
                EditText editPhone = (EditText) _$_findCachedViewById(R.id.editPhone);
                String phone = editPhone.getText().toString();
                EditText editPass = (EditText) _$_findCachedViewById(R.id.editPass);
                String pass = editPass.getText().toString();
                mRepository.login(phone, pass, new ObjectCallback<UserBean>() {
                    @Override
                    public void onSuccess(@Nullable UserBean data) {
                        // after login, load the user's profile before closing the screen
                        mRepository.getUserInfo(new ObjectCallback<UserBean>() {
                            @Override
                            public void onSuccess(@Nullable UserBean bean) {
                                UserSession.saveUser(bean);
                                // Qualified: the bare name is the support library's inherited SupportActivity.ExtraData.
                                EventBus.getDefault().post(new cn.evmerix.dingding.edu.event.ExtraData());
                                if (bean != null) {
                                    JPushInterface.setAlias(LoginActivity.this, bean.id, String.valueOf(bean.id));
                                }
                                ToastUtil.show(LoginActivity.this, "\u767b\u5f55\u6210\u529f");
                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onError(@Nullable ApiErrorBean error) {
                                ToastUtil.show(LoginActivity.this, error != null ? error.getInfo() : null);
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    }

                    @Override
                    public void onError(@Nullable ApiErrorBean error) {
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
        super.onDestroy();
    }
    
    public LoginActivity() {
        super();
    }
    
    public android.view.View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    @kotlin.Metadata(mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007"}, d2 = {"Lcn/evmerix/dingding/edu/ui/user/LoginActivity$Companion;", "", "()V", "start", "", "context", "Landroid/content/Context;", "app_release"})
    public static final class Companion {
        
        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
