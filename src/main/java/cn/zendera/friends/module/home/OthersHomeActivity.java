/*
 * Shows another user's profile. initParam reads the target user id and the initial follow state
 * from the intent, and the view model receives both when it is created. initData fills the header
 * from an asynchronous user lookup, attaches the works list to OthersWorksAdapter and sets up two
 * pull-to-refresh frames. The app bar offset listener drives the toolbar fade and picks the active
 * frame: pull-down refresh only when the bar is fully expanded, and load-more only when the
 * toolbar is fully opaque. The view model signals finished list requests and follow changes by
 * flipping observable booleans, which initViewObservable turns into refresh completion and
 * follow-button updates.
 */
package cn.zendera.friends.module.home;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityOthersHomeBinding;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.utils.NumberUtils;

import com.bumptech.glide.Glide;
import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

// 添加snake注解
@EnableDragToClose
public class OthersHomeActivity extends BaseActivity<ActivityOthersHomeBinding, OthersHomeViewModel> {
    private OthersWorksAdapter adapter;
    private int otherId;
    /**
     * Local copy of the follow state, flipped once for every focusStatus change from the view
     * model.
     */
    private boolean isFocus;

    @Override
    public OthersHomeViewModel initViewModel() {
        // otherId and isFocus must already be set by initParam at this point, or the view model
        // receives 0 and false.
        return new OthersHomeViewModel(this, otherId, isFocus);
    }

    @Override
    public void initParam() {
        super.initParam();
        otherId = getIntent().getIntExtra("other", 0);
        isFocus = getIntent().getBooleanExtra("focus", false);
    }

    @Override
    public void initData() {
        super.initData();

        // Shows the intent's follow state at once, before the user lookup returns.
        showFocusStatus(isFocus);
        // showUserInfo also passes the returned id to the view model, and the follow request needs
        // that id.
        MyApplication.otherUser(info -> showUserInfo(info), otherId);
        adapter = new OthersWorksAdapter(this);
        // The view model reads and fills this adapter, so it must be set before list responses are
        // handled.
        viewModel.setAdapter(adapter);
//        添加下拉刷新头视图
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        binding.pcfDown.setHeaderView(header);
        binding.pcfDown.addPtrUIHandler(header);
        binding.pcfDown.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getOthersList(false);
            }
        });

        // Load-more starts disabled; the offset listener turns it on only once the toolbar is
        // fully shown.
        binding.pcfUp.setMode(PtrFrameLayout.Mode.NONE);
//        添加上拉加载尾部视图
        PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(this);
        binding.pcfUp.setFooterView(footer);
        binding.pcfUp.addPtrUIHandler(footer);
        binding.pcfUp.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                viewModel.getOthersList(true);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvVertical.setLayoutManager(layoutManager);
        binding.rvVertical.setAdapter(adapter);
        // With no item animator, in-place row changes such as a like update are redrawn without
        // the change animation.
        binding.rvVertical.setItemAnimator(null);
        int baseColor = getResources().getColor(R.color.top_bar_color);
        binding.appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            Log.i("偏移量：", "" + verticalOffset);
            int appBarHeight = binding.appBar.getMeasuredHeight();
            int offset = binding.toolbar.getMeasuredHeight() + (-verticalOffset);
            // The fade starts 260 px before the collapse point and runs over 260 px. With an app
            // bar 800 high and a toolbar 160 high, point is 540. At verticalOffset -460 the offset
            // is 620, so alpha is 80/260 ≈ 0.31, and 78 (0.31×255, truncated) goes into the
            // colour's top byte.
            int point = appBarHeight - 260;
            if (offset >= point) {

                float alpha = (offset - point) / 260f;
                binding.toolbar.setBackgroundColor(((int) (alpha * 255) << 24) | baseColor);
                binding.toolbar.setAlpha(alpha);
                binding.tvNickName.setAlpha(alpha);

                // Only an exactly opaque toolbar counts as collapsed and enables load-more; any
                // partial fade disables it again.
                if (alpha == 1) {
                    binding.tvNickName.setTextColor(getResources().getColor(R.color.white));
                    binding.ivBack.setImageResource(R.mipmap.back);
                    HigtApiEffects.setStatusBar(this, false);
                    binding.pcfUp.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                } else {
                    binding.pcfUp.setMode(PtrFrameLayout.Mode.NONE);
                }
            }

            // verticalOffset is 0 only when the app bar is fully expanded. Only then may pull-down
            // refresh start, and the toolbar goes back to transparent with the white back icon.
            if (verticalOffset == 0) {
                binding.tvNickName.setTextColor(getResources().getColor(R.color.white));
                binding.ivBack.setImageResource(R.mipmap.back_white);
                binding.tvNickName.setAlpha(0);
                binding.toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                HigtApiEffects.setStatusBar(this, false);
                binding.pcfDown.setMode(PtrFrameLayout.Mode.REFRESH);
                binding.pcfUp.setMode(PtrFrameLayout.Mode.NONE);
            } else {
                binding.pcfDown.setMode(PtrFrameLayout.Mode.NONE);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // refreshStatus is flipped after each request rather than set to true, so every finished
        // request changes the value and fires this callback. Both frames are completed because
        // either one may have started the request.
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.pcfUp.refreshComplete();
                binding.pcfDown.refreshComplete();
            }
        });
        viewModel.focusStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The value of focusStatus itself is not read; each change stands for one
                // successful follow toggle.
                isFocus = !isFocus;
                showFocusStatus(isFocus);
            }
        });
    }

    private void showUserInfo(Tu.UserInfo info) {
        // Stops if the activity's fragment manager is already destroyed, since the lookup can
        // return after the screen has closed.
        if (getFragmentManager().isDestroyed()) {
            return;
        }

        if (info == null) {
            // Without user info there is no user id for a follow request, so the follow button is
            // disabled.
            binding.tvFocus.setEnabled(false);
            ToastUtils.showShort("获取用户信息失败");
            return;
        } else {
            viewModel.setUserId(info.getId());
        }
        if (!TextUtils.isEmpty(info.getHeadHash())) {
            // A head image value may be a full URL or a bare hash; a bare hash is appended to the
            // image host.
            if (info.getHeadHash().contains("http")) {
                Glide.with(this)
                        .load(info.getHeadHash())
                        .into(binding.rivHead);
            } else {
                Glide.with(this)
                        .load("http://images.example/" + info.getHeadHash())
                        .into(binding.rivHead);
            }
        }
        binding.tvIntegral.setText(String.valueOf(info.getIntegralNum()));
        binding.tvName.setText(info.getNickName());

        if (!TextUtils.isEmpty(info.getHomepageHash())) {
            Glide.with(this)
                    .load("http://images.example/" + info.getHomepageHash())
                    .into(binding.ivImage);
        }
        binding.tvFansCount.setText(NumberUtils.format(info.getFansNum()) + "粉丝");
        binding.tvFocusCount.setText(NumberUtils.format(info.getFocusNum()) + "关注");
        binding.tvNickName.setText(info.getNickName());

    }

    private void showFocusStatus(boolean isFocus) {
        if (isFocus) {
            binding.tvFocus.setText("已关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_others_cancel_focus);
        } else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_others_focus);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_others_home;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
