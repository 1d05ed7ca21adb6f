/*
 * Creates a new collection category or edits an existing one. The mode is chosen by whether a
 * serialized Tu.LikeCatInfo arrives in the info extra. initParam parses that extra, initViewModel
 * passes the result to CreateAtlasViewModel, and initData fills the form and shows the buttons for
 * the mode. Form values reach the view model through its name, hint, atlasStatus and imgPath
 * fields; imgPath is set from the picker results in onActivityResult. While the soft keyboard is
 * shown, the status row is moved up by the keyboard height.
 */
package cn.zendera.friends.module.collection;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityCreateAtlasBinding;
import cn.zendera.friends.widget.PupPublish;
import cn.zendera.friends.widget.SoftKeyBoardListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.List;

import res.Tu;

@EnableDragToClose
public class CreateAtlasActivity extends BaseActivity<ActivityCreateAtlasBinding, CreateAtlasViewModel> {
    /**
     * Stays null in create mode, which also covers a missing or empty extra and a parse failure.
     */
    private Tu.LikeCatInfo likeCatInfo = null;

    @Override
    public int initContentView() {
        return R.layout.activity_create_atlas;
    }

    @Override
    public int initVariableId() {
        return 6;
    }

    @Override
    public CreateAtlasViewModel initViewModel() {
        // The view model receives the parsed category only if initParam has already run.
        return new CreateAtlasViewModel(this, likeCatInfo);
    }

    @Override
    public void initParam() {
        super.initParam();
        try {
            byte[] bytes = getIntent().getByteArrayExtra("info");
            if (bytes != null && bytes.length != 0) {
                likeCatInfo = Tu.LikeCatInfo.parseFrom(bytes);
            }
        } catch (Exception e) {
            // A parse failure is only logged, and the screen falls back to create mode.
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // In edit mode, save and delete replace create, and the title, intro and status are copied
        // into both the view model and the input fields.
        if (likeCatInfo != null) {
            binding.tvTitle.setText("图集设置");
            binding.tvCreate.setVisibility(View.GONE);
            binding.tvSave.setVisibility(View.VISIBLE);
            viewModel.name.set(likeCatInfo.getTitle());
            viewModel.hint.set(likeCatInfo.getInfo());
            viewModel.atlasStatus = likeCatInfo.getStatus();
            binding.etName.setText(likeCatInfo.getTitle());
            binding.etIntroduce.setText(likeCatInfo.getInfo());
            // Uses the same mapping as the switch listener below: checked means status 1.
            binding.statusSwitch.setChecked(likeCatInfo.getStatus() == 1);
            binding.tvDelete.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_error)
                    .placeholder(R.mipmap.placeholder);
            // The icon is loaded from a remote media host by the category's ico path, with a
            // placeholder while loading and a fallback image on error.
            Glide.with(this)
                    .load("http://media-bucket.example/" + likeCatInfo.getIco())
                    .apply(options)
                    .into(binding.ivAdd);
        } else {
            binding.tvTitle.setText("创建图集");
            binding.tvDelete.setVisibility(View.GONE);
            binding.tvCreate.setVisibility(View.VISIBLE);
            binding.tvSave.setVisibility(View.GONE);
        }
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘弹出的时候会调用此方法，height为键盘高度

                anim(false, height);
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收起的时候会调用此方法，height为键盘高度
                anim(true, height);
            }
        });
        binding.statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked gives 1 and unchecked gives 0, matching the initial setChecked(status ==
                // 1).
                viewModel.atlasStatus = isChecked ? 1 : 0;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and data is read without a null check. The album
        // returns a list of paths and only the first is used; the camera returns one path under
        // RESULT. Either way the file is decoded for the preview and its path is kept in imgPath.
        if (resultCode == RESULT_OK) {
            if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_ALBUM) {
                List<String> selectItems = data.getStringArrayListExtra("selectItems");
                binding.ivAdd.setImageBitmap(BitmapFactory.decodeFile(selectItems.get(0)));
                viewModel.imgPath.set(selectItems.get(0));
            } else if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_CAMERA) {
                String path = data.getStringExtra("RESULT");
                binding.ivAdd.setImageBitmap(BitmapFactory.decodeFile(path));
                viewModel.imgPath.set(path);
            }
        }
    }

    /**
     * TranslateAnimation only moves the drawing, so the bottom margin is set to match when the
     * animation ends. With a keyboard height of 600, showing slides rlStatus up 600 and then sets
     * the margin to 600. Hiding slides it down 600 and resets the margin to 0.
     */
    private void anim(boolean hide, int dist) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rlStatus.getLayoutParams();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, hide ? dist : -dist);
        animation.setDuration(100);//设置动画持续时间
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                params.bottomMargin = hide ? 0 : dist;
                binding.rlStatus.setLayoutParams(params);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.rlStatus.startAnimation(animation);
    }

}
