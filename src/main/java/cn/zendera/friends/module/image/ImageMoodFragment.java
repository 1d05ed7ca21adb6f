/*
 * Shows one mood's images in a two-column staggered grid, with pull-to-refresh at the top and
 * load-more at the bottom. The grid's ImageAdapter is handed to ImageMoodViewModel:
 * getFriendsList(false) refreshes and getFriendsList(true) appends. Any change of the view model's
 * refreshStatus ends the pull frame's spinner. Scroll state changes are posted for ImageFragment's
 * publish button, and an idle stop on the last item after a downward scroll also loads more.
 */
package cn.zendera.friends.module.image;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentImageMoodBinding;
import cn.zendera.friends.widget.MediaStragInset;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;

public class ImageMoodFragment extends BaseFragment<FragmentImageMoodBinding, ImageMoodViewModel> {
    /**
     * True only when the latest onScrolled had dy > 0. It is read when scrolling settles.
     */
    private boolean isSlidingToLast;
    private int moodId;

    @Override
    public int initContentView() {
        return R.layout.fragment_image_mood;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ImageMoodViewModel initViewModel() {
        // Passes moodId on, relying on initParam to have read it from the arguments first.
        return new ImageMoodViewModel(getActivity(), moodId);
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            moodId = bundle.getInt("moodId");
            // Mood id -2 marks this page as visible from the start; other ids keep the base
            // default.
            if (moodId ==  -2) isVisibleToUser = true;
        }

    }

    @Override
    public void initData() {
        super.initData();
        // BOTH lets the frame trigger onRefreshBegin from the top and onLoadMoreBegin from the
        // bottom.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutmanager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recyclerView.setLayoutManager(layoutmanager);
        // With no item animator, rows rebound by notifyItemChanged, such as a raised share count,
        // change in place without animation.
        binding.recyclerView.setItemAnimator(null);
        MediaStragInset mediaStragInset = new MediaStragInset(2, 2, false, getActivity());
        binding.recyclerView.addItemDecoration(mediaStragInset);
        final ImageAdapter imageAdapter = new ImageAdapter(getActivity());
        binding.recyclerView.setAdapter(imageAdapter);
        viewModel.setAdapter(imageAdapter);
        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Loading more only makes sense once the list has items. With an empty list the
                // pull just ends the spinner right away.
                if (imageAdapter.getmList().size() > 0) {
                    viewModel.getFriendsList(true);
                } else
                    binding.pcf.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getFriendsList(false);
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle state posts the show event; dragging and settling post the hide event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RxBus.getDefault().post(ImageFragment.ImgInAnimation);
                } else {
                    RxBus.getDefault().post(ImageFragment.ImgOutAnimation);
                }
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] last = new int[layoutManager.getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(last);//得到最后可见Item位置
                    // 判断是否滑动到底部，并且是向下滑动
                    if (getMaxElem(last) == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                        viewModel.getFriendsList(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy of 0 counts as not downward, so a stop after an upward or still scroll loads
                // nothing.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
                try {
                    Log.i("manager_pos", recyclerView.getLayoutManager().getItemCount() + "");
                    Log.i("child_pos", recyclerView.getChildCount() + "");
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any change of refreshStatus ends the spinner, whether it came from a refresh or
                // a load-more.
                binding.pcf.refreshComplete();
            }
        });

    }

    /**
     * Returns the largest entry, or Integer.MIN_VALUE for an empty array. Here the array has one
     * entry per span, so two.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }
}
