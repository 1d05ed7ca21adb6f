/*
 * Binds one list row per collected content item on another user's collection-detail screen:
 * counts, a year header, day and month, and text and/or the first image chosen by the item's type.
 * onBindVH fills the row, then setListeners adds a one-shot pre-draw check that decides whether
 * the "view all" toggle shows and where the action bar sits, plus the click handlers. The expanded
 * set keeps each item's open or closed text across row recycling, keyed by content id. Taps go to
 * the FuncCallBack from setFuncCallBack, to popups, or to ImageActivity, and the image tap also
 * stores the item in MyApplication.info.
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
import cn.zendera.friends.databinding.AdapterOthersCollectionDetailsBinding;
import cn.zendera.friends.databinding.AdapterOthersWorksBinding;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.utils.TimeFormatUtils;
import cn.zendera.friends.widget.PupCollectionList;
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

public class OthersCollectionDetailsAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {
    /**
     * Activity that Glide loads against, that starts ImageActivity with a shared-element
     * transition, and that the copy and collection popups are built with.
     */
    private Activity context;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    /**
     * Picks the collect flow for an item not yet liked: 1 calls the callback at once with
     * likeCatId 0, and any other value opens the PupCollectionList popup instead.
     */
    private int type;
    /**
     * Has to be set before any collect tap, because the click handler and the popup call it
     * without a null check.
     */
    private FuncCallBack funcCallBack;

    public OthersCollectionDetailsAdapter(Activity context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the binding is
        // kept in the holder so onBindVH can get it back.
        AdapterOthersCollectionDetailsBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_others_collection_details, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterOthersCollectionDetailsBinding binding = (AdapterOthersCollectionDetailsBinding) holder.getBinding();
        Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);
        binding.tvTime.setText(TimeFormatUtils.convertToSimpleStrDate(info.getCreatedTime()));
        binding.tvShareCount.setText(NumberUtils.format(info.getShareNum()));
        binding.tvViews.setText(NumberUtils.format(info.getViewNum()));
        binding.tvCollectionCount.setText(NumberUtils.format(info.getLikeNum()));
        // The icon follows isLike on every bind, so it flips once netCollection swaps in the
        // rebuilt item and notifies this row.
        if (info.getIsLike()) {
            binding.ivCollection.setImageResource(R.mipmap.collection_red);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.collection_gray);
        }
        try {
            // The year header shows on the first row and wherever the year differs from the
            // previous row's. If rows 0 and 1 share a year and row 2's year is different, headers
            // show on rows 0 and 2 only. The neighbour check uses mList order, so headers group
            // correctly only when the list comes sorted by time.
            if (position == 0) {
                binding.tvYears.setVisibility(View.VISIBLE);
            } else {
                if (TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR) == TimeFormatUtils.getCalendar(mList.get(position - 1).getCreatedTime()).get(Calendar.YEAR)) {
                    binding.tvYears.setVisibility(View.GONE);
                } else {
                    binding.tvYears.setVisibility(View.VISIBLE);
                }
            }
            // The year text is set even when the header is hidden, so a recycled row that later
            // shows it never carries a stale year.
            binding.tvYears.setText(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR) + "年");
            // Items created today show "今天" in the day slot and hide the month; other items show a
            // padded day and the month.
            if (TimeFormatUtils.IsToday(info.getCreatedTime())) {
                binding.tvDay.setText("今天");
                binding.tvMonth.setVisibility(View.GONE);
            } else {
                // DecimalFormat("00") pads single digits, so day 5 shows as "05". Calendar.MONTH
                // counts from 0, hence the +1: January reads 0 and displays "1月".
                binding.tvDay.setText(new DecimalFormat("00").format(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.DAY_OF_MONTH)));
                binding.tvMonth.setVisibility(View.VISIBLE);
                binding.tvMonth.setText((TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.MONTH) + 1) + "月");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Type 2 hides tvAll here, while for types 1 and 3 tvAll is settled in the pre-draw check.
        // Type values other than 1, 2 or 3 change no visibility here.
        if (info.getType() == 1) {//文字
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
        } else if (info.getType() == 2) {//图片
            binding.tvContent.setVisibility(View.GONE);
            binding.tvAll.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
        } else if (info.getType() == 3) {//文字+图片
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
        }
        // Image rows load only the first resource. An item without one loads nothing, so Glide
        // shows the error image.
        if (info.getType() == 2 || info.getType() == 3) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_error)
                    .placeholder(R.mipmap.placeholder);
            Glide.with(context)
                    .load(info.getResListList().size() > 0 ? "http://media.example/" + info.getResListList().get(0).getResHash() : null)
                    .apply(options)
                    .into(binding.ivImage);
        }
        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // The collapsed limit of 3 matches the "more than 3 lines" test in setListeners; 100 lines
        // acts as the expanded limit.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        binding.tvAll.setText(open ? "收起" : "查看全部");
        // Listeners are attached again on every bind, so each one captures this bind's position,
        // item and binding.
        setListeners(position, info, binding);
    }

    /**
     * Wires the row's behaviour for one bind. The pre-draw check and the click handlers all work
     * on the binding and item passed in, and the expand toggle and collect tap feed back into
     * onBindVH through notifyItemChanged.
     */
    private void setListeners(int position, Tu.ContentInfo info, AdapterOthersCollectionDetailsBinding binding) {
        // getLineCount is only meaningful after layout, so the "view all" toggle is decided before
        // drawing. More than 3 lines shows tvAll. Returning true lets the draw go ahead. The
        // listener removes itself, so it runs once for each bind.
        binding.tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                if (binding.tvContent.getVisibility() == View.VISIBLE) {
                    if (binding.tvContent.getLineCount() > 3) {
                        binding.tvAll.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvAll.setVisibility(View.GONE);
                    }
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
                // The action bar's place depends on content type: text-only rows stack it under
                // the text, and rows with an image pin it to the bottom of the parent
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.rlAction.getLayoutParams();
                if (info.getType() == 1) {
                    // It goes below tvAll when the toggle is showing and directly below tvContent
                    // otherwise, so the bar never overlaps the toggle.
                    layoutParams.addRule(RelativeLayout.BELOW, binding.tvAll.getVisibility() == View.VISIBLE ? R.id.tv_all : R.id.tv_content);
                    // ALIGN_PARENT_BOTTOM is removed because a recycled row may still carry it
                    // from an image row.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // setPadding takes pixels, so text rows get 1 px of left padding and image
                    // rows 12 px.
                    binding.rlAction.setPadding(1, 0, 0, 0);
                } else {
                    layoutParams.removeRule(RelativeLayout.BELOW);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    binding.rlAction.setPadding(12, 0, 0, 0);
                }
                // Assigning the params again makes the view request a new layout with the changed
                // rules.
                binding.rlAction.setLayoutParams(layoutParams);
                return true;
            }
        });
        // The current label tells which state the row is in. The handler updates the view, adds or
        // removes the content id in expanded, and notifies the row so onBindVH applies the same
        // state from the set.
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
            this.notifyItemChanged(position);
        });
        // Opens ImageActivity for the row's first resource.
        binding.ivImage.setOnClickListener(view -> {
            Intent intent = new Intent(context, ImageActivity.class);
            // Extras and MyApplication.info are set only when the item has a resource; without one
            // the activity still starts, but with no extras.
            if (info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
                intent.putExtra("share", 2);
                // netCollection later compares this shared item by content id, so a collect change
                // on the same item can be passed on.
                MyApplication.info = info;
            }
            // The scene transition with shared name "image" needs Lollipop or later; older devices
            // start the activity with no animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, binding.ivImage, "image");
                context.startActivity(intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }
        });
        // A long press on the text opens a copy popup above the text, centred. Returning false
        // leaves the long click unconsumed.
        binding.tvContent.setOnLongClickListener(view -> {
            PupCopy pupCopy = new PupCopy(context, binding.tvContent.getText().toString());
            pupCopy.setPopupGravity(Gravity.TOP | Gravity.CENTER);
            pupCopy.showPopupWindow(binding.tvContent);
            return false;
        });
        // Three paths: a liked item is uncollected through the callback with likeCatId 0; an
        // unliked item is collected the same way when type is 1; otherwise the folder popup is
        // shown and it calls the callback itself.
        binding.llCollection.setOnClickListener(view -> {
            if (info.getIsLike()) {
                funcCallBack.collection(position, info.getIsLike(), 0);
            } else {
                if (type == 1) {
                    funcCallBack.collection(position, info.getIsLike(), 0);
                } else {
                    PupCollectionList pupCollectionList = new PupCollectionList(context, position, info.getIsLike(), funcCallBack);
                    pupCollectionList.setPopupGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    pupCollectionList.showPopupWindow(binding.llCollection);
                }
            }
        });
    }

    /**
     * Sizes the image view from the first resource's stored width and height, using a 500 limit
     * for large images and a 170 edge for small ones, then loads the image. It takes a binding for
     * the works row layout, not this adapter's row binding.
     */
    private void setImgParams(Tu.ContentInfo info, AdapterOthersWorksBinding binding) {
        ViewGroup.LayoutParams layoutParams = binding.ivImage.getLayoutParams();
        if (info.getResListList().size() > 0) {
            int resHeight = info.getResListList().get(0).getResHeight();
            int resWidth = info.getResListList().get(0).getResWidth();
            // A zero width or height skips sizing and loading and falls to the 170×170 error image
            // further down.
            if (resHeight != 0 && resWidth != 0) {
                binding.ivImage.setMaxHeight(500);
                binding.ivImage.setMaxWidth(500);
                if (resHeight > resWidth) {//长图
                    if (resHeight > 500) {//大于500最长边
                        // This is integer division. Height 1500 and width 500 gives 3, so the view
                        // is 240 wide and CENTER_CROP. Height 1400 gives 2, so the width wraps and
                        // FIT_START is used. Both cases end 500 high.
                        if (resHeight / resWidth >= 3) {//长图比例大于3:1
                            layoutParams.width = 240;
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        layoutParams.height = 500;
                        binding.ivImage.setLayoutParams(layoutParams);
                    } else if (resHeight > 170) {
                        if (resWidth < 170) {//系统按照控件的大小均匀放大或者缩小
                            layoutParams.width = 170;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(layoutParams);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {//系统按比例放大或者缩小以适应ImageView的大小
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(layoutParams);
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                    } else {
                        layoutParams.width = 170;
                        layoutParams.height = 170;
                        binding.ivImage.setLayoutParams(layoutParams);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else if (resHeight < resWidth) {//宽图
                    if (resWidth > 500) {//大于500最长边
                        // Same rule turned sideways. Width 1000 and height 300 gives 1000/300 = 3,
                        // so the view is 240 high and 500 wide, cropped. Width 900 and height 400
                        // gives 2, so the height wraps at width 500.
                        if (resWidth / resHeight >= 3) {//宽图比例大于3:1
                            layoutParams.height = 240;
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        layoutParams.width = 500;
                        binding.ivImage.setLayoutParams(layoutParams);
                    } else if (resWidth > 170) {
                        if (resHeight < 170) {//系统按照控件的大小均匀放大或者缩小
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = 170;
                            binding.ivImage.setLayoutParams(layoutParams);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {//系统按比例放大或者缩小以适应ImageView的大小
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(layoutParams);
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                    } else {
                        layoutParams.width = 170;
                        layoutParams.height = 170;
                        binding.ivImage.setLayoutParams(layoutParams);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else {//方形
                    // Square images: over 500 become a 500×500 crop, over 170 wrap, and anything
                    // smaller becomes a 170×170 crop.
                    if (resHeight > 500) {//大于500最长边
                        layoutParams.width = 500;
                        layoutParams.height = 500;
                        binding.ivImage.setLayoutParams(layoutParams);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (resHeight > 170) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.ivImage.setLayoutParams(layoutParams);
                        binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                    } else {
                        layoutParams.width = 170;
                        layoutParams.height = 170;
                        binding.ivImage.setLayoutParams(layoutParams);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                // The view is sized before the request starts, so the placeholder already shows at
                // the final size.
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_error)
                        .placeholder(R.mipmap.placeholder);
                Glide.with(context)
                        .load("http://media.example/" + info.getResListList().get(0).getResHash())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load falls back to the 170×170 cropped box. Returning
                                // false lets Glide still show the error drawable from the options.
                                layoutParams.width = 170;
                                layoutParams.height = 170;
                                binding.ivImage.setLayoutParams(layoutParams);
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded drawable into the view
                                // itself.
                                return false;
                            }
                        })
                        .into(binding.ivImage);
            } else {
                // The resource has a zero width or height, so no request is made and the error
                // image is set straight into a 170×170 cropped box.
                layoutParams.width = 170;
                layoutParams.height = 170;
                binding.ivImage.setLayoutParams(layoutParams);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.ivImage.setImageResource(R.mipmap.default_error);
            }
        } else {
            // With no resources at all, the view gets the same 170×170 error image as the
            // zero-size case.
            layoutParams.width = 170;
            layoutParams.height = 170;
            binding.ivImage.setLayoutParams(layoutParams);
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.ivImage.setImageResource(R.mipmap.default_error);
        }
    }

    /**
     * Called by the view model's setAdapter; collect taps and the folder popup both go through
     * this callback.
     */
    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }
}
