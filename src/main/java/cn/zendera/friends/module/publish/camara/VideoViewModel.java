/*
 * View model for the camera screen; it adds nothing beyond BaseViewModel.
 */
package cn.zendera.friends.module.publish.camara;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class VideoViewModel extends BaseViewModel {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
