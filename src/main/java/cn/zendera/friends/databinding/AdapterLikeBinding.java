/*
 * Binds one list-row layout to a single info object: its icon string goes through the app's image
 * adapter to a rounded image view, and its title goes into a text view, while the row's other
 * views are exposed as fields. The constructor maps the views into an indexed array and marks
 * everything dirty. setInfo records a change bit and requests a rebind, and executeBindings reads
 * and clears those bits under the object's lock before updating the two views. The static inflate
 * and bind methods create instances for this layout only.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundSmallImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterLikeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views take slots 3 to 7, since slots 0 to 2 are the root, imgCover and tvTitle,
        // so the mapped array needs 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_parent, 3);
        sViewsWithIds.put(R.id.ll_head, 4);
        sViewsWithIds.put(R.id.tv_count, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
    }

    @NonNull
    public final RoundSmallImageView imgCover;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final LinearLayout llHead;
    @NonNull
    public final LinearLayout llParent;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Pending-work bits: 0x1 means info changed, and 0x2 means refresh everything.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Tu.LikeCatInfo mInfo;

    public AdapterLikeBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgCover = (RoundSmallImageView) bindings[1];
        // Clears the tag once the view is mapped, leaving it free for other use.
        this.imgCover.setTag(null);
        this.ivMore = (ImageView) bindings[7];
        this.llHead = (LinearLayout) bindings[4];
        this.llParent = (LinearLayout) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCount = (TextView) bindings[5];
        this.tvTime = (TextView) bindings[6];
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so a pending 0x1 bit is dropped; 0x2 alone still passes
            // the 0x3 test, so nothing is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the info id is accepted. Any other id leaves state untouched and returns false, and
        // a value of the wrong type fails the cast.
        if (BR.info == variableId) {
            setInfo((Tu.LikeCatInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is allowed and sends null to both views on the next rebind. The reference is stored
     * before the bit is raised, so the rebind reads the new object.
     */
    public void setInfo(@Nullable Tu.LikeCatInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Nullable
    public Tu.LikeCatInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the mask in one locked step, so a setInfo arriving after this sets a
        // new bit and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String javaLangStringInfoIco = null;
        String javaLangStringInfoTitle = null;
        Tu.LikeCatInfo Info = mInfo;

        // Example: the constructor leaves 0x2, and a setInfo before the first pass makes it 0x3.
        // Since 0x3 & 0x3 is non-zero, both getters run once for both changes.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Info != null) {
                // read ico
                javaLangStringInfoIco = Info.getIco();
                // read title
                javaLangStringInfoTitle = Info.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Sends the icon string to the app's image adapter with a null drawable and zeros for
            // the last two arguments.
            ViewAdapter.setImageUri(this.imgCover, javaLangStringInfoIco, (Drawable) null, 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvTitle, javaLangStringInfoTitle);
        }
    }

    @NonNull
    public static AdapterLikeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterLikeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterLikeBinding>inflate(inflater, R.layout.adapter_like, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterLikeBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterLikeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_like, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterLikeBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterLikeBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, throws RuntimeException instead of being
        // mapped into the wrong fields.
        if (!"layout/adapter_like_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterLikeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
