/*
 * Shows one remote image full screen. initData reads the image hash, size and share flag from the
 * launching intent, then compares aspect ratios to choose between a fit-to-screen view and a
 * scrolling view for tall images, and loads the image with Glide. A tap on either image view, a
 * downward swipe on the gesture view or the back key ends the screen through the shared-element
 * return transition, and the swipe also fades the background as it moves. An optional share button
 * opens a bottom popup for the content held in MyApplication.info.
 */
package cn.zendera.friends.module.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityImageBinding;
import cn.zendera.friends.utils.DeviceUtils;
import cn.zendera.friends.widget.MNGestureView;
import cn.zendera.friends.widget.PupShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class ImageActivity extends BaseActivity<ActivityImageBinding, HomeViewModel> {
    private String imgHash;
    private int height;
    private int width;
    /**
     * Non-zero only when the caller wants the share button; the default of 0 hides it.
     */
    private int share;

    @Override
    public HomeViewModel initViewModel() {
        return new HomeViewModel(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() {
        super.initData();
        // Runs any postponed enter transition now, before the image has loaded, so the entry
        // animation does not wait on the network.
        supportStartPostponedEnterTransition();
        Intent intent = getIntent();
        imgHash = intent.getStringExtra("img");
        height = intent.getIntExtra("height", 0);
        width = intent.getIntExtra("width", 0);
        share = intent.getIntExtra("share", 0);
        if (share == 0) {
            binding.ivShare.setVisibility(View.GONE);
        }
        // Both dimensions must be known (non-zero) to choose a layout; otherwise only the error
        // image is shown in the normal view.
        if (!TextUtils.isEmpty(imgHash) && height != 0 && width != 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.default_error);
            // Ratios are compared as floats. For a 1000x3000 image on a 1080x1920 screen, 3.0 >
            // 1.78, so the scroll view is used; integer division would have turned 1920/1080 into
            // 1. A square image (ratio 1.0) takes the normal branch.
            if ((((float) height) / width) > (((float) DeviceUtils.getDisplayHeight(this))
                    / DeviceUtils.getDisplayWidth(this))) {
                binding.rlNormal.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);
                // A custom target puts the drawable straight into the large view inside the scroll
                // container, instead of binding Glide to that view as its target.
                Glide.with(this)
                        .load("http://images.example/" + imgHash)
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                binding.photoViewBig.setImageDrawable(resource);

                            }
                        });

            } else {
                binding.rlNormal.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                Glide.with(this)
                        .load("http://images.example/" + imgHash)
                        .apply(requestOptions)
                        .into(binding.photoView);

            }
        } else {
            binding.photoView.setImageResource(R.mipmap.default_error);

        }

        binding.photoViewBig.setOnClickListener(view -> {

            supportFinishAfterTransition();
        });
        binding.photoView.setOnClickListener(view -> {

            supportFinishAfterTransition();
        });
        // Without an image hash there is nothing to share, so only a short toast is shown and no
        // popup opens.
        binding.ivShare.setOnClickListener(v -> {
            if (TextUtils.isEmpty(imgHash)) {
                ToastUtils.showShort("图片不存在");
                return;
            }
            PupShare share = new PupShare(ImageActivity.this, MyApplication.info, 2, () -> MyApplication.shareToServer(MyApplication.info.getContentId()));
            share.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            share.showPopupWindow();

        });
        binding.gestureView.setOnGestureListener(new MNGestureView.OnCanSwipeListener() {
            @Override
            public boolean canSwipe() {
                // 图片在最小缩放倍数的时候，才可以滑动关闭
                return binding.photoView.getScale() == 1.0;
            }
        });

        binding.gestureView.setOnSwipeListener(new MNGestureView.OnSwipeListener() {
            @Override
            public void onSwiping(float deltaSum) {
                // 照片下滑，照片背景透明度改变
                float alpha = 1 - deltaSum / 500;
                // The fade reaches full transparency after 500 units of swipe: deltaSum 250 gives
                // alpha 0.5. Values past 500, or negative ones, are clamped so alpha stays within
                // 0..1.
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > 1) {
                    alpha = 1;
                }
                binding.rlBg.setAlpha(alpha);
            }

            @Override
            public void overSwipe() {
            }

            @Override
            public void downSwipe() {
                // 下滑关闭照片浏览器
                finishBrowser();
            }
        });
        // Passes the current content id to lookToServer on every initData run, whether or not the
        // image loads.
        MyApplication.lookToServer(MyApplication.info.getContentId());
    }

    /**
     * Clears the fullscreen flag so the status bar comes back, and hides the background before
     * finishing, so the return transition plays over a transparent backdrop.
     */
    private void finishBrowser() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding.rlBg.setAlpha(0);
        supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_image;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
