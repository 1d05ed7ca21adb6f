/*
 * Shows the one-time guide screen and leaves it for the home screen when the user taps the
 * experience button. The base activity takes the layout, binding variable and view model from the
 * init overrides, and initData wires the button once the binding exists.
 */
package cn.zendera.friends.module.welcome;

import android.content.Intent;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityGuideBinding;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.utils.HigtApiEffects;

import me.goldze.mvvmhabit.utils.SPUtils;

public class GuideActivity extends BaseActivity<ActivityGuideBinding, GuideViewModel> {
    @Override
    public GuideViewModel initViewModel() {
        return new GuideViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, true);
        binding.ivNowExperience.setOnClickListener(v -> {
            // Storing the flag before leaving makes both login view models skip this screen and
            // open HomeActivity on later logins.
            SPUtils.getInstance().put("guide", true);
            startActivity(new Intent(GuideActivity.this, HomeActivity.class));
            finish();
            overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
