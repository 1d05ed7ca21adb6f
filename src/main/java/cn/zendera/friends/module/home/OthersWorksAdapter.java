/*
 * Binds content items into timeline rows, each with a year header where the year changes from the
 * row above, a day and month or a today label, text and/or one image by item type, and share, copy
 * and collection actions. onBindVH fills the views, setImgParams sizes and loads the first image,
 * and setListeners attaches handlers that capture the same row binding, position and item. Which
 * rows are expanded is kept by content id, so a rebind restores it. Share results are written back
 * into mList, and collection taps go out through funcCallBack, which the host sets through
 * setFuncCallBack.
 */
package cn.zendera.friends.module.home;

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
import android.widget.ImageView;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterOthersWorksBinding;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class OthersWorksAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {


    /**
     * Kept as an Activity because it starts ImageActivity with a shared-element transition, hosts
     * the popups and scopes Glide loads.
     */
    private Activity context;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    public OthersWorksAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        AdapterOthersWorksBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.adapter_others_works, parent, false);
        return new BaseViewHolder(dataBinding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {

        // The cast holds because onCreateVH builds every holder from this binding type.
        AdapterOthersWorksBinding binding = (AdapterOthersWorksBinding) holder.getBinding();

        Tu.ContentInfo info = mList.get(position);

        // Hands the item to the layout's binding expressions; the views set by hand below are the
        // ones that need logic.
        binding.setInfo(info);

        binding.tvShareCount.setText(NumberUtils.format(info.getShareNum()) + "分享");
        binding.tvTime.setText(TimeFormatUtils.convertToSimpleStrDate(info.getCreatedTime()));
        // Set on every bind, because a recycled row may still show the other icon.
        if (info.getIsLike()) {
            binding.ivCollection.setImageResource(R.mipmap.collection_red);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.collection_gray);
        }
        try {
            // The header shows on the first row and wherever the year differs from the previous
            // item's: for items with years A, A, B, it shows on rows 0 and 2.
            if (position == 0) {
                binding.tvYears.setVisibility(View.VISIBLE);
            } else if (TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR) ==
                    TimeFormatUtils.getCalendar(mList.get(position - 1).getCreatedTime()).get(Calendar.YEAR)) {
                binding.tvYears.setVisibility(View.GONE);
            } else {
                binding.tvYears.setVisibility(View.VISIBLE);
            }

            binding.tvYears.setText(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR) + "年");

            // An item created today shows a today label in place of the day and hides the month.
            if (TimeFormatUtils.IsToday(info.getCreatedTime())){
                binding.tvDay.setText("今天");
                binding.tvMonth.setVisibility(View.GONE);
            }else {
                // The "00" pattern pads the day to two digits, so 7 becomes "07".
                binding.tvDay.setText(new DecimalFormat("00").format(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.DAY_OF_MONTH)));
                binding.tvMonth.setVisibility(View.VISIBLE);
                // Calendar.MONTH counts from 0, and the sum is evaluated left to right before the
                // text is joined, so month index 2 gives 2 + 1 = 3, shown as "3月".
                binding.tvMonth.setText(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.MONTH) + 1 + "月");
            }
        } catch (ParseException e) {
            // If the created time cannot be parsed, the date views keep their earlier content.
            e.printStackTrace();
        }
        // Type 1 is text only, 2 is image only and 3 is both; any other type leaves both views as
        // they were.
        if (info.getType() == 1) { //文字
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
        } else if (info.getType() == 2) { //图片
            binding.tvContent.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
        } else if (info.getType() == 3) { // 文字+图片
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
        }
        // Only types that show the image have it sized and loaded.
        if (info.getType() == 2 || info.getType() == 3) {
            setImgParams(info, binding);
        }

        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // 100 lines stands for expanded and 5 for collapsed; 5 is also the line count past which
        // the draw listener shows the toggle.
        binding.tvContent.setMaxLines(open ? 100 : 5);
        binding.tvAll.setText(open ? "收起" : "查看全部");

        // The handlers are replaced on every bind so they capture this row's position and item.
        setListeners(position, info, binding);

    }

    /**
     * Attaches the row's handlers: the text expand toggle, image viewer, share popup,
     * copy-on-long-press and collection action.
     */
    private void setListeners(int position, Tu.ContentInfo info, AdapterOthersWorksBinding binding) {


        // The line count is only known after layout, so it is checked on each draw. The toggle
        // appears only past five lines. The listener reads only this row's views, so each row adds
        // it once.
        if (binding.tvContent.getTag(R.id.tv_all) == null) {
            // The tag stays on the view when the row is recycled, so the draw listener is added
            // once per view, not once per bind.
            binding.tvContent.setTag(R.id.tv_all, true);
            binding.tvContent.getViewTreeObserver().addOnDrawListener(() -> {
                if (binding.tvContent.getLineCount() > 5) {
                    binding.tvAll.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
            });
        }

        // The current label decides the direction; the expanded set is updated, then
        // notifyItemChanged rebinds the row so onBindVH reapplies the state from the set.
        binding.tvAll.setOnClickListener(view -> {
            if (binding.tvAll.getText().toString().trim().equals("查看全部")) {
                binding.tvContent.setMaxLines(100);
                binding.tvAll.setText("收起");
                expanded.add(info.getContentId());
            } else {
                binding.tvContent.setMaxLines(5);
                binding.tvAll.setText("查看全部");
                expanded.remove(info.getContentId());
            }
            notifyItemChanged(position);
        });
        // Passes the first resource's hash and size as extras and the whole item through
        // MyApplication.info; an item without resources opens the viewer with neither.
        binding.ivImage.setOnClickListener(view -> {
            Intent intent = new Intent(context, ImageActivity.class);
            if (info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
                MyApplication.info = info;
            }
            // API 21 and later animate the image into the viewer through the shared transition
            // name "image".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                                binding.ivImage, "image");
                context.startActivity(intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }
        });
        binding.llShare.setOnClickListener(view -> {
            int shareType;
            // A non-text item with no resources has nothing to share, so only a toast is shown.
            if (info.getType() != 1 && info.getResListList().size() <= 0) {
                ToastUtils.showShort("图片不存在");
                return;
            }
            if (info.getType() == 1) {
                shareType = 1; //分享类型 1文本  2图文
            } else {
                shareType = 2; //分享类型 1文本  2图文
            }
            MyApplication.info = info;
            // After a share, a builder copy with shareNum + 1 replaces the item in mList, the row
            // rebinds to show the new count, and the share is reported with the content id.
            PupShare pupShare = new PupShare(context, info, shareType, () -> {
                Tu.ContentInfo contentInfo = Tu.ContentInfo.newBuilder(info).setShareNum(info.getShareNum() + 1).build();
                mList.set(position, contentInfo);
                notifyItemChanged(position);
                MyApplication.shareToServer(info.getContentId());
            });
            pupShare.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pupShare.showPopupWindow();
        });

        // The copy popup gets the displayed text; returning false leaves the long press
        // unconsumed.
        binding.tvContent.setOnLongClickListener(view -> {
            PupCopy pupCopy = new PupCopy(context, binding.tvContent.getText().toString());
            pupCopy.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pupCopy.showPopupWindow(binding.tvContent);
            return false;
        });

        // A liked item is reported at once with its position, current flag and 0; an unliked one
        // first opens PupCollectionList, which is given funcCallBack to report the choice.
        binding.llCollection.setOnClickListener(view -> {
            if (info.getIsLike()) {
                funcCallBack.collection(position, info.getIsLike(), 0);
            } else {
                PupCollectionList pupCollectionList = new PupCollectionList(context, position, info.getIsLike(), funcCallBack);
                pupCollectionList.setPopupGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                pupCollectionList.showPopupWindow(binding.llCollection);
            }
        });
    }


    /**
     * Set by the host through setFuncCallBack and used by collection taps.
     */
    private FuncCallBack funcCallBack;

    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

    /**
     * Sizes the image view from the first resource's pixel size, keeping sides between 170 and
     * 500, then loads it with Glide; with no resource or a zero side it shows a 170 square error
     * image.
     */
    private void setImgParams(Tu.ContentInfo info, AdapterOthersWorksBinding binding) {
        ViewGroup.LayoutParams lp = binding.ivImage.getLayoutParams();
        if (info.getResListList().size() > 0) {
            int h = info.getResListList().get(0).getResHeight();
            int w = info.getResListList().get(0).getResWidth();
            if (h != 0 && w != 0) {
                // Caps WRAP_CONTENT sizes at 500.
                binding.ivImage.setMaxHeight(500);
                binding.ivImage.setMaxWidth(500);
                // A portrait image taller than 500 gets height 500; the ratio picks a thin cropped
                // strip or wrapped width.
                if (h > w) {
                    if (h > 500) {
                        // Integer division: 1500 × 400 gives 3, so width 120 cropped; 800 × 600
                        // gives 1, so wrapped width aligned to the start.
                        if (h / w >= 3) {
                            lp.width = 120;
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        lp.height = 500;
                        binding.ivImage.setLayoutParams(lp);
                    } else if (h > 170) {
                        if (w < 170) {
                            lp.width = 170;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(lp);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(lp);
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                    } else {
                        // 170 or less tall: a fixed 170 square, cropped.
                        lp.width = 170;
                        lp.height = 170;
                        binding.ivImage.setLayoutParams(lp);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else if (h < w) {
                    if (w > 500) {
                        if (w / h >= 3) {
                            lp.height = 120;
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        lp.width = 500;
                        binding.ivImage.setLayoutParams(lp);
                    } else if (w > 170) {
                        if (h < 170) {
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = 170;
                            binding.ivImage.setLayoutParams(lp);
                            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.ivImage.setLayoutParams(lp);
                            binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                    } else {
                        lp.width = 170;
                        lp.height = 170;
                        binding.ivImage.setLayoutParams(lp);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else {
                    // A square image over 500 is shown as 500 × 500, from 171 to 500 it wraps, and
                    // 170 or less gives a 170 square.
                    if (h > 500) {
                        lp.width = 500;
                        lp.height = 500;
                        binding.ivImage.setLayoutParams(lp);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (h > 170) {
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.ivImage.setLayoutParams(lp);
                        binding.ivImage.setScaleType(ImageView.ScaleType.FIT_START);
                    } else {
                        lp.width = 170;
                        lp.height = 170;
                        binding.ivImage.setLayoutParams(lp);
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                // The placeholder shows while loading and the error image if the load fails.
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_error)
                        .placeholder(R.mipmap.placeholder);
                // The first resource is fetched by its hash.
                Glide.with(context)
                        .load("http://media.example/" + info.getResListList().get(0).getResHash())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the view is reset to a cropped 170 square, and
                                // returning false lets Glide show the error drawable.
                                lp.width = 170;
                                lp.height = 170;
                                binding.ivImage.setLayoutParams(lp);
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                                    dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable itself.
                                return false;
                            }
                        })
                        .into(binding.ivImage);
            } else {
                lp.width = 170;
                lp.height = 170;
                binding.ivImage.setLayoutParams(lp);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clearing cancels any load still pending for this recycled view so it cannot
                // replace the error image.
                Glide.with(context).clear(binding.ivImage);
                binding.ivImage.setImageResource(R.mipmap.default_error);
            }
        } else {
            lp.width = 170;
            lp.height = 170;
            binding.ivImage.setLayoutParams(lp);
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).clear(binding.ivImage);
            binding.ivImage.setImageResource(R.mipmap.default_error);
        }

    }
}
