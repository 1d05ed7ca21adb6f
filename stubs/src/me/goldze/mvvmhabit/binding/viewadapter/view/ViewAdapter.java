// Stand-in for the unserved me.goldze.mvvmhabit library: only the members this app calls.
package me.goldze.mvvmhabit.binding.viewadapter.view;

import android.databinding.BindingAdapter;
import android.os.SystemClock;
import android.view.View;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Binding adapters for any View.
 */
public class ViewAdapter {
    /** Clicks closer together than this are dropped when throttling is on. */
    public static final long CLICK_INTERVAL = 1000;

    /**
     * Runs the command on each click. With isThrottleFirst, a click within CLICK_INTERVAL ms of
     * the last accepted one is ignored. A null command leaves the view clickable but inert.
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (isThrottleFirst && lastClick != 0 && now - lastClick < CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                if (clickCommand != null) {
                    clickCommand.execute();
                }
            }
        });
    }
}
