/*
 * Binds a list of content items to rows inflated from a data-binding layout. Each row shows a year
 * header, a day and month or 今天 label, share, view and like counters, and text, the first image,
 * or both. onBindVH fills the row, then setListeners attaches a one-shot pre-draw check and the
 * click handlers. The pre-draw check decides whether the 查看全部 toggle appears and where the action
 * bar sits. The click handlers cover the toggle, the image, a long-press copy popup and the like
 * button. The expanded set is the only per-item state kept across recycling, and the like button
 * calls the FuncCallBack given through setFuncCallBack, so that must be set before the first tap.
 */
package cn.zendera.friends.module.home.other;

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
import cn.zendera.friends.databinding.AdapterOthersWorksBinding;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.utils.TimeFormatUtils;
import cn.zendera.friends.widget.PupCopy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import res.Tu;

/**
 * Rows use the generic BaseViewHolder, whose getBinding result is cast back to
 * AdapterOthersWorksBinding in onBindVH.
 */
public class OthersWorksAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {

    /**
     * Kept as an Activity because the image click needs one for the scene transition, and Glide
     * loads started with it follow that activity's lifecycle.
     */
    private Activity context;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    /**
     * Receives like-button taps; it stays null until setFuncCallBack is called.
     */
    private FuncCallBack funcCallBack;

    /**
     * The base class also gets the activity; the inflater and mList used below come from
     * BaseAdapter.
     */
    public OthersWorksAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row to itself.
        AdapterOthersWorksBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_others_works, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterOthersWorksBinding binding = (AdapterOthersWorksBinding) holder.getBinding();
        Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);
        // Counters go through NumberUtils.format rather than raw numbers; the like icon below is
        // red when the current user has liked the item and gray otherwise.
        binding.tvTime.setText(TimeFormatUtils.convertToSimpleStrDate(info.getCreatedTime()));
        binding.tvShareCount.setText(NumberUtils.format(info.getShareNum()));
        binding.tvViews.setText(NumberUtils.format(info.getViewNum()));
        binding.tvCollectionCount.setText(NumberUtils.format(info.getLikeNum()));
        if (info.getIsLike()) {
            binding.ivCollection.setImageResource(R.mipmap.collection_red);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.collection_gray);
        }

        //日期显示
        try {
            // The year header shows on the first row and on any row whose year differs from the
            // row above. For example, years Y, Y, Z show headers on rows 0 and 2 only.
            if (position == 0) {
                binding.tvYears.setVisibility(View.VISIBLE);
            } else {
                int currentYear = TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR);
                int preYear = TimeFormatUtils.getCalendar(mList.get(position - 1).getCreatedTime()).get(Calendar.YEAR);
                if (currentYear == preYear) {
                    binding.tvYears.setVisibility(View.GONE);
                } else {
                    binding.tvYears.setVisibility(View.VISIBLE);
                }
            }
            // The year text is set even when the header is hidden, so it is correct whenever the
            // header becomes visible.
            binding.tvYears.setText(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR) + "年");
            // A today item shows 今天 in the day slot and hides the month, since both would be
            // redundant.
            if (TimeFormatUtils.IsToday(info.getCreatedTime())) {
                binding.tvDay.setText("今天");
                binding.tvMonth.setVisibility(View.GONE);
            } else {
                // DecimalFormat "00" pads the day, so 5 prints as 05. Calendar.MONTH is
                // zero-based, so the +1 makes January print as 1月.
                binding.tvDay.setText(new DecimalFormat("00").format(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.DATE)));
                binding.tvMonth.setVisibility(View.VISIBLE);
                binding.tvMonth.setText((TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.MONTH) + 1) + "月");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Type 2 hides the toggle at once because it has no text; for types 1 and 3 the toggle is
        // settled later in the pre-draw listener.
        if (info.getType() == 1) {//文字
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
        } else if (info.getType() == 2) {//图片
            binding.tvContent.setVisibility(View.GONE);
            binding.tvAll.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
        } else if (info.getType() == 3) {//图片+文字
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
        }

        if (info.getType() == 2 || info.getType() == 3) {
            // The placeholder shows while loading, and the error drawable replaces it on failure
            // or when the model is null.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_error)
                    .placeholder(R.mipmap.placeholder);

            // Only the first resource in the list is shown, for both image types. A post without
            // one loads nothing, so Glide shows the error image.
            Glide.with(context)
                    .load(info.getResListList().size() > 0 ? "http://media.example/" + info.getResListList().get(0).getResHash() : null)
                    .apply(options)
                    .into(binding.ivImage);
        }
        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // Three lines is the collapsed limit and matches the threshold the pre-draw check uses;
        // 100 serves as the expanded limit.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        binding.tvAll.setText(open ? "收起" : "查看全部");
        // Listeners are attached again on every bind, so the captured position, info and binding
        // always belong to the item just bound.
        setListeners(position, info, binding);
    }

    private void setListeners(int position, Tu.ContentInfo info, AdapterOthersWorksBinding binding) {
        // Line count is only known after layout, so "查看全部" is decided just before drawing.
        // Returning true lets the draw go ahead with the updated visibility and layout rules. The
        // listener removes itself, so it runs once for each bind.
        binding.tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                //判断是否显示“查看全部”
                if (binding.tvContent.getVisibility() == View.VISIBLE) {
                    if (binding.tvContent.getLineCount() > 3) {//超过3行
                        binding.tvAll.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvAll.setVisibility(View.GONE);
                    }
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
                // Text-only posts place the action bar below the toggle, or below the text when
                // the toggle is gone, while posts with an image pin it to the parent's bottom.
                // Each branch removes the other branch's rule because a recycled row may still
                // carry the rule added for a different type.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.rlAction.getLayoutParams();
                //判断文字
                if (info.getType() == 1) {
                    layoutParams.addRule(RelativeLayout.BELOW, binding.tvAll.getVisibility() == View.VISIBLE ? R.id.tv_all : R.id.tv_content);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // setPadding takes raw pixels, so the left inset is 1px for text posts and
                    // 12px otherwise.
                    binding.rlAction.setPadding(1, 0, 0, 0);
                } else {
                    layoutParams.removeRule(RelativeLayout.BELOW);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    binding.rlAction.setPadding(12, 0, 0, 0);
                }
                // Setting the params back is what makes the view re-lay out with the changed
                // rules.
                binding.rlAction.setLayoutParams(layoutParams);
                return true;
            }
        });


        // The toggle reads its own label to decide the direction and records the choice in
        // expanded. notifyItemChanged then rebinds the row, which reapplies maxLines from the set
        // and runs the pre-draw check again.
        binding.tvAll.setOnClickListener(view -> {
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

        //图片点击事件
        binding.ivImage.setOnClickListener(view -> {
            // The intent carries the first resource's hash, height and width plus a share extra of
            // 2. The whole item reaches the next screen through the static MyApplication.info,
            // which is only assigned when a resource exists.
            Intent intent = new Intent(context, ImageActivity.class);

            if (info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
                intent.putExtra("share", 2);
                MyApplication.info = info;
            }
            // From Lollipop on, the image is a shared element named "image", so the target screen
            // needs a view with the same transition name for the animation to match up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(context, binding.ivImage, "image");
                context.startActivity(intent, optionsCompat.toBundle());
            } else {
                context.startActivity(intent);
            }
        });

        // A long press opens a copy popup anchored above the text and centered. Returning false
        // leaves the event unconsumed.
        binding.tvContent.setOnLongClickListener(view -> {
            PupCopy pupCopy = new PupCopy(context, binding.tvContent.getText().toString());
            pupCopy.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pupCopy.showPopupWindow(binding.tvContent);
            return false;
        });

        // The adapter passes the position, the current like flag and 0, and leaves the actual like
        // or unlike to the callback.
        binding.llCollection.setOnClickListener(v -> funcCallBack.collection(position, info.getIsLike(), 0));
    }

    /**
     * Sizes ivImage from the first resource's stored height and width, then loads it. The sizing
     * falls into portrait, landscape or square, and each case has tiers for a long side above 500,
     * above 170, or at most 170.
     */
    private void setImgParams(Tu.ContentInfo info, AdapterOthersWorksBinding binding) {
        ViewGroup.LayoutParams params = binding.ivImage.getLayoutParams();
        int height, width;
        if (info.getResListList().size() > 0) {
            height = info.getResListList().get(0).getResHeight();
            width = info.getResListList().get(0).getResWidth();
            if (height != 0 && width != 0) {
                // Both maximums are capped at 500 before any branch, so wrap-content images cannot
                // grow past that.
                binding.ivImage.setMaxHeight(500);
                binding.ivImage.setMaxWidth(500);
                //竖图
                if (height > width) {
                    if (height > 500) {
                        //显示拉长图的样式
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
                    //横图
                } else if (height < width) {
                    if (width > 500) {
                        // This mirrors the portrait case: a 1600x500 image gives 3 and becomes a
                        // 240-tall strip 500 wide.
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
                    //方图
                } else {
                    // Square images use only the height: above 500 becomes a 500 square, 171 to
                    // 500 wraps, and anything smaller becomes a 170 square.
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

                // On a failed load, the listener switches the view to a 170 square crop. Returning
                // false from both callbacks lets Glide still place the error drawable or the
                // loaded image itself.
                Glide.with(context)
                        .load("http://media.example/" + info.getResListList().get(0).getResHash())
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
                                return false;
                            }
                        })
                        .into(binding.ivImage);


            } else {
                // A zero height or width skips the load entirely and shows the error image in a
                // 170 square.
                params.width = 170;
                params.height = 170;
                binding.ivImage.setLayoutParams(params);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.ivImage.setImageResource(R.mipmap.default_error);
            }
        } else {
            // An item with no resources gets the same 170-square error image as one with zero
            // dimensions.
            params.width = 170;
            params.height = 170;
            binding.ivImage.setLayoutParams(params);
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.ivImage.setImageResource(R.mipmap.default_error);
        }

    }

    /**
     * Must be called before any like button is tapped, because the click handler calls
     * funcCallBack directly.
     */
    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }
}
