/*
 * Shows another user's atlases in a two-column grid with pull-to-refresh. initParam reads otherId
 * from the intent, defaulting to 0, and both the view model and the adapter receive it. The
 * adapter is handed to the view model, which fills it. Pulling down calls getOthersCollection, and
 * any change to refreshStatus stops the pull indicator.
 */
package cn.zendera.friends.module.home.other;

import android.databinding.Observable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityOthersCollectionBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 他人收藏页
 */
@EnableDragToClose()
public class OthersCollectionActivity extends BaseActivity<ActivityOthersCollectionBinding, OthersCollectionViewModel> {

    private int otherId;

    @Override
    public OthersCollectionViewModel initViewModel() {
        // Reads otherId, so it has to run after initParam has read the intent; before that the
        // view model would get 0.
        return new OthersCollectionViewModel(this,otherId);
    }

    @Override
    public void initParam() {
        super.initParam();
        otherId = getIntent().getIntExtra("otherId", 0);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(OthersCollectionActivity.this, true);
        // Both pull directions are enabled, but the load-more handler below only closes the
        // indicator and fetches nothing.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);

        LinearLayoutManager layoutManager = new LinearLayoutManager(OthersCollectionActivity.this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        OthersCollectionAdapter adapter = new OthersCollectionAdapter(this, otherId);
        binding.recyclerView.setAdapter(adapter);
        // Set after the linear manager, this two-column grid is the layout the list actually uses.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(OthersCollectionActivity.this, 2);
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        viewModel.setAdapter(adapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                binding.pcf.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getOthersCollection();
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Any change to refreshStatus, whatever its value, ends the pull indicator, so the view
        // model has to change it after each fetch for the indicator to close.
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_others_collection;
    }

    @Override
    public int initVariableId() {
        return 6;
    }
}
