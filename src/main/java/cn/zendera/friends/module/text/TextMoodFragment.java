/*
 * Shows one mood category's text posts in a vertical list with pull-to-refresh at the top and
 * load-more at the bottom, and leaves all fetching to TextMoodViewModel. initParam stores the
 * moodId argument and initViewModel passes it to the view model, so the argument has to be read
 * first or the view model gets 0. initData gives one adapter to both the RecyclerView and the view
 * model, and every pull or scroll-to-end calls getFriendsList. The view model toggles
 * refreshStatus after each list response, and the callback registered in initViewObservable then
 * ends the pull animation.
 */
package cn.zendera.friends.module.text;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentTextMoodBinding;
import cn.zendera.friends.widget.RecyclerViewSpacesItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;

public class TextMoodFragment extends BaseFragment<FragmentTextMoodBinding, TextMoodViewModel> {
    private boolean isSlidingToLast;
    /**
     * Category key from the fragment arguments; stays 0 when there are no arguments.
     */
    private int moodId;

    @Override
    public TextMoodViewModel initViewModel() {
        return new TextMoodViewModel(getActivity(),moodId);
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle arguments = getArguments();
        if (null!=arguments){
            moodId = arguments.getInt("moodId");
            // Only moodId -2 sets isVisibleToUser here; other ids keep the value the base class
            // holds.
            if(moodId == -2){
                isVisibleToUser = true;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        // Without an item animator, the notifyItemChanged calls from like and follow updates
        // redraw rows with no change animation.
        binding.recyclerView.setItemAnimator(null);
        HashMap<String, Integer> spaceCon = new HashMap<>();
        spaceCon.put(RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION, 15);
        binding.recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceCon));
        TextAdapter textAdapter = new TextAdapter(getActivity());
        binding.recyclerView.setAdapter(textAdapter);
        // The view model reads its paging anchor from this adapter's list and writes results into
        // it, so both must share this instance.
        viewModel.setAdapter(textAdapter);
        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉
                viewModel.getFriendsList(false);
            }

            // getFriendsList(true) reads the last element's contentId, so an empty list only ends
            // the pull animation instead of requesting.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //上拉
                if(textAdapter.getmList().size()>0){
                    viewModel.getFriendsList(true);
                }else{
                    binding.pcf.refreshComplete();
                }
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An idle state posts TxtInAnimation and any other state posts TxtOutAnimation, so
                // each scroll produces an out event and then an in event.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    RxBus.getDefault().post(TextFragment.TxtInAnimation);
                }else{
                    RxBus.getDefault().post(TextFragment.TxtOutAnimation);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Reaching the last item also loads more; this can fire on several state changes
                // in a row, and the view model's isLoading check drops calls while a request is
                // pending.
                if (textAdapter.getmList().size() > 0 && lastVisibleItemPosition == textAdapter.getItemCount()- 1) {
                    viewModel.getFriendsList(true);
                }
            }

            /**
             * RecyclerView 滚动事件
             * @param recyclerView
             * @param dx
             * @param dy
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0){
                    isSlidingToLast = true;
                }else{
                    isSlidingToLast = false;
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
                // Runs after every list response, success or error, because the view model flips
                // the flag each time.
                binding.pcf.refreshComplete();
            }
        });
    }


    @Override
    public int initContentView() {
        return R.layout.fragment_text_mood;
    }

    @Override
    public int initVariableId() {
        // data binding variable id of the view model
        return BR.viewModel;
    }
}
