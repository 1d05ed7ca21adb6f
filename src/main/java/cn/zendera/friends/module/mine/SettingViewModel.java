/*
 * Holds the settings screen's click commands, each of which opens a screen or popup from the host
 * Activity. The about-us, user-agreement and user-statement entries all open AboutUsActivity. They
 * differ only in the "index" extra (1, 0 and 4), which tells that activity which page to show.
 * Other commands open BlackListActivity and FeedBackActivity, or show the PupExit popup.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.utils.SystemUtil;
import cn.zendera.friends.utils.VersionUtils;
import cn.zendera.friends.widget.PupExit;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class SettingViewModel extends BaseViewModel {
    public static String EXITLGOIN = "EXITLGOIN";


    /**
     * The commands are field initializers that run before the constructor body assigns this. Their
     * lambdas read context only when clicked, by which time it is set.
     */
    private Activity context;

    public SettingViewModel(Activity context) {
        super(context);
        this.context = context;
    }

    //点击事件
    public BindingCommand back = new BindingCommand(() -> {
        context.finish();
    });
    public BindingCommand aboutUs = new BindingCommand(() -> {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("index", 1);
        context.startActivity(intent);
    });

    public BindingCommand userAgreement = new BindingCommand(() -> {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("index", 0);
        context.startActivity(intent);

    });
    public BindingCommand userStatement = new BindingCommand(() -> {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("index", 4);
        context.startActivity(intent);
    });
    public BindingCommand currentVersion = new BindingCommand(() -> {

        // For channel ids 200 and 210 the version entry does nothing. For every other channel it
        // opens this app's detail page in the market app named by MyApplication.marketPkg.
        if (MyApplication.channelId != 200 && MyApplication.channelId != 210) {
            SystemUtil.launchAppDetail(context, VersionUtils.getPackageName(context), MyApplication.marketPkg);
        }
    });


    public BindingCommand blackList = new BindingCommand(() -> {
        Intent blackListIntent = new Intent(context, BlackListActivity.class);
        context.startActivity(blackListIntent);
    });


    public BindingCommand helpFeedback = new BindingCommand(() -> {
        Intent feedBackIntent = new Intent(context, FeedBackActivity.class);
        context.startActivity(feedBackIntent);
    });


    public BindingCommand exitLogin = new BindingCommand(() -> {
        PupExit pupExit = new PupExit(context);
        // The exit popup is anchored to the bottom centre of the screen.
        pupExit.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pupExit.showPopupWindow();

    });

    @Override
    public void onCreate() {
        super.onCreate();

    }


}
