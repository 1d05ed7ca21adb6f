/*
 * Hosts the phone-number login form inside BaseContainerActivity, which LoginViewModel opens by
 * this class's name. The base fragment inflates the layout and binds the view model to
 * BR.viewModel. onViewCreated then sets the toolbar, its title and the status bar style.
 */
package cn.zendera.friends.module.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentPhoneLoginBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import me.goldze.mvvmhabit.base.BaseFragment;

public class PhoneLoginFragment extends BaseFragment<FragmentPhoneLoginBinding, PhoneLoginViewModel> {
    @Override
    public PhoneLoginViewModel initViewModel() {
        // Passing the fragment lets the view model reach its activity for permission requests and
        // navigation.
        return new PhoneLoginViewModel(this);
    }

    @Override
    public void initParam() {
        super.initParam();
        super.isVisibleToUser = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(binding.includeToolbar.idToolbar);
        binding.includeToolbar.title.setText("手机号登陆");
        HigtApiEffects.setStatusBar(getActivity(), true);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_phone_login;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
