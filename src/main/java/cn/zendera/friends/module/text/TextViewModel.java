/*
 * View model with no behavior beyond BaseViewModel's onCreate.
 */
package cn.zendera.friends.module.text;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class TextViewModel extends BaseViewModel {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
