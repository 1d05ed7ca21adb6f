/*
 * Publishing popup with two entry points, camera and album, each gated by a runtime permission
 * request made through RxPermissionUtils against the hosting Activity. When camera access is
 * granted, VideoActivity starts for a result with REQUEST_CODE_CHOOSE_CAMERA and CAMERAANIMATION
 * is posted on RxBus. When storage access is granted, ImagePicker opens for a single image with
 * REQUEST_CODE_CHOOSE_ALBUM. Both results return to the Activity's onActivityResult, which tells
 * them apart by these request codes.
 */
package cn.zendera.friends.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.module.publish.album.GlideLoader;
import cn.zendera.friends.module.publish.camara.VideoActivity;
import cn.zendera.friends.utils.RxPermissionUtils;

import com.lcw.library.imagepicker.ImagePicker;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 发布对话框（拍摄、相册）
 */

public class PupPublish extends BasePopupWindow {


    /**
     * Request codes delivered back to the hosting Activity's onActivityResult; they must differ
     * from each other and from any other codes that Activity uses.
     */
    public static final int REQUEST_CODE_CHOOSE_ALBUM = 1;//调用相册
    public static final int REQUEST_CODE_CHOOSE_CAMERA = 2;//调用相机
    /**
     * Kept as an Activity because the permission request and startActivityForResult are called on
     * it.
     */
    private Activity activity;

    /**
     * Event string posted on RxBus when the camera screen is launched, so subscribers can react to
     * it.
     */
    public static final String CAMERAANIMATION = "CAMERAANIMATION";

    public PupPublish(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_publish);
        RelativeLayout rlCamera = view.findViewById(R.id.rl_camera);//拍摄
        RelativeLayout rlAlbum = view.findViewById(R.id.rl_album);//相册

        // The camera row requests CAMERA plus both storage permissions, while the album row asks
        // only for the two storage ones.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        rlCamera.setOnClickListener(v -> {
            RxPermissionUtils.request(activity, new RxPermissionUtils.OnRequestResult() {

                @Override
                public void onGrant() {
                    Intent intent = new Intent(activity, VideoActivity.class);
                    activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_CAMERA);
                    RxBus.getDefault().post(CAMERAANIMATION);
                    // The camera row dismisses only after the permission outcome is known, on both
                    // grant and denial.
                    PupPublish.this.dismiss();
                }

                @Override
                public void onDenied() {
                    // Calls super first so the default denial handling in OnRequestResult still
                    // runs before the toast.
                    super.onDenied();
                    ToastUtils.showLong("拒绝权限，无法使用");
                    PupPublish.this.dismiss();
                }

            }, permissions);
        });
        rlAlbum.setOnClickListener(v -> {
            RxPermissionUtils.request(activity, new RxPermissionUtils.OnRequestResult() {
                @Override
                public void onGrant() {

                    // The picker is limited to one image, with no video and no camera tile inside
                    // the picker; GlideLoader loads the images.
                    ImagePicker.getInstance()
                            .setTitle("图片")
                            .showCamera(false)
                            .showImage(true)
                            .showVideo(false)
                            .setMaxCount(1)
                            .setImageLoader(new GlideLoader())
                            .start(activity, REQUEST_CODE_CHOOSE_ALBUM);
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort("拒绝权限，无法使用");
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Unlike the camera row, this dismisses right after issuing the request, without
            // waiting for the grant or denial callback.
            dismiss();
        });

        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

}
