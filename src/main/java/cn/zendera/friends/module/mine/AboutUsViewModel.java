/*
 * View model with no state of its own; onCreate only calls the base class.
 */
package cn.zendera.friends.module.mine;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class AboutUsViewModel extends BaseViewModel {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
