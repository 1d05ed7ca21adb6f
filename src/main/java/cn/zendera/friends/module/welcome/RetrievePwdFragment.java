/*
 * Hosts the password-reset form. It binds RetrievePwdViewModel to the layout, sets the toolbar
 * title and status bar once the view exists, and keeps the code button in step with the view
 * model's countdown label.
 */
package cn.zendera.friends.module.welcome;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentRetrievePwdBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import me.goldze.mvvmhabit.base.BaseFragment;

public class RetrievePwdFragment extends BaseFragment<FragmentRetrievePwdBinding, RetrievePwdViewModel> {
    @Override
    public RetrievePwdViewModel initViewModel() {
        return new RetrievePwdViewModel(this);
    }

    @Override
    public void initParam() {
        super.initParam();
        isVisibleToUser = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(binding.includeToolbar.idToolbar);
        binding.includeToolbar.title.setText("找回密码");
        HigtApiEffects.setStatusBar(getActivity(), true);
    }

    @Override
    public void initViewObservable() {
        // Copies each new label into the button and enables the button only for the idle text, so
        // no second code can be requested while the countdown still shows seconds left.
        viewModel.getVerify.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.tvGetVerificationCode.setText(viewModel.getVerify.get());
                if (binding.tvGetVerificationCode.getText().equals("获取验证码"))
                    binding.tvGetVerificationCode.setEnabled(true);
                else
                    binding.tvGetVerificationCode.setEnabled(false);
            }
        });
        super.initViewObservable();
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_retrieve_pwd;
    }

    @Override
    public int initVariableId() {
        // Name of the layout variable that receives the view model.
        return BR.viewModel;
    }
}
