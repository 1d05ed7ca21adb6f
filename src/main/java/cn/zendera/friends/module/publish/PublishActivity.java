/*
 * Hosts the publish screen in one of two modes, chosen by the "type" extra. Type 0 shows the image
 * at the "path" extra with moods from MyApplication.getList(); any other value shows a text box
 * with moods from getListTxt(). Tapping a tag in flNormal adds it to infoList, up to five and
 * without repeats, and flSelect shows that list through SelectAdapter; tapping a tag in flSelect
 * removes it. Mood ids, typed text and image path are copied into PublishViewModel fields, and the
 * view model uploads and sends them when publish is tapped. Results from the album or camera swap
 * in a new image.
 */
package cn.zendera.friends.module.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityPublishBinding;
import cn.zendera.friends.module.publish.camara.VideoActivity;
import cn.zendera.friends.utils.DeviceUtils;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.utils.ListUtils;
import cn.zendera.friends.widget.PupPublish;

import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

@EnableDragToClose
public class PublishActivity extends BaseActivity<ActivityPublishBinding, PublishViewModel> {

    private int type;
    private String path;
    private SelectAdapter selectAdapter;
    private NormalAdapter normalAdapter;
    private List<Tu.MoodInfo> infoList = new ArrayList<>();
    private List<Tu.MoodInfo> infoListAll = new ArrayList<>();

    @Override
    public PublishViewModel initViewModel() {
        return new PublishViewModel(this);
    }

    @Override
    public int initVariableId() {
        // data binding variable id of the view model
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
        // These are read here and copied into the view model only in initData, so initParam must
        // run first. A missing "type" defaults to 0, the image mode.
        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        HigtApiEffects.setStatusBar(this, true);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, false);
        // The view model builds its request from these fields, so they must be set before publish
        // can be tapped.
        viewModel.type = type;
        viewModel.imgPath = path;
        // In image mode publishing is allowed at once because the picture is the content. In text
        // mode the button stays disabled and dimmed to 0.4 until the text watcher sees at least
        // one character.
        if (type == 0) {
            infoListAll = MyApplication.getList();
            binding.etContent.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
            Bitmap bm = BitmapFactory.decodeFile(path);
            setImageParams(bm);
            binding.tvPublish.setEnabled(true);
            binding.tvPublish.setAlpha(1);
        } else {
            infoListAll = MyApplication.getListTxt();
            binding.etContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
            binding.tvPublish.setEnabled(false);
            binding.tvPublish.setAlpha(0.4f);
        }
        onListeners();
    }

    /**
     * Both adapters, and the view model's reference to selectAdapter, are set here. The publish
     * command's tag-count check therefore depends on this running from initData.
     */
    private void onListeners() {
        normalAdapter = new NormalAdapter(infoListAll,this);
        selectAdapter = new SelectAdapter(infoList, this);
        binding.flNormal.setAdapter(normalAdapter);
        binding.flSelect.setAdapter(selectAdapter);
        viewModel.setAdapter(selectAdapter);

        binding.flNormal.setOnTagClickListener((view, position, parent) -> {
            if (infoList.size() > 0) {
                // With five tags already chosen, a toast is shown and nothing is added; for
                // example, a sixth tap leaves infoList at five entries.
                if (infoList.size() >= 5) {
                    ToastUtils.showShort("最多选择5个标签");
                    return false;
                } else {
                    // Duplicates are rejected with a toast. The empty-list branch below skips this
                    // check because nothing can match yet.
                    if (ListUtils.Contains(infoList, infoListAll.get(position))) {
                        ToastUtils.showShort("已经选择过了");
                    } else {
                        infoList.add(infoListAll.get(position));
                        selectAdapter.notifyDataChanged();
                    }
                }
            } else {
                infoList.add(infoListAll.get(position));
                selectAdapter.notifyDataChanged();
            }
            // After every add, the view model gets the mood ids rebuilt from the whole list, not
            // just the new tag.
            viewModel.infoList = ListUtils.getMoodIdList(infoList);
            return false;
        });

        binding.flSelect.setOnTagClickListener((view, position, parent) -> {
            // The position is an index into infoList, the list given to SelectAdapter. Removing
            // first and then notifying keeps the shown tags in step with the list.
            infoList.remove(position);
            selectAdapter.notifyDataChanged();
            viewModel.infoList = ListUtils.getMoodIdList(infoList);
            return false;
        });

        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Content is synced on every edit in both modes. In image mode it only decides
                // which type number the view model sends.
                viewModel.content = binding.etContent.getText().toString();
                if (type == 1) {
                    if (binding.etContent.getText().toString().length() > 0) {
                        binding.tvPublish.setEnabled(true);
                        binding.tvPublish.setAlpha(1);
                    } else {
                        binding.tvPublish.setEnabled(false);
                        binding.tvPublish.setAlpha(0.4f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The album returns a list under "selectItems", and only its first entry is shown and
        // published. The camera returns a single path under VideoActivity.RESULT.
        if (resultCode == RESULT_OK) {
            if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_ALBUM) {
                ArrayList<String> list = intent.getStringArrayListExtra("selectItems");
                Bitmap bm = BitmapFactory.decodeFile(list.get(0));
                setImageParams(bm);
                // Storing the new path makes the next publish upload this picture rather than the
                // one from the launching intent.
                viewModel.imgPath = list.get(0);
            } else if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_CAMERA) {
                Bitmap bm = BitmapFactory.decodeFile(intent.getStringExtra(VideoActivity.RESULT));
                setImageParams(bm);
                viewModel.imgPath = intent.getStringExtra(VideoActivity.RESULT);
            }
        }
    }

    /**
     * Sizes ivImage from the bitmap's shape compared with the screen's. A bitmap no taller than it
     * is wide gets a height equal to the view's width plus 30. A taller one is scaled to the view
     * width, capped at a quarter of the screen height and raised to at least 260.
     */
    private void setImageParams(Bitmap bm) {
        int height = DeviceUtils.getDisplayHeight(this);
        int width = DeviceUtils.getDisplayWidth(this);
        float screenProportion = (float) height / width;
        int singleHeight = bm.getHeight();
        int singleWidth = bm.getWidth();
        float singleProportion = (float) singleHeight / singleWidth;
        ViewGroup.LayoutParams params = binding.ivImage.getLayoutParams();
        // Example: a 1200x800 bitmap has ratio 0.67, so with a view width of 900 the height
        // becomes 930.
        if (singleProportion <= 1) {
            params.height = params.width + 30;
        } else {
            // Example: a 1080x1920 screen (ratio 1.78), a 1000x1500 bitmap (ratio 1.5) and a view
            // width of 900 give propo 0.9 and h 1350. That is capped to 480, which is above 260,
            // so the height is 480.
            float propo = (float) params.width / singleWidth;
            int h;
            if (singleProportion < screenProportion) {
                h = (int) (singleHeight * propo);
            } else {
                // A bitmap proportionally taller than the screen goes straight to a quarter of the
                // screen height.
                h = height / 4;
            }
            params.height = h <= height / 4 ? h : height / 4;
            params.height = params.height >= 260 ? params.height : 260;
        }
        binding.ivImage.setLayoutParams(params);
        // Adjusting view bounds is turned off so the height set above is kept.
        binding.ivImage.setAdjustViewBounds(false);
        binding.ivImage.setImageBitmap(bm);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_publish;
    }
}
