/*
 * Hosts the registration form inside BaseContainerActivity and keeps the verification-code button
 * in step with the view model. The base fragment inflates the layout and binds the view model.
 * onViewCreated sets the toolbar and title, and initViewObservable mirrors getVerify into the
 * button text.
 */
package cn.zendera.friends.module.welcome;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentQuickReisteBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import me.goldze.mvvmhabit.base.BaseFragment;

public class QuickRegisteFragment extends BaseFragment<FragmentQuickReisteBinding, QuickRegisteViewModel> {
    @Override
    public QuickRegisteViewModel initViewModel() {
        return new QuickRegisteViewModel(this);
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
        binding.includeToolbar.title.setText("注册");
        HigtApiEffects.setStatusBar(getActivity(), true);
    }

    @Override
    public void initViewObservable() {
        viewModel.getVerify.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.tvGetVerificationCode.setText(viewModel.getVerify.get());
                // The button is enabled only while its text equals the original
                // get-verification-code label. Any other value the view model puts in getVerify
                // disables it, so no new code can be requested until that label comes back.
                if (binding.tvGetVerificationCode.getText().equals("获取验证码")) {
                    binding.tvGetVerificationCode.setEnabled(true);
                } else {
                    binding.tvGetVerificationCode.setEnabled(false);
                }
            }
        });
        super.initViewObservable();
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_quick_reiste;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
