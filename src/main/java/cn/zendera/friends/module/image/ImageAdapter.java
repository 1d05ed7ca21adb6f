/*
 * Binds each content item to a card in a two-column image feed. onBindVH fills the binding, sizes
 * and loads the cover through setImageParams, picks the heart icon from the like flag, then wires
 * the clicks through setListeners. Report and collection clicks hand their results to the
 * FuncCallBack given to setFuncCallBack. Image and share clicks also park the item in the static
 * MyApplication.info. A finished share replaces the item in mList with a copy whose share count is
 * one higher.
 */
package cn.zendera.friends.module.image;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterImageBinding;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.module.home.OthersHomeActivity;
import cn.zendera.friends.module.mine.MyWorksActivity;
import cn.zendera.friends.utils.DeviceUtils;
import cn.zendera.friends.widget.PupCollectionList;
import cn.zendera.friends.widget.PupMore;
import cn.zendera.friends.widget.PupShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class ImageAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {

    /**
     * Receives block-list and collection actions. It is only assigned in setFuncCallBack, so that
     * call has to come before any more or collection click on a card.
     */
    private FuncCallBack funcCallBack;
    /**
     * Kept as an Activity because the scene transition and the popups below are built from it.
     */
    private Activity context;


    public ImageAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        AdapterImageBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_image, parent, false);
        return new BaseViewHolder<>(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterImageBinding binding = (AdapterImageBinding) holder.getBinding();
        Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);

        setImageParams(info, binding);
        // The share row's params are read here so alignWithParent can be turned on below. The same
        // object is written back with setLayoutParams so the change takes effect on layout.
        RelativeLayout.LayoutParams shareLP = (RelativeLayout.LayoutParams) binding.llShare.getLayoutParams();
        if (info.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
            binding.llCollection.setVisibility(View.VISIBLE);
            binding.ivShare.setVisibility(View.GONE);
            binding.ivMore.setVisibility(View.GONE);
        } else {
            binding.ivMore.setVisibility(View.GONE);
            binding.ivShare.setVisibility(View.GONE);
            binding.llCollection.setVisibility(View.VISIBLE);

        }
        shareLP.alignWithParent = true;
        binding.llShare.setLayoutParams(shareLP);

        // The heart reflects the current like flag: red when liked, gray otherwise.
        if (info.getIsLike()) {
            binding.ivCollection.setImageResource(R.mipmap.collection_red);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.collection_gray);
        }

        setListeners(position, info, binding);


    }

    private void setListeners(int position, Tu.ContentInfo info, AdapterImageBinding binding) {
        //举报
        binding.ivMore.setOnClickListener(v -> {
            // The popup gets a callback that asks the host to block the item at this adapter
            // position.
            PupMore pupHomeMore = new PupMore(this.context, info, () -> {
                funcCallBack.blackList(position);
            });
            pupHomeMore.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pupHomeMore.showPopupWindow();
        });

        //图片详情
        binding.img.setOnClickListener(v -> {
            Intent intent = new Intent(this.context, ImageActivity.class);
            // The whole item goes to ImageActivity through the static MyApplication.info. Only the
            // first resource's hash, height and width travel as extras, and an item with no
            // resources opens with no extras at all.
            MyApplication.info = info;
            if(info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
            }
            // The shared-element transition named image needs API 21, so older devices start the
            // activity without options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this.context, binding.img, "image");
                this.context.startActivity(intent, compat.toBundle());
            } else {
                this.context.startActivity(intent);
            }

        });

        //收藏/喜欢
        binding.llCollection.setOnClickListener(v -> {
            // An already liked item is reported to the callback at once, with 0 as the last
            // argument. An unliked one opens PupCollectionList anchored to the button, and that
            // popup reports the choice through the same callback.
            if (info.getIsLike()) {
                funcCallBack.collection(position, info.getIsLike(), 0);
            } else {
                PupCollectionList pupCollectionList = new PupCollectionList(context, position, info.getIsLike(), funcCallBack);
                pupCollectionList.setPopupGravity(Gravity.CENTER | Gravity.START);
                pupCollectionList.showPopupWindow(binding.llCollection);
            }
        });

        //分享
        binding.llShare.setOnClickListener(v -> {
            // Sharing needs a first resource, so an item with an empty resource list stops here
            // with a short toast.
            if(info.getResListList().size() <= 0) {
                ToastUtils.showShort("图片不存在");
                return;
            }
            MyApplication.info = info;
            PupShare pupShare = new PupShare(this.context, info, 2, () -> {
                // The item is rebuilt from its builder with the share count raised by one, so 4
                // becomes 5. The copy is swapped into mList and only that row is rebound, then the
                // server is told using the content id of the captured item.
                Tu.ContentInfo newInfo = Tu.ContentInfo.newBuilder(info)
                        .setShareNum(info.getShareNum() + 1)
                        .build();
                mList.set(position, newInfo);
                notifyItemChanged(position);
                MyApplication.shareToServer(info.getContentId());

            });
            pupShare.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pupShare.showPopupWindow();
        });

        //头像
        binding.rivHead.setOnClickListener(v -> {
            // Tapping your own avatar opens MyWorksActivity. Anyone else's opens
            // OthersHomeActivity with their user id and follow flag.
            if (info.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
                Intent intent = new Intent(this.context, MyWorksActivity.class);
                this.context.startActivity(intent);
            } else {
                Intent intent = new Intent(this.context, OthersHomeActivity.class);
                intent.putExtra("other", info.getUser().getUserId());
                intent.putExtra("focus", info.getUser().getIsFocus());
                this.context.startActivity(intent);
            }
        });
    }

    /**
     * Sizes the image view before loading, so the staggered grid gets a height even while the
     * placeholder shows.
     */
    private void setImageParams(Tu.ContentInfo info, AdapterImageBinding binding) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_error)
                .placeholder(R.mipmap.placeholder);
        ViewGroup.LayoutParams layoutParams = binding.img.getLayoutParams();
        int displayHeight = DeviceUtils.getDisplayHeight(this.context);
        int displayWidth = DeviceUtils.getDisplayWidth(this.context);
        // max is the width of one column: the screen width minus two space_16 margins, halved.
        // With a 1080 px screen and a 48 px margin it is (1080 - 96) / 2 = 492.
        float max = ((DeviceUtils.getDisplayWidth(this.context) - this.context.getResources().getDimension(R.dimen.space_16) * 2) / 2);

        if(info.getResListList().size() > 0) {
            int height = info.getResListList().get(0).getResHeight();
            int width = info.getResListList().get(0).getResWidth();

            // A zero side would divide by zero in the ratios below, so such an image gets the
            // square error layout instead.
            if(height != 0 && width != 0) {
                float min = max / width;
                float minH = height;
                float dw = (float) displayWidth / displayHeight;
                float dh = (float) width / height;
                layoutParams.width = (int) max;
                // Example with max 492 on a 1080x1920 screen. A 1000-wide, 500-high image gives
                // min 0.492 and dh 2, which is at least dw 0.5625, so the height is 500 × 0.492 =
                // 246. A 1000x2000 image gives dh 0.5 < dw, so the height is 1920 × 0.492 = 944.
                if (min < 1) {
                    layoutParams.height = dh >= dw ? (int) (minH * min) : (int) (displayHeight * min);
                    // The height is capped at half the screen height, for example 960 px on a 1920
                    // px screen.
                    layoutParams.height = layoutParams.height < displayHeight * 0.5 ? layoutParams.height : (int) (displayHeight * 0.5);
                } else {
                    // Images narrower than the column keep their aspect ratio at column width. A
                    // 200x100 image gives dh 2, so the height is 492 / 2 = 246.
                    layoutParams.height = (int) (max / dh);
                }
                binding.img.setLayoutParams(layoutParams);
                Glide.with(this.context).load("http://images.example/" + info.getResListList().get(0).getResHash()).apply(options).into(binding.img);
            } else {
                // With no usable size, the card becomes a max-by-max square showing the error
                // image, and no request is made.
                layoutParams.width = (int) max;
                layoutParams.height = (int) max;
                binding.img.setLayoutParams(layoutParams);
                binding.img.setImageResource(R.mipmap.default_error);
            }
        } else {
            layoutParams.width = (int) max;
            layoutParams.height = (int) max;
            binding.img.setLayoutParams(layoutParams);
            binding.img.setImageResource(R.mipmap.default_error);
        }

    }


    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
