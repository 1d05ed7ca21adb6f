/*
 * Binds one list row to a Tu.ContentInfo, showing the author's avatar, the author's nickname and
 * the content text. setInfo stores the item, sets a dirty bit and asks for a rebind.
 * executeBindings later takes a snapshot of the bits, reads the item and its user, and pushes the
 * three values into rivHead, tvName and tvContent. mDirtyFlags is shared between setters, which
 * may run on any thread, and the rebind pass, so every read and write of it holds the instance
 * lock. The static inflate and bind factories check the root view's tag before building the
 * binding.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivCollection;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final LinearLayout llCollection;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private Tu.ContentInfo mInfo;
    /**
     * Bit 1 means mInfo was replaced and bit 2 means every bound view must be refreshed. The
     * starting value of -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RoundImageView rivHead;
    @NonNull
    public final RelativeLayout rlAction;
    @NonNull
    public final RelativeLayout rlInfo;
    @NonNull
    public final RadioButton tvAll;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvFocusCount;
    @NonNull
    public final TextView tvName;

    static {
        // Slots for views that have no binding expression, numbered 4 to 12. Slots 0 to 3 are not
        // listed here; they are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_info, 4);
        sViewsWithIds.put(R.id.tv_focus_count, 5);
        sViewsWithIds.put(R.id.tv_all, 6);
        sViewsWithIds.put(R.id.rl_action, 7);
        sViewsWithIds.put(R.id.ll_collection, 8);
        sViewsWithIds.put(R.id.iv_collection, 9);
        sViewsWithIds.put(R.id.ll_share, 10);
        sViewsWithIds.put(R.id.iv_share, 11);
        sViewsWithIds.put(R.id.iv_more, 12);
    }

    public AdapterTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 0, is the number of observable-field slots; this layout listens to no
        // observable fields.
        super(bindingComponent, root, 0);
        // 13 is the size of the slot array, slots 0 to 12. Each index read below must match the
        // slot given to that view here or by its tag.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ivCollection = (ImageView) bindings[9];
        this.ivMore = (ImageView) bindings[12];
        this.ivShare = (ImageView) bindings[11];
        this.llCollection = (LinearLayout) bindings[8];
        this.llShare = (LinearLayout) bindings[10];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that was used to find this view during mapping, so the view's tag is free
        // again.
        this.mboundView0.setTag(null);
        this.rivHead = (RoundImageView) bindings[1];
        this.rivHead.setTag(null);
        this.rlAction = (RelativeLayout) bindings[7];
        this.rlInfo = (RelativeLayout) bindings[4];
        this.tvAll = (RadioButton) bindings[6];
        this.tvContent = (TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvFocusCount = (TextView) bindings[5];
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        // Links this binding to the root view, so the binding can be found from the view later.
        setRootTag(root);
        // Schedules the first full bind, so the rows show data before any setter is called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only the refresh-all bit. It falls inside mask 3 in executeBindings, so every
            // bound view is written on the next pass.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only BR.info is accepted. Any other id returns false and changes nothing, so callers can
     * tell that this layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.info == variableId) {
            setInfo((Tu.ContentInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        // The field is written outside the lock. The dirty bit set under the lock is what makes
        // the next pass read it.
        this.mInfo = Info;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells listeners registered on this binding that the info property changed.
        notifyPropertyChanged(BR.info);
        // Only schedules executeBindings and does not run it. Several setter calls before the next
        // frame are merged into one pass.
        super.requestRebind();
    }

    @Nullable
    public Tu.ContentInfo getInfo() {
        return this.mInfo;
    }

    protected void executeBindings() {
        String cardHead = null;
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing together under the lock means a setter that runs during the
            // pass sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String cardContent = null;
        String cardName = null;
        Tu.ContentInfo info = this.mInfo;
        // Mask 3 covers both bits. After setInfo alone the flags are 1, and 1 & 3 = 1, so the
        // views update. After invalidateAll they are 2, and 2 & 3 = 2.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0) {
            Tu.UserAbstract user = null;
            // If info is null, or its user is null, the strings stay null and null is passed to
            // the avatar and text setters.
            if (info != null) {
                user = info.getUser();
                cardContent = info.getInfo();
            }
            if (user != null) {
                cardHead = user.getHeadHash();
                cardName = user.getNickName();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Passes the head hash together with the default_head drawable taken from this view's
            // resources.
            ViewAdapter.setImageUri(this.rivHead, cardHead, getDrawableFromResource(this.rivHead, R.drawable.default_head), 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvContent, cardContent);
            TextViewBindingAdapter.setText(this.tvName, cardName);
        }
    }

    @NonNull
    public static AdapterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates adapter_text and builds this binding. The parent and
        // attachToRoot are forwarded as given.
        return DataBindingUtil.<AdapterTextBinding>inflate(inflater, R.layout.adapter_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.adapter_text, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact tag from the adapter_text layout is accepted. Any other
        // view throws a RuntimeException that reports the tag it actually found.
        if ("layout/adapter_text_0".equals(view.getTag())) {
            return new AdapterTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered (see the 0 passed to super), so there is nothing to
     * react to.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
