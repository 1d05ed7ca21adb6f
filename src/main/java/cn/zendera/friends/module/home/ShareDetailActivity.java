/*
 * Shows one shared image with an editable text box, plus a tab strip of text-suggestion pages, one
 * per mood from MyApplication.getListTxtNew(). Tapping a suggestion replaces the box's text
 * through the TextCallBack each page receives. Checking a share-target radio button copies any
 * non-empty text to the clipboard, shows a hint dialog once, and then calls shares. That method
 * opens ShareUtils.showShare for QZone, Sina Weibo or WeChat Moments and unchecks the button so
 * the same target can be picked again. A share reported as successful is sent to the server using
 * the content id held in MyApplication.info.
 */
package cn.zendera.friends.module.home;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RadioButton;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityShareDetailBinding;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.utils.ShareUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

import res.Tu;

@EnableDragToClose()
public class ShareDetailActivity extends BaseActivity<ActivityShareDetailBinding, HomeViewModel> {

    /**
     * Read from the "img" intent extra and used twice: as the last part of the image address and
     * as the image argument to every showShare call.
     */
    private String imgHash;
    /**
     * Holds one fragment per mood, in the same order as the tab titles built in initData.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public HomeViewModel initViewModel() {
        return new HomeViewModel(this);
    }

    @Override
    public void initParam() {
        super.initParam();
        // Null when the intent carries no "img" extra.
        imgHash = getIntent().getStringExtra("img");
    }

    @Override
    public void initData() {
        super.initData();

        HigtApiEffects.setStatusBar(ShareDetailActivity.this, false);
        List<Tu.MoodInfo> listTxt = MyApplication.getListTxtNew();
        // Titles and fragments are filled by the same index, so tab i shows the page for mood i;
        // for example, three moods give three titles and three pages.
        String[] strings = new String[listTxt.size()];
        for (int i = 0; i < listTxt.size(); i++) {
            strings[i] = listTxt.get(i).getMoodName();

            Bundle bundle = new Bundle();
            bundle.putInt("moodId", listTxt.get(i).getMoodId());
            ShareTextFragment shareTextFragment = new ShareTextFragment();
            shareTextFragment.setArguments(bundle);
            // The chosen suggestion overwrites the whole box rather than being appended.
            shareTextFragment.setCallBack(text -> binding.etContent.setText(text));
            fragments.add(shareTextFragment);
        }

        binding.tab.setViewPager(binding.viewPager, strings, this, fragments);

        RequestOptions options = new RequestOptions();
        // If the load fails, the default error image is shown in place of the shared picture.
        options.error(R.mipmap.default_error);
        Glide.with(this).load("http://image-bucket.example/" + imgHash).apply(options).into(binding.ivImage);

        binding.ivBack.setOnClickListener(view -> finish());
        binding.rg.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Unchecking after a share made from the hint dialog calls back again with that button.
            if (!((RadioButton) radioGroup.findViewById(checkedId)).isChecked()) return;
            // The text is trimmed, so whitespace-only text counts as empty and shares at once
            // without touching the clipboard.
            String content = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                shares(checkedId);
            } else {
                // The text is copied so it can be pasted on the share screen that opens next.
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(content);
                // The flag is written right after show(), before the user answers, so the hint
                // appears at most once even if the dialog is never confirmed.
                if (!SPUtils.getInstance().getBoolean("first")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShareDetailActivity.this);
                    // Cancelling with back or an outside tap still shares, so dismissing the hint
                    // never swallows the tap on the share target.
                    builder.setOnCancelListener(dialog -> shares(checkedId));
                    builder.setMessage("文本内容已添加到粘贴板，可在下个界面直接粘贴编辑好的文本内容！").setTitle("提示")
                            .setNegativeButton("确定", (dialog, which) -> shares(checkedId)).show();
                    SPUtils.getInstance().put("first", true);
                } else {
                    shares(checkedId);
                }

            }


        });
    }

    /**
     * Each case re-reads the trimmed text at share time. An id outside the three cases does
     * nothing, and that button stays checked.
     */
    private void shares(int checkedId) {
        switch (checkedId) {
            case R.id.rb_qq_zero:
                ShareUtils.showShare(this, QZone.NAME, binding.etContent.getText().toString().trim(), imgHash, new CallBack());
                // Unchecking fires the group listener again; the isChecked guard there turns that
                // second call into a no-op.
                binding.rbQqZero.setChecked(false);
                break;
            case R.id.rb_wei_bo:
                ShareUtils.showShare(this, SinaWeibo.NAME, binding.etContent.getText().toString().trim(), imgHash, new CallBack());
                binding.rbWeiBo.setChecked(false);
                break;
            case R.id.rb_wx_friends:
                ShareUtils.showShare(this, WechatMoments.NAME, binding.etContent.getText().toString().trim(), imgHash, new CallBack());
                binding.rbWxFriends.setChecked(false);
                break;
        }
    }


    @Override
    public int initContentView() {
        return R.layout.activity_share_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    /**
     * Reports the success using the content id from MyApplication.info, not imgHash.
     */
    private class CallBack implements ShareCallBack {
        @Override
        public void shareSuccess() {
            MyApplication.shareToServer(MyApplication.info.getContentId());
        }
    }

    public interface TextCallBack {
        void click(String text);
    }
}
