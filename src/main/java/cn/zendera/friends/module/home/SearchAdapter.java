/*
 * Binds search-result content items into feed rows. Each row shows author, time, share and fan
 * counts, follow and collect state, and text, a single image or both depending on the item type.
 * Image boxes are sized from the first resource's stored width and height before Glide loads the
 * picture. Click handlers open popups or activities, and pass follow, collect and block actions to
 * a FuncCallBack that setFuncCallBack must install before any click. Expanded text is remembered
 * per content id, and a successful share raises the row's count in mList before the share is
 * reported to the server.
 */
package cn.zendera.friends.module.home;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.GravityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterFriendsBinding;
import cn.zendera.friends.module.mine.MyWorksActivity;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.utils.TimeFormatUtils;
import cn.zendera.friends.widget.PupCollectionList;
import cn.zendera.friends.widget.PupCopy;
import cn.zendera.friends.widget.PupMore;
import cn.zendera.friends.widget.PupShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import me.goldze.mvvmhabit.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

import res.Tu;

public class SearchAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {

    /**
     * Activity rather than a plain Context, because rows start activities with scene transitions,
     * anchor popups, and pass it to Glide.with.
     */
    private Activity context;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    /**
     * Called from click lambdas without a null check, so it must be set before the user can tap a
     * row.
     */
    private FuncCallBack funcCallBack;

    public SearchAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        AdapterFriendsBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_friends, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterFriendsBinding binding = (AdapterFriendsBinding) holder.getBinding();
        Tu.ContentInfo item = mList.get(position);
        binding.setInfo(item);
        // Time and counts are formatted on each bind, because the binding's info alone does not
        // format them.
        binding.tvTime.setText(TimeFormatUtils.convertToSimpleStrDate(item.getCreatedTime()));
        binding.tvShareCount.setText(NumberUtils.format(item.getShareNum()) + "人已分享");
        binding.tvFocusCount.setText(NumberUtils.format(item.getUser().getFansNum()) + "人已关注");
        // The poster's own items hide the follow button and the collection area. Identity is a
        // user id comparison against getLoginUser().
        if (item.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
            binding.tvFocus.setVisibility(View.GONE);
            binding.llCollection.setVisibility(View.GONE);
        } else {
            binding.tvFocus.setVisibility(View.VISIBLE);
            binding.llCollection.setVisibility(View.VISIBLE);
        }
        if (item.getUser().getIsFocus()) {
            binding.tvFocus.setText("已关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_cancel_focus);
        } else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setBackgroundResource(R.drawable.tv_focus);
        }
        if (item.getIsLike()) {
            binding.ivCollection.setImageResource(R.mipmap.collection_red);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.collection_gray);
        }
        // The error drawable is what Glide shows when the image load fails.
        final RequestOptions options = new RequestOptions();
        options.error(R.mipmap.default_error);
        // Type 1 is text only, 2 is image only and 3 is both. Any other value changes neither
        // view's visibility.
        if (item.getType() == 1) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            binding.tvContent.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
        } else if (item.getType() == 3) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
        }
        if (item.getType() == 2 || item.getType() == 3) {
            // This is the view's own LayoutParams object, changed in place. The Glide failure
            // listener captures it and resizes it again.
            final ViewGroup.LayoutParams params = binding.ivImage.getLayoutParams();
            if (item.getResListList().size() > 0) {
                final int height = item.getResListList().get(0).getResHeight();
                final int width = item.getResListList().get(0).getResWidth();
                // A zero width or height counts as unknown, so the image is not loaded and the 170
                // square error image is used instead.
                if (height != 0 && width != 0) {
                    // The 500 caps limit WRAP_CONTENT, so a wrapped image never exceeds 500 on
                    // either side.
                    binding.ivImage.setMaxHeight(500);
                    binding.ivImage.setMaxWidth(500);
                    // Portrait branch. Height over 500 is pinned to 500, and a ratio of at least 3
                    // (integer division) becomes a 120-wide cropped strip. For example, 1500x400
                    // gives 1500/400 = 3 and width 120, while 1400x500 gives 2 and a wrapped width
                    // with FIT_START.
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
                            // Heights of 170 or less get a fixed 170 square, cropped.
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
                    } else if (height > 500) {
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
                    // The picture is addressed by the first resource's hash appended to a fixed
                    // image base URL.
                    Glide.with(context)
                            .load("http://images.example/" + item.getResListList().get(0).getResHash())
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure the box shrinks to a 170 square so the error
                                    // drawable appears at a fixed small size. Returning false
                                    // still lets Glide apply that drawable.
                                    params.width = 170;
                                    params.height = 170;
                                    binding.ivImage.setLayoutParams(params);
                                    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into
                                    // ivImage itself.
                                    return false;
                                }
                            })
                            .into(binding.ivImage);
                } else {
                    params.width = 170;
                    params.height = 170;
                    binding.ivImage.setLayoutParams(params);
                    binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    binding.ivImage.setImageResource(R.mipmap.default_error);
                }
            } else {
                // An image-type item with no resources gets the 170 square error image and no
                // network load.
                params.width = 170;
                params.height = 170;
                binding.ivImage.setLayoutParams(params);
                binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.ivImage.setImageResource(R.mipmap.default_error);
            }
        }
        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(item.getContentId());
        // Expanded rows allow up to 100 lines and collapsed rows 3. This matches the 3-line
        // threshold the draw listener uses to show the label.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        binding.tvAll.setText(open ? "收起" : "查看全部");
        setListeners(position, item, binding);
    }

    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

    /**
     * Called on every bind, so each click lambda captures the position and item of the current
     * bind, not those of the row's earlier binds.
     */
    private void setListeners(final int position, final Tu.ContentInfo item, AdapterFriendsBinding binding) {
        // The line count is only known after layout, so it is checked on draw. More than 3 lines
        // shows the expand label. The listener reads only this row's views, so each row adds it
        // once.
        if (binding.tvContent.getTag(R.id.tv_all) == null) {
            // The tag marks the view as already having the draw listener, so rebinding a recycled
            // view does not stack further listeners.
            binding.tvContent.setTag(R.id.tv_all, true);
            binding.tvContent.getViewTreeObserver().addOnDrawListener(() -> {
                if (binding.tvContent.getLineCount() > 3) {
                    binding.tvAll.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
            });
        }
        binding.tvAll.setOnClickListener((View v) -> {
            // The toggle direction comes from the label's current text. The set is then updated to
            // match, so a later rebind restores the same state.
            if (binding.tvAll.getText().toString().trim().equals("查看全部")) {
                binding.tvContent.setMaxLines(100);
                binding.tvAll.setText("收起");
                expanded.add(item.getContentId());
            } else {
                binding.tvContent.setMaxLines(3);
                binding.tvAll.setText("查看全部");
                expanded.remove(item.getContentId());
            }
            // Rebinding reapplies the state from expanded, so maxLines and the label come from one
            // source.
            notifyItemChanged(position);
        });

        binding.ivMore.setOnClickListener((View v) -> {
            // The popup's callback only forwards this row's position to blackList. Any removal is
            // up to the callback.
            PupMore pupMore = new PupMore(context, item, () -> funcCallBack.blackList(position));
            pupMore.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pupMore.showPopupWindow();
        });
        // The current follow state is passed, so the receiver can decide between follow and
        // unfollow.
        binding.tvFocus.setOnClickListener((View v) -> funcCallBack.focus(position, item.getUser().getIsFocus()));
        binding.ivImage.setOnClickListener((View v) -> {
            Intent intent = new Intent(context, ImageActivity.class);
            // Extras and MyApplication.info are set only when a resource exists. An item without
            // one still opens the activity, just without them.
            if (item.getResListList().size() > 0) {
                intent.putExtra("img", item.getResListList().get(0).getResHash());
                intent.putExtra("height", item.getResListList().get(0).getResHeight());
                intent.putExtra("width", item.getResListList().get(0).getResWidth());
                MyApplication.info = item;
            }
            // From Lollipop on, ivImage is shared into the new activity under the transition name
            // "image". Older versions start it without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, binding.ivImage, "image");
                context.startActivity(intent, optionsCompat.toBundle());
            } else {
                context.startActivity(intent);
            }
        });
        binding.llCollection.setOnClickListener((View v) -> {
            // An item already collected is uncollected directly with collection id 0. Otherwise a
            // popup lets the user pick a collection, and it reports back through funcCallBack.
            if (item.getIsLike()) {
                funcCallBack.collection(position, item.getIsLike(), 0);
            } else {
                PupCollectionList pupCollectionList = new PupCollectionList(context, position, item.getIsLike(), funcCallBack);
                pupCollectionList.setPopupGravity(GravityCompat.START | Gravity.CENTER_VERTICAL);
                pupCollectionList.showPopupWindow(binding.llCollection);
            }
        });
        binding.llShare.setOnClickListener((View v) -> {
            // Sharing needs text (type 1) or at least one resource. Share type is 1 for text and 2
            // for anything else, so type 3 with an image shares as 2.
            if (item.getType() == 1 || item.getResListList().size() > 0) {
                int type = item.getType() == 1 ? 1 : 2;
                MyApplication.info = item;
                PupShare share = new PupShare(context, item, type, () -> {
                    // The item is rebuilt through its builder with the share count plus one (5
                    // becomes 6) and stored at the captured position, then that row is rebound.
                    Tu.ContentInfo info = Tu.ContentInfo.newBuilder(item).setShareNum(item.getShareNum() + 1).build();
                    mList.set(position, info);
                    notifyItemChanged(position);
                    // The server is told about the share only after the local count is already
                    // updated.
                    MyApplication.shareToServer(item.getContentId());
                });
                share.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                share.showPopupWindow();
            } else {
                ToastUtils.showShort("图片不存在");
            }
        });
        // Tapping one's own avatar opens one's own works. Any other user's avatar opens their home
        // page with their id and current follow state. The name tap below does the same.
        binding.rivOtherHead.setOnClickListener((View v) -> {
            if (item.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
                Intent intent = new Intent(context, MyWorksActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OthersHomeActivity.class);
                intent.putExtra("other", item.getUser().getUserId());
                intent.putExtra("focus", item.getUser().getIsFocus());
                context.startActivity(intent);
            }
        });
        binding.tvContent.setOnLongClickListener((View v) -> {
            PupCopy pupCopy = new PupCopy(context, binding.tvContent.getText().toString());
            pupCopy.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pupCopy.showPopupWindow(binding.tvContent);
            // Returns false, so the long press is not marked as consumed after the copy popup
            // opens.
            return false;
        });
        binding.tvName.setOnClickListener((View v) -> {
            if (item.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
                Intent intent = new Intent(context, MyWorksActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OthersHomeActivity.class);
                intent.putExtra("other", item.getUser().getUserId());
                intent.putExtra("focus", item.getUser().getIsFocus());
                context.startActivity(intent);
            }
        });
    }
}
