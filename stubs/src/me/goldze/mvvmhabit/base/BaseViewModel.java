// Stand-in for the unserved me.goldze.mvvmhabit library (customised fork): only the members this app calls.
package me.goldze.mvvmhabit.base;

import android.content.Context;
import android.databinding.ObservableInt;
import android.support.v4.app.Fragment;

import me.goldze.mvvmhabit.widget.DialogLayout;

/**
 * Base of the app's view models. The hosting BaseActivity / BaseFragment calls the lifecycle
 * hooks: onCreate once the binding and the view model are set up, registerRxBus next, and
 * removeRxBus then onDestroy when the screen goes away. onStart/onResume/onPause/onStop follow
 * the host.
 */
public class BaseViewModel {
    /** Page state read by the layouts' LoadStatusLayout (10 loading, 11 content, 12 empty). */
    public ObservableInt status = new ObservableInt();
    /** The host screen (an Activity); null for view models made with the no-arg constructor. */
    protected Context context;
    /** The host fragment, for view models made with {@link #BaseViewModel(Fragment)}. */
    protected Fragment fragment;

    private DialogLayout dialog;

    public BaseViewModel() {
    }

    public BaseViewModel(Context context) {
        this.context = context;
    }

    public BaseViewModel(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    /** Shows the loading dialog over the host screen (nothing without a context). */
    public void showDialog() {
        if (context == null) {
            return;
        }
        if (dialog == null) {
            dialog = new DialogLayout(context);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onCreate() {
    }

    /** Closes a loading dialog still open, so that it does not outlive its screen. */
    public void onDestroy() {
        dismissDialog();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Hook for subscribing to RxBus events; called after onCreate. */
    public void registerRxBus() {
    }

    /** Hook for ending the RxBus subscriptions; called before onDestroy. */
    public void removeRxBus() {
    }
}
