/*
 * Binds each content item into a text row that shows the author's fan count, a collection icon
 * chosen by the like flag and a body clamped to three lines that can be expanded. Expanded rows
 * are remembered by content id in a set owned by the adapter. onBindVH restores that state on
 * every bind, and the toggle click updates the set and the views and then asks for a rebind, so
 * recycled rows always match their item. setListeners replaces the row's handlers on each bind so
 * they act on the item now shown. Collection and blacklist actions reach a handler only after
 * setFuncCallBack has been called.
 */
package cn.zendera.friends.module.text;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterTextBinding;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.module.home.OthersHomeActivity;
import cn.zendera.friends.module.mine.MyWorksActivity;
import cn.zendera.friends.utils.NumberUtils;
import cn.zendera.friends.widget.PupCollectionList;
import cn.zendera.friends.widget.PupCopy;
import cn.zendera.friends.widget.PupMore;
import cn.zendera.friends.widget.PupShare;

import java.util.HashSet;
import java.util.Set;

import res.Tu;

public class TextAdapter extends BaseAdapter<Tu.ContentInfo, BaseViewHolder> {
    /**
     * Receives collection and blacklist actions for a row position; it stays null until
     * setFuncCallBack is called.
     */
    private FuncCallBack funcCallBack;
    /**
     * Activity used to start screens, load arrow drawables and build the popups.
     */
    private Activity context;

    /** Content ids of the rows whose text is expanded. */
    private final Set<Long> expanded = new HashSet<>();

    public TextAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the list attaches the row view itself.
        AdapterTextBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_text, parent, false);
        return new BaseViewHolder<>(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterTextBinding binding = (AdapterTextBinding) holder.getBinding();
        Tu.ContentInfo info = mList.get(position);
        binding.setInfo(info);
        // The fan count is formatted by NumberUtils, and a fixed label is appended to it.
        binding.tvFocusCount.setText(NumberUtils.format(info.getUser().getFansNum()) + "人关注");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llShare.getLayoutParams();
        // Both branches hide ivMore and show llCollection; only rlAction differs, hidden for the
        // logged-in user's own content and shown for anyone else's.
        if (info.getUser().getUserId() == MyApplication.getLoginUser().getId()) {
            binding.rlAction.setVisibility(View.GONE);
            binding.llCollection.setVisibility(View.VISIBLE);
            binding.ivMore.setVisibility(View.GONE);
        } else {
            binding.ivMore.setVisibility(View.GONE);
            binding.llCollection.setVisibility(View.VISIBLE);
            binding.rlAction.setVisibility(View.VISIBLE);
        }
        // With alignWithParent true, a layout rule whose anchor sibling is GONE (such as a hidden
        // rlAction) falls back to the parent edge. This keeps the share button placed on the
        // user's own rows.
        layoutParams.alignWithParent = true;
        binding.llShare.setLayoutParams(layoutParams);

        if (info.getIsLike()) {
            binding.ivCollection.setImageResource(R.mipmap.collection_red);
        } else {
            binding.ivCollection.setImageResource(R.mipmap.collection_gray);
        }

        // A recycled row shows its own item's expanded or collapsed text.
        boolean open = expanded.contains(info.getContentId());
        // 100 lines serves as effectively unlimited; collapsed, a five-line text shows only its
        // first three lines.
        binding.tvContent.setMaxLines(open ? 100 : 3);
        // The label must be exactly the string the click handler compares against, because the
        // toggle reads its direction from this text.
        binding.tvAll.setText(open ? "收起" : "查看全部");
        binding.tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(open ? R.mipmap.arrow_up : R.mipmap.arrow_down), null);

        setListeners(position, info, binding);
    }

    /**
     * position and info are captured by each lambda. Every bind replaces the listeners, so taps
     * always use the item bound last.
     */
    private void setListeners(int position, Tu.ContentInfo info, AdapterTextBinding binding) {
        // Line count is known only after layout, so it is checked on each draw. More than three
        // lines shows the expand toggle. The listener reads only this row's views, so each row adds
        // it once.
        if (binding.tvContent.getTag(R.id.tv_all) == null) {
            binding.tvContent.setTag(R.id.tv_all, true);
            binding.tvContent.getViewTreeObserver().addOnDrawListener(() -> {
                // Example: a body that lays out to five lines shows the toggle, while one of three
                // lines or fewer hides it.
                if (binding.tvContent.getLineCount() > 3) {
                    binding.tvAll.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAll.setVisibility(View.GONE);
                }
            });
        }

        // The direction comes from the trimmed label, not from the set. Collapsed shows the expand
        // label, so a tap expands the text and adds the id; any other label collapses the text and
        // removes the id.
        binding.tvAll.setOnClickListener(v -> {
            if (binding.tvAll.getText().toString().trim().equals("查看全部")) {
                binding.tvContent.setMaxLines(100);
                binding.tvAll.setText("收起");
                expanded.add(info.getContentId());
                Drawable dr = context.getResources().getDrawable(R.mipmap.arrow_up);
                binding.tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dr, null);
            } else {
                binding.tvContent.setMaxLines(3);
                binding.tvAll.setText("查看全部");
                expanded.remove(info.getContentId());
                binding.tvAll.getDrawableState();
                Drawable dr = context.getResources().getDrawable(R.mipmap.arrow_down);
                binding.tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dr, null);
            }
            // The rebind runs onBindVH, which reapplies max lines, label and arrow from the set.
            // The view therefore agrees with the stored state.
            notifyItemChanged(position);
        });

        // Returning false leaves the long press unconsumed after the copy popup opens above the
        // text.
        binding.tvContent.setOnLongClickListener(v -> {
            PupCopy pupCopy = new PupCopy(context, binding.tvContent.getText().toString());
            pupCopy.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pupCopy.showPopupWindow(binding.tvContent);
            return false;
        });

        binding.ivMore.setOnClickListener(v -> {
            // The popup's callback forwards this row's position to funcCallBack.blackList.
            PupMore pupMore = new PupMore(context, info, () -> {
                funcCallBack.blackList(position);
            });
            pupMore.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pupMore.showPopupWindow();
        });

        binding.llCollection.setOnClickListener(v -> {
            // A liked item is sent straight to the callback with its current flag and 0. An
            // unliked one first opens a collection list popup beside the button, and that popup is
            // given the same callback.
            if (info.getIsLike()) {
                funcCallBack.collection(position, info.getIsLike(), 0);
            } else {
                PupCollectionList pupCollectionList = new PupCollectionList(context, position, info.getIsLike(), funcCallBack);
                pupCollectionList.setPopupGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                pupCollectionList.showPopupWindow(binding.llCollection);
            }
        });
        binding.llShare.setOnClickListener(v -> {
            // The item is stored in the static MyApplication.info before the popup opens.
            MyApplication.info = info;
            PupShare pupShare = new PupShare(context, info, 1, () -> {
                // ContentInfo is rebuilt rather than mutated. For example, shareNum 7 becomes a
                // copy with 8 that replaces the list entry, and the rebind shows it before the
                // share is reported to the server.
                Tu.ContentInfo sharedInfo = Tu.ContentInfo.newBuilder(info).setShareNum(info.getShareNum() + 1).build();
                mList.set(position, sharedInfo);
                notifyItemChanged(position);
                MyApplication.shareToServer(info.getContentId());
            });
            pupShare.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pupShare.showPopupWindow();
        });

        binding.rivHead.setOnClickListener(v -> {
            // The own avatar opens MyWorksActivity. Another author's avatar opens their home page,
            // passing the user id and follow state under the keys other and focus, and then
            // reports a look for this content.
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

        // Unlike the avatar, the name makes no ownership check and always opens OthersHomeActivity
        // without reporting a look.
        binding.tvName.setOnClickListener(v -> {
            Intent mIntent = new Intent(context, OthersHomeActivity.class);
            mIntent.putExtra("other", info.getUser().getUserId());
            mIntent.putExtra("focus", info.getUser().getIsFocus());
            context.startActivity(mIntent);
        });
    }


    /**
     * Must be called before collection or blacklist taps, since those handlers call funcCallBack
     * directly.
     */
    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }
}
