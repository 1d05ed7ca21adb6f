/*
 * Shows each collected content item as a list row with counts, time, a visibility icon, a follow
 * button, text and a first image loaded through Glide, and wires the row's taps to activities,
 * popups and two callbacks. onBindVH fills the row, then setListeners attaches a one-shot pre-draw
 * step that places the "查看全部" link and the action bar once the text has laid out. Expanded rows
 * are remembered by content id in a set that lives across binds, so a recycled or rebound row
 * keeps its own expanded state. setFuncCallBack must run before a follow tap, because that handler
 * calls the callback directly.
 */
package cn.zendera.friends.module.collection;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterAllCollectionBinding;
import cn.zendera.friends.databinding.AdapterCollectionBinding;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.module.home.other.OthersHomeActivity;
import cn.zendera.friends.module.mine.DeleteCallBack;
import cn.zendera.friends.module.mine.MyWorksActivity;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.utils.TimeFormatUtils;
import cn.zendera.friends.widget.PupCopy;
import cn.zendera.friends.widget.PupOperation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.Set;

import res.Tu;

/**
 * Rows come from the base adapter's mList, and every view type uses the same layout.
 */
public class AllCollectionAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {

    /**
     * Kept as an Activity because it both loads images through Glide and starts activities,
     * including the scene transition that needs an Activity.
     */
    private Activity context;
    /**
     * Stays null until setFuncCallBack is called, and is passed to the follow handler and the
     * operation popup.
     */
    private FuncCallBack funcCallBack;
    /**
     * Stays null until setDeleteCallBack is called, and is only handed on to the operation popup.
     */
    private DeleteCallBack deleteCallBack;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    public AllCollectionAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // viewType is ignored, so one binding class fits every row and onBindVH can cast to it.
        AdapterAllCollectionBinding viewBinding = DataBindingUtil.inflate(inflater, R.layout.adapter_all_collection, parent, false);
        return new BaseViewHolder(viewBinding);
    }

    @Override
    public void onBindVH(BaseViewHolder viewHolder, int position) {
        final AdapterAllCollectionBinding binding = (AdapterAllCollectionBinding) viewHolder.getBinding();
        final Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);
        // Every row gets the total count, but only the first row shows it; with 12 items the first
        // row reads "全部  12".
        binding.tvAllCount.setText("全部  " + mList.size());
        binding.tvTime.setText(TimeFormatUtils.convertToSimpleStrDate(info.getCreatedTime()));
        binding.tvShareCount.setText(NumberUtils.format(info.getShareNum()));
        binding.tvViews.setText(NumberUtils.format(info.getViewNum()));
        binding.tvCollectionCount.setText(NumberUtils.format(info.getLikeNum()));
        binding.tvMyShareCount.setText("已分享" + NumberUtils.format(info.getMyShareNum()) + "次");
        if (position == 0) {
            binding.tvAllCount.setVisibility(View.VISIBLE);
        } else {
            binding.tvAllCount.setVisibility(View.GONE);
        }
        // A likeStatus of 0 shows the private icon, and any other value shows the public one.
        if (info.getLikeStatus() == 0) {
            binding.ivStatus.setImageResource(R.mipmap.status_private);
        } else {
            binding.ivStatus.setImageResource(R.mipmap.status_public);
        }
        // The share label appears only once the viewer has shared the item at least once.
        if (info.getMyShareNum() > 0) {
            binding.tvMyShareCount.setVisibility(View.VISIBLE);
        } else {
            binding.tvMyShareCount.setVisibility(View.GONE);
        }
        // The focus button is hidden on the viewer's own content, matched by user id against
        // MyApplication.getLoginUser().
        if (info.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
            binding.tvFocus.setVisibility(View.GONE);
        } else {
            binding.tvFocus.setVisibility(View.VISIBLE);
        }
        // The label and background follow the author's current isFocus flag, so the row matches
        // the state the follow callback receives.
        if (info.getUser().getIsFocus()) {
            binding.tvFocus.setText("已关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_cancel_focus);
        } else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_focus);
        }
        // Type 1 leaves tvAll to the pre-draw step, while type 2 hides it here. A type outside 1
        // to 3 matches no branch and leaves these views as the previous bind set them.
        if (info.getType() == 1) {//文本
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
        } else if (info.getType() == 2) {//图片
            binding.tvContent.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
            binding.tvAll.setVisibility(View.GONE);
        } else if (info.getType() == 3) {//二者皆有
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
        }
        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // A collapsed row caps the text at 3 lines and an expanded one at 100, so a 5-line text
        // shows 3 lines until it is expanded.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        binding.tvAll.setText(open ? "收起" : "查看全部");
        // Only types with an image load one, always the first resource, with a placeholder while
        // loading and the error image on failure.
        if (info.getType() == 2 || info.getType() == 3) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_error)
                    .placeholder(R.mipmap.placeholder);
            Glide.with(context).load("http://media-bucket.example/" + info.getResListList().get(0).getResHash())
                    .apply(options)
                    .into(binding.ivImage);
        }
        setListeners(position, info, binding);
    }

    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    /**
     * Each lambda captures this bind's position, info and binding, so a click acts on the item
     * that was bound when the listener was set.
     */
    private void setListeners(final int position, final Tu.ContentInfo info, final AdapterAllCollectionBinding binding) {
        // The line count is known only after layout, so "查看全部" and the action bar position are
        // settled just before drawing, once for this bind.
        binding.tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run once per bind. Otherwise it would run
                // again on every frame and keep rewriting the layout rules.
                binding.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Hidden text never gets the link. Visible text gets it only past 3 lines, so a
                // 4-line text shows "查看全部" and a 3-line text does not.
                if (binding.tvContent.getVisibility() == View.VISIBLE) {
                    if (binding.tvContent.getLineCount() > 3) {
                        binding.tvAll.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvAll.setVisibility(View.GONE);
                    }
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
                // The rules are changed on the existing params, which are then set back so the
                // parent lays out again with the new anchor.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rlAction.getLayoutParams();
                if (info.getType() == 1) {
                    // Text-only rows anchor the action bar below the link when it shows, otherwise
                    // below the text itself.
                    params.addRule(RelativeLayout.BELOW, binding.tvAll.getVisibility() == View.VISIBLE ? R.id.tv_all : R.id.tv_content);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    binding.rlAction.setPadding(1, 0, 0, 0);
                } else {
                    // Rows with an image drop BELOW and pin the action bar to the parent bottom.
                    params.removeRule(RelativeLayout.BELOW);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    binding.rlAction.setPadding(12, 0, 0, 0);
                }
                binding.rlAction.setLayoutParams(params);
                // Returning true lets the current frame draw with the updated layout.
                return true;
            }
        });

        binding.tvAll.setOnClickListener(view -> {
            // The action is chosen from the current label, after trimming. The expanded set is
            // updated along with it, so the next bind restores the same state.
            if (binding.tvAll.getText().toString().trim().equals("查看全部")) {
                binding.tvContent.setMaxLines(100);
                binding.tvAll.setText("收起");
                expanded.add(info.getContentId());
            } else {
                binding.tvContent.setMaxLines(3);
                binding.tvAll.setText("查看全部");
                expanded.remove(info.getContentId());
            }
            // Rebinding the row runs the pre-draw listener again for the new height; position is
            // the one captured at bind time.
            notifyItemChanged(position);
        });

        binding.tvFocus.setOnClickListener(view -> {
            // The callback receives the row position and the current follow state, so it can
            // decide to follow or unfollow.
            funcCallBack.focus(position, info.getUser().getIsFocus());
        });

        binding.ivImage.setOnClickListener(view -> {
            Intent intent = new Intent(context, ImageActivity.class);
            // Image extras and the shared MyApplication.info are set only when the item has at
            // least one resource. The activity still starts without them.
            if (info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
                intent.putExtra("share", 1);
                MyApplication.info = info;
            }
            // On API 21 and up the image view is the shared element named "image" for the
            // transition, and older versions start the activity plainly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, binding.ivImage, "image");
                context.startActivity(intent, compat.toBundle());
            } else {
                context.startActivity(intent);
            }
        });

        binding.rivOtherHead.setOnClickListener(view -> {
            // The viewer's own avatar opens MyWorksActivity. Anyone else's opens their home page
            // with their id and follow state, and the content id is then reported through
            // lookToServer.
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

        binding.tvContent.setOnLongClickListener(view -> {
            // Long-press offers the displayed text for copying in a popup shown above the text
            // view.
            PupCopy copy = new PupCopy(context, binding.tvContent.getText().toString());
            copy.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            copy.showPopupWindow(binding.tvContent);
            // Returning false leaves the long click unconsumed.
            return false;
        });

        binding.tvName.setOnClickListener(view -> {
            // Same routing as the avatar tap, so the name and the avatar lead to the same place.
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

        binding.ivMore.setOnClickListener(view -> {
            // The popup gets the item, its bind-time position and both callbacks, which can be
            // null if the setters were never called.
            final PupOperation operation = new PupOperation(mContext, info, position, funcCallBack, deleteCallBack);
            operation.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            operation.showPopupWindow();
        });
    }

    /**
     * Sizes the image view from the first resource's stored height and width. A zero or missing
     * size gives a 170 square with the error image; otherwise caps of 500 and 240 apply and the
     * image is then loaded.
     */
    private void setImgParams(final Tu.ContentInfo info, final AdapterCollectionBinding binding) {
        ViewGroup.LayoutParams params = binding.ivImage.getLayoutParams();
        if (info.getResListList().size() > 0) {
            int height = info.getResListList().get(0).getResHeight();
            int width = info.getResListList().get(0).getResWidth();
            binding.ivImage.setMaxHeight(500);
            binding.ivImage.setMaxWidth(500);
            // A zero dimension would make the ratio checks below divide by zero, so this case
            // stops early with the fallback square.
            if (height == 0 || width == 0) {
                params.width = 170;
                params.height = 170;
                binding.ivImage.setLayoutParams(params);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.ivImage.setImageResource(R.mipmap.default_error);
                return;
            }
            // Tall images taller than 500 get a height of 500. The ratio is integer division: 1600
            // by 400 gives 4, so the width is 240 and cropped, while 1400 by 500 gives 2, so the
            // width wraps.
            if (height > width) {
                if (height > 500) {
                    if (height / width >= 3) {
                        params.width = 240;
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                    }
                    params.height = 500;
                    binding.ivImage.setLayoutParams(params);
                } else if (height > 170) {
                    if (width < 170) {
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
                    params.width = 170;
                    params.height = 170;
                    binding.ivImage.setLayoutParams(params);
                    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else if (height < width) {
                // Wide images mirror the tall case: a 600 by 150 image has width over 500 and a
                // ratio of 4, so it gets width 500, height 240 and a crop.
                if (width > 500) {
                    if (width / height >= 3) {
                        params.height = 240;
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                    }
                    params.width = 500;
                    binding.ivImage.setLayoutParams(params);
                } else if (width > 170) {
                    if (height < 170) {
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
                // Square images above 500 are cropped to 500 by 500, those above 170 keep their
                // size, and smaller ones become a 170 square.
                if (height > 500) {
                    params.width = 500;
                    params.height = 500;
                    binding.ivImage.setLayoutParams(params);
                    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (height > 170) {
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
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_error)
                    .placeholder(R.mipmap.placeholder);
            Glide.with(context).load("http://media-bucket.example/" + info.getResListList().get(0).getResHash())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load resets the view to the 170 square. Returning false
                            // still lets Glide put in the error drawable.
                            params.width = 170;
                            params.height = 170;
                            binding.ivImage.setLayoutParams(params);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable itself.
                            return false;
                        }
                    })
                    .into(binding.ivImage);
        } else {
            // With no resources at all the view gets the fallback square and the error image, and
            // nothing is loaded.
            params.width = 170;
            params.height = 170;
            binding.ivImage.setLayoutParams(params);
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.ivImage.setImageResource(R.mipmap.default_error);
        }
    }
}
