/*
 * Holds no state; onCreate only calls the base implementation.
 */
package cn.zendera.friends.module.welcome;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class GuideViewModel extends BaseViewModel {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
