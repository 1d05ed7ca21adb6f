/*
 * Shows the user's works in a vertical list with pull-down refresh and pull-up load more, both
 * routed to MyWorksViewModel.getMyWorks. A scroll listener keeps a year header in step with the
 * created time of the first visible item. The view model signals through two observable flags. A
 * change in scrollStatus scrolls the list back to the top, and a change in refreshStatus closes
 * the pull frame.
 */
package cn.zendera.friends.module.mine;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityMyWorksBinding;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.utils.TimeFormatUtils;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.util.Calendar;

@EnableDragToClose()
public class MyWorksActivity extends BaseActivity<ActivityMyWorksBinding, MyWorksViewModel> {

    private MyWorksAdapter myWorksAdapter;

    @Override
    public MyWorksViewModel initViewModel() {
        return new MyWorksViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(MyWorksActivity.this, false);
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);

        myWorksAdapter = new MyWorksAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvMyWorks.setLayoutManager(linearLayoutManager);
        binding.rvMyWorks.setAdapter(myWorksAdapter);
        // With no item animator, row updates are redrawn in place without an animation.
        binding.rvMyWorks.setItemAnimator(null);

        // The adapter has to be handed over before the view model fills or reads it.
        viewModel.setAdapter(myWorksAdapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load more runs only when the list holds at least one item. On an empty list the
                // footer is closed at once.
                if (myWorksAdapter.getmList().size() > 0) {
                    viewModel.getMyWorks(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getMyWorks(false);
            }
        });

        binding.rvMyWorks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The cast holds because the layout manager set above is a
                    // LinearLayoutManager.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // no visible item (e.g. empty list) gives NO_POSITION
                    if (position < 0 || position >= myWorksAdapter.getmList().size()) {
                        return;
                    }
                    // Runs on every scroll event, so the header shows the year, followed by 年, of
                    // whichever item is at the top. It changes text only when that item's year
                    // differs.
                    binding.tvTitleYears.setText(TimeFormatUtils.getCalendar(
                            myWorksAdapter.getmList().get(position).getCreatedTime()).get(Calendar.YEAR)
                            + " 年");
                } catch (ParseException e) {
                    // A created time that can't be parsed leaves the header showing its previous
                    // year.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.scrollStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any change of the flag, either way, scrolls back to the first item.
                binding.rvMyWorks.scrollToPosition(0);
            }
        });

        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Closes the refresh or load-more state each time the view model flips the flag
                // after a request.
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_my_works;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
