/*
 * Edits one atlas in a fading popup: create mode when constructed with a null LikeCatInfo, modify
 * mode otherwise. showPopupWindow sets up the OSS uploader and loading dialog and fills the views
 * for the mode. In modify mode a local file set through setImgPath replaces the stored cover on
 * save. Saving checks the trimmed name, builds a save request and sends it to addCollectionList in
 * both modes. Success closes everything and posts RefreshCollectionList; failure toasts and leaves
 * the popup open.
 */
package cn.zendera.friends.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.OSSUtils;
import cn.zendera.friends.utils.RetrofitUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.widget.DialogLayout;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

public class PupCreatAtlas extends BasePopupWindow {

    private View popupView;
    private Context context;
    private EditText etName;
    private Button btCreat;
    private ImageView ivAdd;
    private TextView tvHint;
    private TextView tvTitle;
    /**
     * Local path of a replacement cover. While it is empty, saves reuse the existing ico.
     */
    public String imgPath;
    private OSSUtils oss;
    /**
     * Null selects create mode, and it is never reassigned after construction.
     */
    private Tu.LikeCatInfo likeCatInfo = null;
    private DialogLayout dialogLayout;
    /**
     * Posted on RxBus after a successful save, and by PupAtlasMore after a delete.
     */
    public static final String RefreshCollectionList = "RefreshCollectionList";
    private Activity activity;

    public PupCreatAtlas(Context context, Activity activity, Tu.LikeCatInfo info) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.likeCatInfo = info;
    }

    @Override
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.pup_creat_atlas);
        tvHint = popupView.findViewById(R.id.tv_hint);
        tvTitle = popupView.findViewById(R.id.tv_title);
        etName = popupView.findViewById(R.id.et_name);
        ivAdd = popupView.findViewById(R.id.iv_add);
        btCreat = popupView.findViewById(R.id.bt_create);
        btCreat.setOnClickListener((View view) -> {
            String name = etName.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces is rejected like an empty one.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请填写图集名称");
                return;
            }
            createAtlas(name);
        });
        // The cover picker can only be reached in modify mode, since create mode hides ivAdd.
        ivAdd.setOnClickListener(v -> {
            PupPublish pupPublish = new PupPublish(activity);
            pupPublish.setPopupGravity(Gravity.CENTER);
            pupPublish.showPopupWindow();
            MyApplication.CoverOrPublish = "CollectionCover";
        });

        return popupView;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // oss and dialogLayout exist only after a show through this no-argument overload, and
        // createAtlas uses both.
        oss = new OSSUtils(context);
        dialogLayout = new DialogLayout(context);
        // Create mode hides the cover hint and image and keeps the layout's own title and button
        // text.
        if (likeCatInfo == null) {
            tvHint.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
        } else {
            tvTitle.setText(context.getResources().getString(R.string.txt_atlas_modify_info));
            etName.setText(likeCatInfo.getTitle());
            tvHint.setText(context.getResources().getString(R.string.txt_modify_cover_hint));
            btCreat.setText(context.getResources().getString(R.string.txt_modify));
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_error)
                    .placeholder(R.mipmap.placeholder);
            Glide.with(context)
                    .load("http://media-bucket.example/" + likeCatInfo.getIco())
                    .apply(options)
                    .into(ivAdd);
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }

    /**
     * Writes the decoded file into ivAdd at once, so the content view must already exist.
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
        ivAdd.setImageBitmap(BitmapFactory.decodeFile(imgPath));
    }

    private void createAtlas(String name) {
        Tu.ReqLikeCatSave req;
        if (likeCatInfo == null) {
            // Create requests carry only title and user id, with no catId or ico.
            req = Tu.ReqLikeCatSave.newBuilder()
                    .setTitle(name)
                    .setUserId(MyApplication.getLoginUser().getId())
                    .build();
        } else {
            // A chosen local image is uploaded first, inside the click handler, and the path it
            // returns is used; without one the existing ico is kept.
            String ico = TextUtils.isEmpty(imgPath) ? likeCatInfo.getIco() : oss.uploadFile(imgPath, OSSUtils.TYPE_IMAGE).getPath();
            req = Tu.ReqLikeCatSave.newBuilder()
                    .setIco(ico)
                    .setCatId(likeCatInfo.getCatId())
                    .setTitle(name)
                    .setUserId(MyApplication.getLoginUser().getId())
                    .build();
        }
        byte[] bytes = req.toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                .addCollectionList(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                    dialogLayout.show();
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        dialogLayout.dismiss();
                        // The popup closes only on success, so after a failed save the typed name
                        // stays for another try.
                        PupCreatAtlas.this.dismiss();
                        RxBus.getDefault().post(RefreshCollectionList);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        dialogLayout.dismiss();
                    }
                });
    }


}
