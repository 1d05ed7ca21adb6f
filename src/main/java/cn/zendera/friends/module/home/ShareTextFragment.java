/*
 * Fragment page that lists suggested share texts for one mood id taken from its arguments. It
 * wraps a vertical RecyclerView in a pull frame that works in both directions and hands the list's
 * adapter to ShareTextViewModel, which writes loaded texts into it. Pulling down reloads from the
 * start; pulling up loads more, but only when the list already has items. Each time the view model
 * flips refreshStatus, the frame's indicator is closed. Tapping a row passes that row's text to
 * the TextCallBack the host activity sets.
 */
package cn.zendera.friends.module.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterShareTextBinding;
import cn.zendera.friends.databinding.FragmentShareTextBinding;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.goldze.mvvmhabit.base.BaseFragment;

import res.Tu;

public class ShareTextFragment extends BaseFragment<FragmentShareTextBinding, ShareTextViewModel> {


    /**
     * Must be read before initViewModel runs, because the view model receives this int by value at
     * construction.
     */
    private int moodId;
    /**
     * Stays null until setCallBack is called, so it must be set before any row can be tapped.
     */
    private ShareDetailActivity.TextCallBack callBack;

    @Override
    public ShareTextViewModel initViewModel() {
        return new ShareTextViewModel(getActivity(), moodId);
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            moodId = bundle.getInt("moodId");
            // The page with mood id -2 is flagged visible from the start.
            if (moodId == -2) {
                isVisibleToUser = true;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

        // BOTH enables pull-down refresh and pull-up load more on the same frame.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.rvVertical.setLayoutManager(linearLayoutManager);
        binding.rvVertical.setItemAnimator(null);
        ShareTextAdapter adapter = new ShareTextAdapter(getActivity());
        binding.rvVertical.setAdapter(adapter);
        // The view model appends or replaces items directly in this adapter instead of exposing a
        // list.
        viewModel.setAdapter(adapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load more anchors on the last item's id, so an empty list has no anchor; the
                // indicator is simply closed instead.
                if (adapter.getmList().size() > 0) {
                    viewModel.getFriendsList(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getFriendsList(false);
            }
        });


    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // The view model toggles refreshStatus rather than setting a fixed value, because
        // ObservableBoolean notifies only on a change; the toggle makes every finished request
        // close the indicator.
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.pcf.refreshComplete();
            }
        });
    }

    public void setCallBack(ShareDetailActivity.TextCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_share_text;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    class ShareTextAdapter extends BaseAdapter<Tu.MoodText, BaseViewHolder> {

        public ShareTextAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            AdapterShareTextBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_share_text, parent, false);
            return new BaseViewHolder<>(binding);
        }

        @Override
        public void onBindVH(BaseViewHolder holder, int position) {
            AdapterShareTextBinding binding = (AdapterShareTextBinding) holder.getBinding();
            Tu.MoodText item = mList.get(position);
            binding.setText(item);
            // Each bind captures its own item, so a tap sends the text of the row as it was last
            // bound.
            binding.rlItem.setOnClickListener(view -> callBack.click(item.getText()));
        }
    }

}
