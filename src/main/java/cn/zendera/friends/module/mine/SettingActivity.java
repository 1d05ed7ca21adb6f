/*
 * Hosts the settings screen, binding SettingViewModel to activity_setting through the viewModel
 * variable. The screen can be dragged to close. On initData it styles the status bar and shows the
 * app's version name prefixed with "V ".
 */
package cn.zendera.friends.module.mine;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivitySettingBinding;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.utils.VersionUtils;

import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class SettingActivity extends BaseActivity<ActivitySettingBinding, SettingViewModel> {


    @Override
    public SettingViewModel initViewModel() {
        return new SettingViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this,false);
        // Shows "V " followed by the version name that VersionUtils reads for this app.
        binding.tvVersionCode.setText("V "+ VersionUtils.getVersionName(this));
    }


    @Override
    public int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public int initVariableId() {
        // data binding variable id of the view model
        return BR.viewModel;
    }


}
