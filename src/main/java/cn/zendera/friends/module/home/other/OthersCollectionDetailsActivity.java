/*
 * Lists the items of one of another user's atlases with pull-to-refresh and load-more. initParam
 * reads catId, title, otherId and type from the intent built by the collection adapter; the ints
 * default to 0. The view model receives catId, otherId and type, and the adapter receives type.
 * Pull-down calls getOthersCollection(false) and pull-up calls it with true. A change to
 * refreshStatus closes the indicator, and a change to scrollStatus jumps back to the top.
 */
package cn.zendera.friends.module.home.other;

import android.content.Intent;
import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityOthersCollectionDetailsBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 他人收藏详情页
 */
@EnableDragToClose()
public class OthersCollectionDetailsActivity extends BaseActivity<ActivityOthersCollectionDetailsBinding, OthersCollectionDetailsViewModel> {

    private int catId;
    private String title;
    private int otherId;
    private int type;
    private OthersCollectionDetailsAdapter adapter;

    @Override
    public OthersCollectionDetailsViewModel initViewModel() {
        // Reads the fields initParam fills, so it must run after initParam.
        return new OthersCollectionDetailsViewModel(this, catId, otherId, type);
    }

    @Override
    public void initParam() {
        super.initParam();
        Intent intent = getIntent();
        catId = intent.getIntExtra("catId", 0);
        title = intent.getStringExtra("title");
        otherId = intent.getIntExtra("otherId", 0);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initData() {
        super.initData();
        binding.tvTitle.setText(title);
        HigtApiEffects.setStatusBar(OthersCollectionDetailsActivity.this, false);
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);

        adapter = new OthersCollectionDetailsAdapter(this, type);
        LinearLayoutManager manager = new LinearLayoutManager(OthersCollectionDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        binding.rvMyWorks.setLayoutManager(manager);
        binding.rvMyWorks.setAdapter(adapter);
        // With no item animator, items the view model changes are redrawn without change
        // animations.
        binding.rvMyWorks.setItemAnimator(null);

        viewModel.setAdapter(adapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pages only once the list has items; with an empty list the indicator is just
                // closed and no request is sent.
                if (adapter.getmList().size() > 0) viewModel.getOthersCollection(true);
                else binding.pcf.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getOthersCollection(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Any change to scrollStatus, whatever its value, scrolls the list back to its first item.
        viewModel.scrollStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.rvMyWorks.scrollToPosition(0);
            }
        });

        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_others_collection_details;
    }

    @Override
    public int initVariableId() {
        return 6;
    }
}
