/*
 * Hosts the image tab: one ImageMoodFragment page for each mood in MyApplication.getListNew, tied
 * to the tab strip. A floating publish button opens PupPublish, and the album or camera result
 * that comes back is forwarded to PublishActivity in onActivityResult. The mood pages post
 * ImgInAnimation or ImgOutAnimation on RxBus as their lists stop or start scrolling. The
 * subscription here hides the button at once and shows it again half a second after scrolling
 * stops. onDestroy drops both the subscription and any pending show.
 */
package cn.zendera.friends.module.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.databinding.FragmentImageBinding;
import cn.zendera.friends.module.home.SearchActivity;
import cn.zendera.friends.module.publish.PublishActivity;
import cn.zendera.friends.module.publish.camara.VideoActivity;
import cn.zendera.friends.widget.PupPublish;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;

import res.Tu;

public class ImageFragment extends BaseFragment<FragmentImageBinding, ImageViewModel> {
    /**
     * Pages are in mood order, so page i lines up with title i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Disposable disposable;
    /**
     * Holds the delayed show of the publish button. removeCallbacksAndMessages(null) clears
     * everything it has queued.
     */
    private final Handler handler = new Handler();

    /**
     * Event strings that ImageMoodFragment posts on RxBus; the subscriber compares them with
     * equals.
     */
    public static final String ImgInAnimation = "ImgInAnimation";
    public static final String ImgOutAnimation = "ImgOutAnimation";

    @Override
    public int initContentView() {
        return R.layout.fragment_image;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ImageViewModel initViewModel() {
        return new ImageViewModel(getActivity());
    }

    @Override
    public void initParam() {
        super.initParam();
        isVisibleToUser = true;
    }

    @Override
    public void initData() {
        super.initData();

        // Any failure while building pages is printed and swallowed. If it happens before
        // setViewPager, the tab strip stays unbound, while the search and publish wiring below
        // still runs.
        try {
            List<Tu.MoodInfo> list = MyApplication.getListNew();
            String[] mTitles = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mTitles[i] = list.get(i).getMoodName();
                Bundle bundle = new Bundle();
                bundle.putInt("moodId", list.get(i).getMoodId());
                ImageMoodFragment newFragment = new ImageMoodFragment();
                newFragment.setArguments(bundle);
                fragments.add(newFragment);
            }
            binding.tabLayout.setViewPager(binding.viewPager, mTitles, getActivity(), fragments);

        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.ivSearch.setOnClickListener(v -> {
            Intent intent = new Intent(this.getActivity(), SearchActivity.class);
            intent.putExtra("mode", 2);
            startActivity(intent);
        });

        binding.ivPublish.setOnClickListener(v -> {
            PupPublish pupPublish = new PupPublish(getActivity());
            pupPublish.setPopupGravity(Gravity.CENTER);
            pupPublish.showPopupWindow();
            // onActivityResult checks this flag, so a picker result only leads to PublishActivity
            // when this button started the flow.
            MyApplication.CoverOrPublish = "Publish";
        });

        // Listens to every String posted on the default RxBus, so any other String event is
        // ignored unless it equals one of the two constants.
        disposable = RxBus.getDefault().toObservable(String.class).subscribe((data) -> {
            if (data.equals(ImgInAnimation)) {
                //执行显示控件动画
                // Each event first cancels a show still waiting.
                handler.removeCallbacksAndMessages(null);
                // A show is only scheduled while the button is hidden. If scrolling stops and
                // starts again within 500 ms, the out event clears the pending show and the button
                // stays gone.
                if (binding.ivPublish.getVisibility() == View.GONE) {
                    handler.postDelayed(() -> {
                        binding.ivPublish.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in));
                        binding.ivPublish.setVisibility(View.VISIBLE);
                    }, 500);
                }
            } else if (data.equals(ImgOutAnimation)) {
                //执行影藏控件动画
                handler.removeCallbacksAndMessages(null);
                // Hiding happens without delay, and only if the button is currently shown, so
                // repeated out events do not replay the animation.
                if (binding.ivPublish.getVisibility() == View.VISIBLE) {
                    binding.ivPublish.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out));
                    binding.ivPublish.setVisibility(View.GONE);
                }
            }
        });
        // Registered with RxSubscriptions so onDestroy can remove this same disposable.
        RxSubscriptions.add(disposable);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The album returns a list and only its first path is used. The camera returns one
            // path under VideoActivity.RESULT. Both open PublishActivity with type 0.
            if (MyApplication.CoverOrPublish.equals("Publish")) {
                if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_ALBUM) {
                    List<String> images = data.getStringArrayListExtra("selectItems");
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("path", images.get(0));
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_CAMERA) {
                    String path = data.getStringExtra(VideoActivity.RESULT);
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxSubscriptions.remove(disposable);
        handler.removeCallbacksAndMessages(null);
    }

}
