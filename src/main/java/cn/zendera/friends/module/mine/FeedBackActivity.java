/*
 * Collects feedback text, an optional image and an optional contact, and hands them to
 * FeedBackViewModel.commit. The image path comes back through onActivityResult after the picker
 * popup opened by the view model returns, under either the album or the camera request code. It is
 * kept in img for the next commit. Empty content is rejected with a toast before any request is
 * made.
 */
package cn.zendera.friends.module.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityFeedBackBinding;
import cn.zendera.friends.widget.PupPublish;

import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity<ActivityFeedBackBinding, FeedBackViewModel> {

    /**
     * Local file path of the chosen image; the empty default tells commit there is no attachment.
     */
    private String img = "";

    @Override
    public FeedBackViewModel initViewModel() {
        return new FeedBackViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        binding.tvCommit.setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty, so it is rejected below.
            String content = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请填写反馈的内容");
                return;
            }
            viewModel.commit(content, img,binding.etEmail.getText().toString().trim());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_ALBUM) {
                // Album results carry a list and only its first entry is used; camera results
                // carry one path under RESULT.
                List<String> path = data.getStringArrayListExtra("selectItems");
                binding.ivAdd.setImageBitmap(BitmapFactory.decodeFile(path.get(0)));
                img = path.get(0);
            } else if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_CAMERA) {
                String path = data.getStringExtra("RESULT");
                binding.ivAdd.setImageBitmap(BitmapFactory.decodeFile(path));
                img = path;
            }
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
