/*
 * Lists the user's collection in a RecyclerView with pull-to-refresh at the top and load-more at
 * the bottom, and leaves fetching to MyCollectionViewModel. initData hands the adapter and the
 * catId read from the intent to the view model before it installs the pull handler. That way,
 * paging calls already know where to put their results. The view model signals back through two
 * observables: scrollStatus jumps the list to the top, and refreshStatus ends the pull animation.
 */
package cn.zendera.friends.module.mine;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityMyCollectionBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

@EnableDragToClose()
public class MyCollectionActivity extends BaseActivity<ActivityMyCollectionBinding, MyCollectionViewModel> {


    private MyCollectionAdapter myCollectionAdapter;
    /**
     * Category filter from the caller; it is 0 when the extra is absent, and MineViewModel passes
     * -1.
     */
    private int catId;

    @Override
    public MyCollectionViewModel initViewModel() {
        return new MyCollectionViewModel(this);
    }

    @Override
    public void initParam() {
        super.initParam();
        catId = getIntent().getIntExtra("catId", 0);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, false);
        // BOTH turns on the refresh and load-more gestures handled below.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        myCollectionAdapter = new MyCollectionAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvMyWorks.setLayoutManager(linearLayoutManager);
        binding.rvMyWorks.setAdapter(myCollectionAdapter);
        // Without an item animator, list updates are applied with no change animations.
        binding.rvMyWorks.setItemAnimator(null);
        viewModel.setAdapter(myCollectionAdapter, catId);
        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With no items loaded, a load-more pull only stops the spinner and sends no
                // request. Example: after a refresh returns zero items, pulling up just completes.
                if (myCollectionAdapter.getmList().size() > 0) {
                    // The boolean marks a load-more call as true, against false for the refresh
                    // below.
                    viewModel.getMyCollection(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getMyCollection(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.scrollStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.rvMyWorks.scrollToPosition(0);
            }
        });
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any change of refreshStatus ends the current pull, whether it was a refresh or a
                // load-more.
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_my_collection;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
