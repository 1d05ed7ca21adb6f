/*
 * View model holding a moodStatus flag for the view to bind to; its onCreate adds nothing to the
 * base class.
 */
package cn.zendera.friends.module.image;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class ImageViewModel extends BaseViewModel {
    public ObservableBoolean moodStatus = new ObservableBoolean(false);
    private Activity activity;

    public ImageViewModel(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
