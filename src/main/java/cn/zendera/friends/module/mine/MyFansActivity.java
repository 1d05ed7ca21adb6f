/*
 * Shows the logged-in user's fans in a vertical list inside a pull-to-refresh frame that allows
 * both pull-down refresh and pull-up load more. The activity builds the adapter and hands it to
 * MyFansViewModel. Both gestures go to getFansList. The view model flips refreshStatus each time a
 * request ends, and the callback registered here closes the pull frame in response.
 */
package cn.zendera.friends.module.mine;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityFansBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

@EnableDragToClose()
public class MyFansActivity extends BaseActivity<ActivityFansBinding, MyFansViewModel> {

    private FansAdapter fansAdapter;

    @Override
    public MyFansViewModel initViewModel() {
        return new MyFansViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();

        HigtApiEffects.setStatusBar(MyFansActivity.this, false);
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);

        fansAdapter = new FansAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvFans.setLayoutManager(linearLayoutManager);
        binding.rvFans.setAdapter(fansAdapter);
        // With no item animator, rows changed through notifyItemChanged are redrawn in place
        // without an animation.
        binding.rvFans.setItemAnimator(null);

        // The view model uses this adapter in its response and bus handlers, so it has to be set
        // before the first list request answers.
        viewModel.setAdapter(fansAdapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load more reads the paging cursor kept from the last non-empty response. With an
                // empty list there is no cursor, so the footer is closed at once.
                if (fansAdapter.getmList().size() > 0) {
                    viewModel.getFansList(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getFansList(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any change of the flag, true or false, means one request has ended.
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_fans;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
