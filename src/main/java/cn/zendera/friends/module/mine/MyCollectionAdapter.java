/*
 * Binds each saved content item to a collection row and turns taps on the row into navigation,
 * popups and calls back to its owner. onBindVH fills text, counts and the follow button from the
 * item, restores the expanded or collapsed text from the shared expanded set, and sizes the image
 * from the first resource's stored width and height before Glide loads it. setListeners then
 * rebinds every click handler so it captures the current position and item. Follow, move and
 * delete actions go to the FuncCallBack and DeleteCallBack set from outside, so both must be set
 * before a row is tapped.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterCollectionBinding;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.module.home.OthersHomeActivity;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.utils.TimeFormatUtils;
import cn.zendera.friends.widget.PupCollectionList;
import cn.zendera.friends.widget.PupCopy;
import cn.zendera.friends.widget.PupShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.Set;

import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class MyCollectionAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {

    /**
     * Called only when the delete confirmation is accepted, with the row's bound position.
     */
    private DeleteCallBack deleteCallBack;
    private Activity context;
    /**
     * Receives follow taps and is passed on to the move popup, so setFuncCallBack must run before
     * those taps happen.
     */
    private FuncCallBack funcCallBack;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    public MyCollectionAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        AdapterCollectionBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_collection, parent, false);
        return new BaseViewHolder<>(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterCollectionBinding binding = (AdapterCollectionBinding) holder.getBinding();
        Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);
        binding.tvTime.setText(TimeFormatUtils.convertToSimpleStrDate(info.getCreatedTime()));
        binding.tvShareCount.setText(NumberUtils.format(info.getShareNum()) + "分享");
        binding.tvViews.setText(NumberUtils.format(info.getViewNum()) + "浏览");
        // Rows posted by the logged-in user hide the follow button, since a user cannot follow
        // themselves.
        if (info.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
            binding.tvFocus.setVisibility(View.GONE);
        } else {
            binding.tvFocus.setVisibility(View.VISIBLE);
        }
        // Label and background are set even when the button is hidden, so a recycled row never
        // keeps another item's follow state.
        if (info.getUser().getIsFocus()) {
            binding.tvFocus.setText("已关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_cancel_focus);

        } else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_focus);
        }
        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // 100 lines stands in for no limit when expanded; 3 matches the count the draw listener
        // checks against.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        binding.tvAll.setText(open ? "收起" : "查看全部");
        // These options apply only to the network load; the zero-size and no-resource branches set
        // the error drawable directly.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_error)//加载失败显示图片
                .placeholder(R.mipmap.placeholder);
        // Type 1 is text only, 2 is image only and 3 is both; any other type leaves visibility as
        // the recycled row last had it.
        if (info.getType() == 1) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
        } else if (info.getType() == 2) {
            binding.tvContent.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
        } else if (info.getType() == 3) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
        }
        if (info.getType() == 2 || info.getType() == 3) {
            // This is the view's own LayoutParams object, changed in place and reapplied in each
            // branch below.
            ViewGroup.LayoutParams params = binding.ivImage.getLayoutParams();
            // Only the first resource is shown and sized.
            if (info.getResListList().size() > 0) {
                int h = info.getResListList().get(0).getResHeight();
                int w = info.getResListList().get(0).getResWidth();
                binding.ivImage.setMaxHeight(500);
                binding.ivImage.setMaxWidth(500);
                // A zero dimension would make the ratio checks below divide by zero, so the row
                // falls back to a fixed 170 square with the error image and no load.
                if (h == 0 || w == 0) {
                    params.width = 170;
                    params.height = 170;
                    binding.ivImage.setLayoutParams(params);
                    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A load still pending from the row's earlier item must not replace it.
                    Glide.with(context).clear(binding.ivImage);
                    binding.ivImage.setImageResource(R.mipmap.default_error);
                } else {
                    // Taller than wide: the height decides the bucket (over 500, over 170, or
                    // small) and the width follows from it.
                    if (h > w) {
                        if (h > 500) {
                            // Integer division, so 1600x500 gives 3 and a 120-wide cropped strip,
                            // while 1200x500 gives 2 and keeps the natural width with FIT_START.
                            if (h / w >= 3) {
                                params.width = 120;
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                            }
                            // Both tall cases cap the height at 500; only the width and scale type
                            // differ.
                            params.height = 500;
                            binding.ivImage.setLayoutParams(params);
                        } else if (h > 170) {
                            // A narrow mid-height image, such as 300 high by 100 wide, is widened
                            // to 170 and cropped so it does not become a thin sliver.
                            if (w < 170) {
                                params.width = 170;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.ivImage.setLayoutParams(params);
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.ivImage.setLayoutParams(params);
                                binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                            }

                        } else {
                            // Images up to 170 high are shown as a cropped 170 square.
                            params.width = 170;
                            params.height = 170;
                            binding.ivImage.setLayoutParams(params);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                    } else if (h < w) {
                        if (w > 500) {
                            if (w / h >= 3) {
                                params.height = 120;
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                            }
                            params.width = 500;
                            binding.ivImage.setLayoutParams(params);
                        } else if (w > 170) {
                            if (h < 170) {
                                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.height = 170;
                                binding.ivImage.setLayoutParams(params);
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.ivImage.setLayoutParams(params);
                                binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                            }
                        } else {
                            params.width = 170;
                            params.height = 170;
                            binding.ivImage.setLayoutParams(params);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        if (h > 500) {
                            params.width = 500;
                            params.height = 500;
                            binding.ivImage.setLayoutParams(params);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (h > 170) {
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(params);
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        } else {
                            params.width = 170;
                            params.height = 170;
                            binding.ivImage.setLayoutParams(params);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                    // The URL is a fixed base followed by the resource hash; Glide ties the
                    // request to the activity's lifecycle.
                    Glide.with(context).load("http://media-storage.example/" + info.getResListList().get(0).getResHash())
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    params.width = 170;
                                    params.height = 170;
                                    binding.ivImage.setLayoutParams(params);
                                    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false leaves Glide to set the drawable on the view
                                    // as usual.
                                    return false;
                                }
                            }).into(binding.ivImage);
                }
            } else {
                // No resources at all: the same 170-square error state as the zero-size case.
                params.width = 170;
                params.height = 170;
                binding.ivImage.setLayoutParams(params);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).clear(binding.ivImage);
                binding.ivImage.setImageResource(R.mipmap.default_error);
            }
        }
        // Listeners are set on every bind so each lambda captures this row's position and item
        // rather than those of an earlier item in the recycled view.
        setListeners(position, info, binding);
    }

    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    /**
     * Position and info are captured by every listener below, so a later list change that shifts
     * rows is only seen after the row is rebound.
     */
    private void setListeners(int position, Tu.ContentInfo info, AdapterCollectionBinding binding) {
        // Line count is only known after layout, so it is checked on draw. More than the 3 lines
        // shown collapsed shows the tvAll toggle. The listener reads only this row's views, so each
        // row adds it once.
        if (binding.tvContent.getTag(R.id.tv_all) == null) {
            binding.tvContent.setTag(R.id.tv_all, true);
            binding.tvContent.getViewTreeObserver().addOnDrawListener(() -> {
                if (binding.tvContent.getLineCount() > 3) {
                    binding.tvAll.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
            });
        }
        // The current label decides the direction; the content id is stored so rebinding and
        // recycling keep the state, and notifyItemChanged rebinds the row from the expanded set.
        binding.tvAll.setOnClickListener(v -> {
            if (binding.tvAll.getText().toString().trim().equals("查看全部")) {
                binding.tvContent.setMaxLines(100);
                binding.tvAll.setText("收起");
                expanded.add(info.getContentId());
            } else {
                binding.tvContent.setMaxLines(3);
                binding.tvAll.setText("查看全部");
                expanded.remove(info.getContentId());
            }
            notifyItemChanged(position);
        });

        // Only the position and current follow state are passed; the callback decides whether to
        // follow or unfollow.
        binding.tvFocus.setOnClickListener(v -> funcCallBack.focus(position, info.getUser().getIsFocus()));
        binding.llRemove.setOnClickListener(v -> {
            // The move popup gets the position, like flag and callback so its choice reaches
            // FuncCallBack.collection with this row.
            PupCollectionList list = new PupCollectionList(context, position, info.getIsLike(), funcCallBack);
            list.setPopupGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            list.showPopupWindow(binding.llRemove);
        });
        // The item is also put in the static MyApplication.info for the image screen; size and
        // hash extras are sent only when a first resource exists.
        binding.ivImage.setOnClickListener(v -> {
            Intent intent = new Intent(context, ImageActivity.class);
            if (info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
                intent.putExtra("share", 1);
                MyApplication.info = info;
            }
            // The shared-element transition named image needs API 21 or later; older devices start
            // the activity without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, binding.ivImage, "image");
                context.startActivity(intent, optionsCompat.toBundle());
            } else {
                context.startActivity(intent);
            }
        });
        binding.llShare.setOnClickListener(v -> {
            // Sharing needs either text-only content or at least one resource; an image or mixed
            // item with no resources shows a toast instead.
            if (info.getType() == 1 || info.getResListList().size() > 0) {
                // 1 shares plain text, 2 shares content with an image
                int flag;
                if (info.getType() != 1) {
                    flag = 2;
                } else {
                    flag = 1;
                }
                MyApplication.info = info;
                // The callback runs after a share completes: the item is rebuilt with shareNum
                // plus one, since the message cannot be changed in place, put back at the bound
                // position, redrawn, and the share reported by content id.
                PupShare share = new PupShare(context, info, flag, () -> {
                    Tu.ContentInfo ci = Tu.ContentInfo.newBuilder(info).setShareNum(info.getShareNum() + 1).build();
                    mList.set(position, ci);
                    //界面状态刷新
                    notifyItemChanged(position);
                    MyApplication.shareToServer(info.getContentId());
                });
                share.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                share.showPopupWindow();
            } else {
                ToastUtils.showShort("图片不存在");
            }
        });
        // The user's own avatar opens their works screen; anyone else's opens their home page and
        // reports a view of this content.
        binding.rivOtherHead.setOnClickListener(v -> {
            if (info.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
                Intent intent = new Intent(context, MyWorksActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OthersHomeActivity.class);
                intent.putExtra("other", info.getUser().getUserId());
                intent.putExtra("focus", info.getUser().getIsFocus());
                context.startActivity(intent);
                MyApplication.lookToServer(info.getContentId());
            }
        });
        // Returning false does not consume the long press, so other long-press handling on the
        // view can still run.
        binding.tvContent.setOnLongClickListener(v -> {
            PupCopy pup = new PupCopy(context, binding.tvContent.getText().toString());
            pup.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pup.showPopupWindow(binding.tvContent);
            return false;
        });
        // The name always opens the author's home page, even for the user's own items, and reports
        // no view.
        binding.tvName.setOnClickListener(v -> {
            Intent intent = new Intent(context, OthersHomeActivity.class);
            intent.putExtra("other", info.getUser().getUserId());
            intent.putExtra("focus", info.getUser().getIsFocus());
            context.startActivity(intent);
        });
        // Cancel only dismisses the dialog; Delete hands the position to the callback, which does
        // the network delete and row removal.
        binding.llDelete.setOnClickListener(v -> {
            new AlertDialog.Builder(context)
                    .setMessage("确定要删除吗？")
                    .setNegativeButton("取消", (dialog, which) -> {
                    })//添加取消
                    .setPositiveButton("删除", (dialog, which) -> deleteCallBack.delete(position))//添加确定
                    .show();//在按键响应事件中显示此对话框

        });
    }
}
