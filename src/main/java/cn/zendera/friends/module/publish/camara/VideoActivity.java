/*
 * Hosts a JCameraView for taking a single still photo and hands the saved image path back to the
 * calling screen. initData sets up the view's save folder, capture-only mode and quality, then
 * wires its listeners. A camera or audio-permission error shows a toast and closes the screen. A
 * captured bitmap is saved through FileUtils and returned under RESULT. The left button and back
 * key close the screen with the out animation. onResume and onPause pass the lifecycle on to the
 * view, and onStart hides the system bars.
 */
package cn.zendera.friends.module.publish.camara;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityVideoBinding;
import cn.zendera.friends.module.publish.camara.listener.ClickListener;
import cn.zendera.friends.module.publish.camara.listener.ErrorListener;
import cn.zendera.friends.module.publish.camara.listener.JCameraListener;
import cn.zendera.friends.module.publish.camara.view.JCameraView;
import cn.zendera.friends.utils.FileUtils;

import java.io.File;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class VideoActivity extends BaseActivity<ActivityVideoBinding, VideoViewModel> {

    /**
     * Extra key for the saved image path that captureSuccess puts in the result Intent; the caller
     * reads the path from the returned data under this key.
     */
    public static final String RESULT = "RESULT";

    @Override
    public VideoViewModel initViewModel() {
        return new VideoViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // The folder is a "friends" subfolder of the external storage root and is given to the
        // view for recordings; recordSuccess is empty, so only the photo path ever reaches the
        // caller.
        binding.jcameraview.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "friends");
//        设置只能录像或只能拍照或两种都可以 (默认两种都可以)
        binding.jcameraview.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
//        设置视频质量
        binding.jcameraview.setMediaQuality(1600000);
        //JCameraView监听
        binding.jcameraview.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //打开Camera失败回调
                ToastUtils.showShort("打开相机失败");
                // overridePendingTransition must follow finish directly, or the custom exit
                // animation is not applied.
                finish();
                overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            }

            @Override
            public void AudioPermissionError() {
                //没有录取权限回调
                ToastUtils.showShort("打开相机失败");
                finish();
                overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            }
        });
        //JCameraView监听
        binding.jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtils.saveImageToGallery(VideoActivity.this, bitmap);
                // The result is set before finish so that it is delivered to the caller together
                // with the close.
                setResult(RESULT_OK, new Intent().putExtra(RESULT, path));
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }
        });
        binding.jcameraview.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
                // Passing 0 as the enter animation means the screen underneath appears without an
                // animation of its own.
                overridePendingTransition(0, R.anim.actionsheet_dialog_out);
            }
        });

        binding.jcameraview.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //bar隐藏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
//            activity 全屏显示，隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view follows the activity lifecycle, and super is called first as Android
        // requires.
        binding.jcameraview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.jcameraview.onPause();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied right after finishing, so leaving with the back key looks
        // the same as tapping the left button.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.actionsheet_dialog_out);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_video;
    }

    @Override
    public int initVariableId() {
        // The binding variable named viewModel in activity_video receives the VideoViewModel.
        return BR.viewModel;
    }
}
