/*
 * Binds the user's own content items into a timeline list. Each row shows share and like counts, a
 * year header, a day and month stamp (or "today"), and text, an image, or both depending on the
 * type. A first image is sized from its stored dimensions. onBindVH fills the row, then calls
 * setImgParams for image types and setListeners for taps. Expanded-text state lives in the
 * expanded set keyed by content id, so it survives row recycling, and notifyItemChanged rebinds a
 * row from that set. Deletion is passed on through deleteCallBack, which setDeleteCallBack must
 * set before the user confirms a delete.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import cn.zendera.friends.databinding.AdapterMyWorksBinding;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.utils.TimeFormatUtils;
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

public class MyWorksAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {


    /**
     * Used to start activities, build dialogs and popups, and give Glide its context. The
     * image-tap and long-press listeners cast it to Activity, so those handlers need an Activity
     * here.
     */
    private Context context;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    public MyWorksAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The binding is
        // kept in the holder so onBindVH can get it back with getBinding.
        AdapterMyWorksBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_my_works, parent, false);
        return new BaseViewHolder(binding);


    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterMyWorksBinding binding = (AdapterMyWorksBinding) holder.getBinding();

        // mList is the adapter's backing list. It is replaced in place by the share callback and
        // read again by later binds.
        Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);


        binding.tvShareCount.setText(NumberUtils.format(info.getShareNum())+"分享");

        // The "collection" label is filled from the like count, not from a separate field.
        binding.tvCollectionCount.setText(NumberUtils.format(info.getLikeNum())+"收藏");

        try {
            // The year header shows on the first row and wherever an item's year differs from the
            // previous item's. Example: for years A, A, B, it shows on rows 0 and 2 and is hidden
            // on row 1.
            if (position==0){
                binding.tvYears.setVisibility(View.VISIBLE);

            }else {
                if (TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR)==TimeFormatUtils.getCalendar(mList.get(position-1).getCreatedTime()).get(Calendar.YEAR)){
                    binding.tvYears.setVisibility(View.GONE);

                }else {
                    binding.tvYears.setVisibility(View.VISIBLE);

                }
            }
            // The year text is set even when the header is hidden, so a recycled row never keeps
            // another item's year.
            binding.tvYears.setText(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.YEAR) + "年");
            if (TimeFormatUtils.IsToday(info.getCreatedTime())) {
                binding.tvDay.setText("今天");
                binding.tvMonth.setVisibility(View.GONE);
            } else {
                // The "00" pattern pads single-digit days. Day 5 becomes "05"; day 17 stays "17".
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String day = decimalFormat.format(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.DAY_OF_MONTH));//格式化
                binding.tvDay.setText(day);

                binding.tvMonth.setVisibility(View.VISIBLE);
                // Calendar.MONTH counts from 0, hence the +1. January (0) shows as "1月".
                binding.tvMonth.setText(TimeFormatUtils.getCalendar(info.getCreatedTime()).get(Calendar.MONTH) + 1 + "月");

            }
        } catch (ParseException e) {
            // A parse failure is only logged. Date views set after the failing call keep whatever
            // they showed before.
            e.printStackTrace();
        }




        // Type 1 is text only, 2 is image only and 3 is both. Any other type leaves both views as
        // the last binding left them.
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






        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // A limit of 100 lines serves as fully expanded; 3 is the collapsed height.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        binding.tvAll.setText(open ? "收起" : "查看全部");

        // Text-only items skip image sizing and loading. Their ivImage is already hidden above.
        if (info.getType() == 2||info.getType() == 3) {
            setImgParams(info, binding);
        }

        setListeners(position, info, binding);
    }

    /**
     * Stays null until setDeleteCallBack is called. The delete dialog's positive button calls it
     * directly.
     */
    private DeleteCallBack deleteCallBack;

    private void setListeners(int position, Tu.ContentInfo info, AdapterMyWorksBinding binding) {
        // Line count is known only after layout, so it is checked on draw. The toggle appears only
        // above 3 lines. The listener reads only this row's views, so each row adds it once.
        if (binding.tvContent.getTag(R.id.tv_all) == null) {
            // The tag under R.id.tv_all marks this TextView as already having its draw listener,
            // so rebinding the row does not stack more listeners.
            binding.tvContent.setTag(R.id.tv_all, true);
            binding.tvContent.getViewTreeObserver().addOnDrawListener(() -> {
                if (binding.tvContent.getLineCount() > 3) {
                    binding.tvAll.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
            });
        }

        // The toggle decides by the label's current text. It then records the choice in expanded
        // so that the rebind triggered below applies the same state.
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
            // position is the one captured at bind time. The rebind reruns onBindVH, which reads
            // maxLines and the label back from expanded.
            notifyItemChanged(position);
        });

        binding.ivImage.setOnClickListener(v -> {
            Intent intent = new Intent(context, ImageActivity.class);
            // The image extras, and MyApplication.info, are set only when the item has a resource.
            // Otherwise ImageActivity starts with no extras.
            if (info.getResListList().size() > 0) {
                intent.putExtra("img", info.getResListList().get(0).getResHash());
                intent.putExtra("height", info.getResListList().get(0).getResHeight());
                intent.putExtra("width", info.getResListList().get(0).getResWidth());
                intent.putExtra("share",1);
                MyApplication.info = info;
            }
            // Shared-element transitions need API 21 or later. The name "image" pairs ivImage with
            // the matching view in ImageActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, binding.ivImage, "image");
                context.startActivity(intent, compat.toBundle());

            } else {
                context.startActivity(intent);
            }
        });

        binding.llShare.setOnClickListener(v -> {
            // Sharing is allowed for text-only items, or for image items that have a resource. The
            // type passed to PupShare is 1 for text-only and 2 otherwise.
            if (info.getType() == 1 || info.getResListList().size() > 0) {
                int type = 1;
                if (info.getType() != 1) {
                    type = 2;
                }
                MyApplication.info = info;
                // This runs after PupShare reports a share. Because the item is built through a
                // builder, a copy is made with shareNum + 1 and put back at the bound position.
                // The row is then rebound so tvShareCount shows the new count, and the share is
                // reported to the server.
                PupShare pupShare = new PupShare(context, info, type, () -> {
                    Tu.ContentInfo contentInfo = Tu.ContentInfo.newBuilder(info)
                            .setShareNum(info.getShareNum() + 1)
                            .build();
                    mList.set(position, contentInfo);
                    notifyItemChanged(position);
                    MyApplication.shareToServer(info.getContentId());
                });
                pupShare.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                pupShare.showPopupWindow();
            } else {
                ToastUtils.showShort("图片不存在");
            }
        });

        binding.tvContent.setOnLongClickListener(v -> {
            PupCopy pupCopy = new PupCopy((Activity) context, binding.tvContent.getText().toString());
            pupCopy.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pupCopy.showPopupWindow(binding.tvContent);

            // Returning false leaves the long click unconsumed, so the view's own long-click
            // handling can still run after the copy popup opens.
            return false;
        });
        binding.llDelete.setOnClickListener(v -> {
            new AlertDialog.Builder(context)
                    .setMessage("确定要删除吗？")
                    .setNegativeButton("取消", (dialog, which) -> {
                    })
                    .setPositiveButton("删除", (dialog, which) -> {
                        // The adapter does not remove the row here. The callback,
                        // MyWorksViewModel.delete, sends the request and removes the row on
                        // success.
                        deleteCallBack.delete(position);
                    })
                    .show();
        });

    }

    /**
     * Sizes ivImage from the first resource's height and width in pixels, then loads it with
     * Glide. Tall images are capped at 500 high, and at least 3:1 tall ones become a 120-wide
     * cropped strip. Example: 1800×500 gives 1800/500 = 3 in integer division, so the width is
     * 120, the height 500 and the image is cropped. 1400×500 gives 2, so the width wraps and the
     * image is fit to the start. Images with no resource or a zero dimension get a 170×170 error
     * image.
     */
    private void setImgParams(Tu.ContentInfo info, AdapterMyWorksBinding binding) {
        ViewGroup.LayoutParams params = binding.ivImage.getLayoutParams();


        if (info.getResListList().size() > 0) {
            int height = info.getResListList().get(0).getResHeight();
            int width = info.getResListList().get(0).getResWidth();
            if (height != 0 && width != 0) {
                // Caps the view at 500 in both directions for the wrap_content cases below.
                binding.ivImage.setMaxHeight(500);
                binding.ivImage.setMaxWidth(500);
                if (height > width) {
                    if (height > 500) {
                        if (height / width >= 3) {
                            params.width = 120;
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
                    if (width > 500) {
                        if (width / height >= 3) {
                            params.height = 120;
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
                // The URL is a fixed prefix plus the resource hash. The placeholder shows while
                // loading and default_error shows on failure.
                Glide.with(context)
                        .load("http://media-store.example/" + info.getResListList().get(0).getResHash())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the view switches to the 170×170 cropped size so the
                                // error drawable does not fill the size worked out above.
                                // Returning false lets Glide still set that error drawable.
                                params.width = 170;
                                params.height = 170;
                                binding.ivImage.setLayoutParams(params);
                                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded drawable into ivImage
                                // itself.
                                return false;
                            }
                        })

                        .into(binding.ivImage);
            } else {
                // A zero height or width skips the network load entirely and shows the error
                // image.
                params.width = 170;
                params.height = 170;
                binding.ivImage.setLayoutParams(params);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.ivImage.setImageResource(R.mipmap.default_error);
            }
        } else {
            params.width = 170;
            params.height = 170;
            binding.ivImage.setLayoutParams(params);
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.ivImage.setImageResource(R.mipmap.default_error);
        }
    }


    /**
     * MyWorksViewModel.setAdapter calls this, passing itself as the callback.
     */
    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }
}
