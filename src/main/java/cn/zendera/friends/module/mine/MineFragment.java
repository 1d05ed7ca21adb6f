/*
 * Shows the logged-in user's profile and redraws it from the user stored in MyApplication whenever
 * MineViewModel toggles infoStatus. The view model already fetches the user in its onCreate, so
 * onResume skips the first resume and refreshes only on later returns to the screen. Cover images
 * picked through the PupPublish popup come back in onActivityResult and go to uploadCover. That
 * happens only while the shared CoverOrPublish flag reads Cover, which the setCover command sets,
 * so picker results meant for other flows are ignored here.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Observable;
import android.text.TextUtils;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.databinding.FragmentMineBinding;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.widget.PupPublish;

import com.bumptech.glide.Glide;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

import res.Tu;

public class MineFragment extends BaseFragment<FragmentMineBinding, MineViewModel> {

    /**
     * True until the first onResume, which would otherwise repeat the view model's initial fetch.
     */
    private boolean isFirst = true;

    @Override
    public MineViewModel initViewModel() {
        return new MineViewModel(getActivity());
    }

    @Override
    public void initParam() {
        super.initParam();
        isVisibleToUser = true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // infoStatus is flipped on each successful refresh, so a change in either direction means
        // new user data has been stored.
        viewModel.infoStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showUserInfo();
            }
        });
    }

    private void showUserInfo() {
        // A refresh can finish after the fragment is torn down or detached (no fragment manager),
        // so drawing is skipped then.
        if (getFragmentManager() == null || getFragmentManager().isDestroyed()) {
            return;
        }
        Tu.UserInfo user = MyApplication.getLoginUser();
        if (!TextUtils.isEmpty(user.getHeadHash())) {
            // Head hashes that already hold a full URL are loaded as they are; bare hashes get the
            // fixed image host prefix.
            if (user.getHeadHash().contains("http")) {
                Glide.with(this).load(user.getHeadHash()).into(binding.rivHead);
            } else {
                Glide.with(this).load("http://images.example/" + user.getHeadHash()).into(binding.rivHead);
            }
        }

        // The integral count is shown raw, while the four counters below go through
        // NumberUtils.format.
        binding.tvIntegral.setText(String.valueOf(user.getIntegralNum()));
        binding.tvName.setText(user.getNickName());
        // With no cover hash, the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(user.getHomepageHash())) {
            Glide.with(this).load("http://images.example/" + user.getHomepageHash()).into(binding.ivImage);
        }
        binding.tvMyWorksCount.setText(NumberUtils.format(user.getContentNum()));
        binding.tvMyFansCount.setText(NumberUtils.format(user.getFansNum()));
        binding.tvMyFocusCount.setText(NumberUtils.format(user.getFocusNum()));
        binding.tvMyCollectionCount.setText(NumberUtils.format(user.getLikeNum()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK &&
                MyApplication.CoverOrPublish.equals("Cover")) {
            if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_ALBUM) {
                List<String> path = data.getStringArrayListExtra("selectItems");
                viewModel.uploadCover(path.get(0));
            } else if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_CAMERA) {
                final String path = data.getStringExtra("RESULT");
                viewModel.uploadCover(path);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
        }else{
            viewModel.refreshUser();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
