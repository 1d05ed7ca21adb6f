/*
 * Shows the logged-in user's focus list in a vertical list with pull-down refresh and pull-up load
 * more. The activity hands its adapter to MyFocusViewModel and routes both gestures to
 * getFocusList. It closes the pull frame whenever the view model flips refreshStatus after a
 * request ends.
 */
package cn.zendera.friends.module.mine;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityFocusBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

@EnableDragToClose()
public class MyFocusActivity extends BaseActivity<ActivityFocusBinding, MyFocusViewModel> {


    private FocusAdapter focusAdapter;

    @Override
    public MyFocusViewModel initViewModel() {
        return new MyFocusViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();

        HigtApiEffects.setStatusBar(MyFocusActivity.this, false);
        // BOTH turns on pull-down refresh and pull-up load more on the same frame.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);

        focusAdapter = new FocusAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvFocus.setLayoutManager(linearLayoutManager);
        binding.rvFocus.setAdapter(focusAdapter);
        // With no item animator, rows changed by the bus handler's notifyItemChanged are redrawn
        // in place without an animation.
        binding.rvFocus.setItemAnimator(null);

        // The view model's response and bus handlers use this adapter, so it must be set before
        // the first request answers.
        viewModel.setAdapter(focusAdapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // getFocusList(true) dereferences localList, which only a non-empty response sets.
                // An empty list has no cursor, so the footer is closed at once.
                if (focusAdapter.getmList().size() > 0) {
                    viewModel.getFocusList(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always starts again from the first page, with an empty created time.
                viewModel.getFocusList(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Called on every flip of the flag, whichever way. Each flip means one request
                // ended, with success or error.
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_focus;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
