package cn.zendera.friends.module.welcome;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityLoginBinding;
import cn.zendera.friends.utils.HigtApiEffects;

/**
 * The login screen: third-party login by channel and the way to phone login, both bound to
 * LoginViewModel's commands. The view model routes on once a login succeeds.
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {
    @Override
    public LoginViewModel initViewModel() {
        return new LoginViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, true);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
