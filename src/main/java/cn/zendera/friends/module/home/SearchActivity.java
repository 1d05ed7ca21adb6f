/*
 * Search screen: a query field and a list with pull-to-refresh and pull-to-load-more, with
 * SearchViewModel fetching results into SearchAdapter. The intent's "mode" extra, 0 if absent, is
 * read in initParam; the view model receives it only if initParam runs before initViewModel.
 */
package cn.zendera.friends.module.home;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivitySearchBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.goldze.mvvmhabit.utils.ToastUtils;

@EnableDragToClose()
public class SearchActivity extends BaseActivity<ActivitySearchBinding, SearchViewModel> {
    private SearchAdapter searchAdapter;
    private int mode;

    @Override
    public SearchViewModel initViewModel() {
        return new SearchViewModel(this, mode);
    }

    @Override
    public void initParam() {
        super.initParam();
        mode = getIntent().getIntExtra("mode", 0);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, false);
        // BOTH turns on pulling down to refresh and pulling up to load more.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        searchAdapter = new SearchAdapter(this);
        LinearLayoutManager layoutManagerMyWorks = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvMyWorks.setLayoutManager(layoutManagerMyWorks);
        binding.rvMyWorks.setAdapter(searchAdapter);
        // Without an item animator, rows change in place with no animation.
        binding.rvMyWorks.setItemAnimator(null);
        // The view model fills this adapter with fetched results.
        viewModel.setAdapter(searchAdapter);
        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Loading more needs existing results; otherwise the pull ends at once so the
                // indicator does not stay up.
                if (searchAdapter.getmList().size() > 0) {
                    viewModel.getFriendsList(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // false requests a fresh list; true, used above, requests more.
                viewModel.getFriendsList(false);
            }
        });

        binding.ivDelete.setOnClickListener(view -> {
            binding.etSearch.setText("");
            // Clearing the text brings back the default search hint.
            binding.etSearch.setHint(getResources().getString(R.string.txt_search_hint));
        });

        binding.tvSearch.setOnClickListener(view -> {
            // A blank or whitespace-only query is rejected with a toast.
            if (TextUtils.isEmpty(binding.etSearch.getText().toString().trim())) {
                ToastUtils.showShort("搜索内容不能为空");
            } else {
                // The trimmed query is stored for the fetch, and the status is set to the loading
                // state before a fresh search starts.
                viewModel.searchContent = binding.etSearch.getText().toString().trim();
                viewModel.status.set(LoadStatusLayout.LOADING);
                viewModel.getFriendsList(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Any change to refreshStatus ends the pull indicator, whatever its new value.
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_search;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
