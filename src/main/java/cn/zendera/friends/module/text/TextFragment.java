/*
 * Builds a tabbed pager with one TextMoodFragment per mood from MyApplication.getListTxtNew, plus
 * search and publish buttons. It listens on the RxBus String stream for two keys that show or hide
 * the publish button with an animation, and a Handler delays the show. initData registers the
 * subscription with RxSubscriptions, and onDestroy removes it and drops any pending delayed show.
 */
package cn.zendera.friends.module.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.databinding.FragmentTextBinding;
import cn.zendera.friends.module.home.SearchActivity;
import cn.zendera.friends.module.publish.PublishActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;

import res.Tu;

public class TextFragment extends BaseFragment<FragmentTextBinding, TextViewModel> {
    /**
     * Event payloads matched by equals on the bus String stream: the first shows the publish
     * button, the second hides it.
     */
    public static final String TxtInAnimation = "TxtInAnimation";
    public static final String TxtOutAnimation = "TxtOutAnimation";

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Disposable disposable;
    /**
     * Holds the delayed show runnable. Its queue is cleared before each event and again in
     * onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    public TextViewModel initViewModel() {
        return new TextViewModel();
    }

    @Override
    public void initParam() {
        super.initParam();
        isVisibleToUser = true;
    }

    @Override
    public void initData() {
        super.initData();
        // Any exception from reading moods or setting up tabs is only printed. The button
        // listeners and the bus subscription below are still set up.
        try {
            List<Tu.MoodInfo> moodInfoList = MyApplication.getListTxtNew();
            // Titles and fragments are index-aligned. With three moods, tab i is titled with mood
            // i's name, and its fragment receives that mood's id as the moodId argument.
            String[] titles = new String[moodInfoList.size()];
            for (int i = 0; i < moodInfoList.size(); i++) {
                titles[i] = moodInfoList.get(i).getMoodName();
                Bundle bundle = new Bundle();
                bundle.putInt("moodId", moodInfoList.get(i).getMoodId());
                TextMoodFragment textMoodFragment = new TextMoodFragment();
                textMoodFragment.setArguments(bundle);
                fragments.add(textMoodFragment);
            }
            binding.tabLayoutText.setViewPager(binding.pager, titles, getActivity(), fragments);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.ivSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // The extra mode is set to 1 for SearchActivity.
            intent.putExtra("mode", 1);
            startActivity(intent);
        });

        binding.ivPublish.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PublishActivity.class);
            intent.putExtra("path", "");
            intent.putExtra("type", 1);
            getActivity().startActivity(intent);
        });

        // Every String posted to the default bus arrives here; strings other than the two keys are
        // ignored.
        disposable = RxBus.getDefault().toObservable(String.class)
                .subscribe(selectItem -> {
                    // Showing waits 500 ms and runs only when the button is hidden. Hiding is
                    // immediate and runs only when it is visible, so repeated events do not replay
                    // the animation. Each event first cancels a show still waiting.
                    if (selectItem.equals(TxtInAnimation)) {
                        handler.removeCallbacksAndMessages(null);
                        if (binding.ivPublish.getVisibility() == View.GONE) {
                            handler.postDelayed(() -> {
                                // The animation is attached before the visibility change, so it
                                // plays as the button becomes visible.
                                binding.ivPublish.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in));
                                binding.ivPublish.setVisibility(View.VISIBLE);
                            }, 500);
                        }
                    } else if (selectItem.equals(TxtOutAnimation)) {
                        // Example: an In event at 0 ms schedules a show for 500 ms. An Out event
                        // at 200 ms cancels it and, since the button is still GONE, changes
                        // nothing.
                        handler.removeCallbacksAndMessages(null);
                        if (binding.ivPublish.getVisibility() == View.VISIBLE) {
                            binding.ivPublish.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out));
                            binding.ivPublish.setVisibility(View.GONE);
                        }
                    }
                });
        // Registering the subscription lets onDestroy remove it by the same Disposable.
        RxSubscriptions.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxSubscriptions.remove(disposable);
        // Clearing the queue after unsubscribing keeps a delayed show from touching the binding
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_text;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
