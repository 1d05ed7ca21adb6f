/*
 * Share sheet for one piece of content that offers WeChat, WeChat Moments, QQ, QZone and Sina
 * Weibo through ShareUtils. The mode passed in decides what is shared: for mode 1, showPopupWindow
 * sets text to the content's info; for any other mode it sets imgHash to the first resource's hash
 * and shows a link to ShareDetailActivity. Views are looked up in onCreateContentView and wired in
 * setListeners, and showPopupWindow relies on tvText having been found by then. Each platform tap
 * passes the current text, imgHash and ShareCallBack to showShare.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.module.home.ShareCallBack;
import cn.zendera.friends.module.home.ShareDetailActivity;
import cn.zendera.friends.utils.ShareUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

/**
 * 点击分享按钮对话框
 */

public class PupShare extends BasePopupWindow {

    private Tu.ContentInfo contentInfo;
    private RadioGroup rg;
    private ImageView ivClose;
    private TextView tvText;
    private RadioButton rbWx;
    private RadioButton rbWxFriends;
    private RadioButton rbQQ;
    private RadioButton rbQQZero;
    private RadioButton rbSina;
    private Context context;
    private ShareCallBack shareCallBack;
    /**
     * After showPopupWindow, one of imgHash and text is set and the other is null; both start as
     * null.
     */
    private String imgHash;
    private String text;
    /**
     * A value of 1 means text-only sharing; any other value shares the first image of the content.
     */
    private int mode;

    public PupShare(Context context, Tu.ContentInfo contentInfo, int mode, ShareCallBack shareCallBack) {
        super(context);
        this.context = context;
        this.contentInfo = contentInfo;
        this.mode = mode;
        this.shareCallBack = shareCallBack;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_share);
        rg = view.findViewById(R.id.rg);
        ivClose = view.findViewById(R.id.iv_close);
        tvText = view.findViewById(R.id.tv_add_text);
        rbWx = view.findViewById(R.id.rb_wx);
        rbWxFriends = view.findViewById(R.id.rb_wx_friends);
        rbQQ = view.findViewById(R.id.rb_qq);
        rbQQZero = view.findViewById(R.id.rb_qq_zero);
        rbSina = view.findViewById(R.id.rb_wei_bo);
        setListeners();
        return view;
    }

    private void setListeners() {
        ivClose.setOnClickListener(view -> dismiss());
        // In mode 1 this view is hidden by showPopupWindow and clicks are ignored; otherwise it
        // opens ShareDetailActivity with the first resource hash under "img".
        tvText.setOnClickListener(view -> {
            if (mode != 1) {
                Intent intent = new Intent(context, ShareDetailActivity.class);
                intent.putExtra("img", contentInfo.getResListList().get(0).getResHash());
                context.startActivity(intent);
                dismiss();
            }
        });
        // Each case starts the share for its platform and then unchecks its button, so no platform
        // stays selected in the group.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_wx:
                    ShareUtils.showShare(context, Wechat.NAME, text, imgHash, shareCallBack);
                    rbWx.setChecked(false);
                    break;
                case R.id.rb_wx_friends:
                    ShareUtils.showShare(context, WechatMoments.NAME, text, imgHash, shareCallBack);
                    rbWxFriends.setChecked(false);
                    break;
                case R.id.rb_qq:
                    ShareUtils.showShare(context, QQ.NAME, text, imgHash, shareCallBack);
                    rbQQ.setChecked(false);
                    break;
                case R.id.rb_qq_zero:
                    ShareUtils.showShare(context, QZone.NAME, text, imgHash, shareCallBack);
                    rbQQZero.setChecked(false);
                    break;
                case R.id.rb_wei_bo:
                    ShareUtils.showShare(context, SinaWeibo.NAME, text, imgHash, shareCallBack);
                    rbSina.setChecked(false);
                    break;
            }
        });
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (mode == 1) {
            tvText.setVisibility(View.GONE);
            text = contentInfo.getInfo();
            imgHash = null;
        } else {
            tvText.setVisibility(View.VISIBLE);
            text = null;
            // get(0) throws if the content has no resources, so any mode other than 1 needs at
            // least one resource.
            imgHash = contentInfo.getResListList().get(0).getResHash();
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Uses the same actionsheet_dialog_in and actionsheet_dialog_out anim resources as the
        // other action sheets.
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out);
    }

}
