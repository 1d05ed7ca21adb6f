/*
 * Shows another user's profile screen with a pull-to-refresh list of that user's works. initParam
 * reads the user id and follow flags from the launching intent; the view model copies them when it
 * is built, so they must be read before initViewModel runs. initData then fetches the profile
 * through MyApplication.otherUser and wires two pull frames around the list. The app bar's scroll
 * offset decides which frame may pull: refresh only when fully expanded, load-more only when fully
 * collapsed. The view model reports back by toggling two observable booleans, one ending both pull
 * animations and one flipping the follow button.
 */
package cn.zendera.friends.module.home.other;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityOthersHomeBinding;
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

@EnableDragToClose()
public class OthersHomeActivity extends BaseActivity<ActivityOthersHomeBinding, OthersHomeViewModel> {
    /**
     * Stays 0 when the intent carries no "other" extra.
     */
    private int otherId=0;
    /**
     * Local mirror of the follow state; flipped on every focusStatus change rather than read back
     * from the view model.
     */
    private boolean isFocus;
    private boolean imageToInfo;
    private OthersWorksAdapter adapter;

    @Override
    public int initContentView() {
        return R.layout.activity_others_home;
    }

    @Override
    public int initVariableId() {
        return 6;
    }

    @Override
    public OthersHomeViewModel initViewModel() {
        return new OthersHomeViewModel(OthersHomeActivity.this,otherId,isFocus,imageToInfo);
    }

    @Override
    public void initParam() {
        super.initParam();
        otherId=getIntent().getIntExtra("other",0);
        isFocus=getIntent().getBooleanExtra("focus",false);
        imageToInfo=getIntent().getBooleanExtra("imageToInfo",false);
    }

    @Override
    public void initData() {
        super.initData();
        // Draws the follow button from the intent flag before the profile reply arrives.
        showFocusStatus(isFocus);
        MyApplication.otherUser(this::showUserInfo, otherId);
        adapter = new OthersWorksAdapter(this);
        // getOthersList and netCollection read the adapter's list, so the adapter has to be set
        // before any page is requested.
        viewModel.setAdapter(adapter);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        binding.pcfDown.setHeaderView(header);
        binding.pcfDown.addPtrUIHandler(header);
        binding.pcfDown.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getOthersList(false);
            }
        });
        // Load-more starts disabled; only the offset listener below turns it on.
        binding.pcfUp.setMode(PtrFrameLayout.Mode.NONE);
        PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(this);
        binding.pcfUp.setFooterView(footer);
        binding.pcfUp.addPtrUIHandler(footer);
        binding.pcfUp.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                viewModel.getOthersList(true);
            }

            // Left empty because refresh is handled by the top frame.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(OthersHomeActivity.this, LinearLayoutManager.VERTICAL, false);
        binding.rvVertical.setLayoutManager(manager);
        binding.rvVertical.setAdapter(adapter);
        // With no item animator, the notifyItemChanged after a collect toggle redraws the row
        // without a change animation.
        binding.rvVertical.setItemAnimator(null);

        // Pixel span at the bottom of the collapse over which the percentage below is measured.
        final int distance = 260;

        // Load-more is only enabled once the app bar is fully collapsed; pull-to-refresh only when fully expanded
        binding.appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            Log.i("偏移量：", offset + "");
            // Example: app bar 800, toolbar 150 gives start 540; offset -390 makes progress 540
            // and percent 0, so NONE; offset -650 makes progress 800 and percent 1, so LOAD_MORE.
            // Below start, the bottom frame's mode is left unchanged.
            int totalScrollRange = binding.appBar.getMeasuredHeight();
            int progress = binding.toolbar.getMeasuredHeight() + (-offset);
            int start = totalScrollRange - distance;
            if (progress >= start){
                float percent=(float)(progress-start)/distance;
                if (percent==1.0f){
                    binding.pcfUp.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                }else {
                    binding.pcfUp.setMode(PtrFrameLayout.Mode.NONE);
                }
            }
            // Offset 0 means fully expanded, which overrides the branch above and leaves only
            // refresh possible.
            if (offset == 0) {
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
        // Only the change matters, not the value; both frames are completed because which one was
        // pulled is not tracked.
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
                isFocus=!isFocus;
                showFocusStatus(isFocus);
            }
        });
    }

    private void showUserInfo(Tu.UserInfo info) {
        // A late profile callback after the screen has closed touches no views.
        if (getFragmentManager().isDestroyed()){
            return;
        }
        if (info == null) {
            ToastUtils.showShort("获取用户信息失败");
            // With no profile, setUserId is never called, so disabling the button keeps a follow
            // request from going out with user id 0.
            binding.tvFocus.setEnabled(false);
            return;
        }
        // netFocus targets this server-side id, not otherId from the intent.
        viewModel.setUserId(info.getId());
        if (!TextUtils.isEmpty(info.getHeadHash())) {
            // A value containing "http" is loaded as a full URL; anything else is treated as a key
            // and appended to the fixed media host.
            if (info.getHeadHash().contains("http")) {
                Glide.with(this).load(info.getHeadHash()).into(binding.rivHead);
            } else {
                Glide.with(this).load("http://media-bucket.example/" + info.getHeadHash()).into(binding.rivHead);
            }
        }
        binding.tvIntegral.setText(String.valueOf(info.getIntegralNum()));
        binding.tvName.setText(info.getNickName());
        // Fan and follow counts go through NumberUtils.format, while the integral is shown raw.
        binding.tvFansCount.setText(NumberUtils.format(info.getFansNum()));
        binding.tvFocusCount.setText(NumberUtils.format(info.getFocusNum()));
        binding.tvNickName.setText(info.getNickName());
    }

    private void showFocusStatus(boolean status){
        if (status) {
            binding.tvFocus.setText("已关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_others_cancel_focus);
        } else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_others_focus);
        }
    }
}
