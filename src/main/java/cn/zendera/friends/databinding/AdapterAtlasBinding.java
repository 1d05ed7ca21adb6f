/*
 * Binds one Tu.LikeCatInfo to the adapter_atlas layout: its ico string goes into the cover image
 * and its title into the title text. setInfo stores the object, sets dirty bit 0x1 and requests a
 * rebind. executeBindings takes and clears the bits under the lock and writes both views when bit
 * 0x1 or 0x2 is set. The root FrameLayout is private, and the remaining views are public fields
 * that are only looked up.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundSmallImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterAtlasBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root, cover and title fill slots 0 to 2, so these six ids take slots 3 to 8. That
        // fits the array size of 9 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_parent, 3);
        sViewsWithIds.put(R.id.ll_head, 4);
        sViewsWithIds.put(R.id.tv_all_count, 5);
        sViewsWithIds.put(R.id.iv_status, 6);
        sViewsWithIds.put(R.id.tv_count, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
    }

    /**
     * Bit 0x1 marks a new info and bit 0x2 a full refresh. The starting value -1L has every bit
     * set.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Tu.LikeCatInfo mInfo;
    @NonNull
    public final RoundSmallImageView imgCover;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final LinearLayout llHead;
    @NonNull
    public final LinearLayout llParent;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView tvAllCount;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;

    public AdapterAtlasBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The cover, title and root had their tags used to locate them, so the constructor clears
        // those tags after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.imgCover = (RoundSmallImageView) bindings[1];
        this.imgCover.setTag(null);
        this.ivStatus = (ImageView) bindings[6];
        this.llHead = (LinearLayout) bindings[4];
        this.llParent = (LinearLayout) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAllCount = (TextView) bindings[5];
        this.tvCount = (TextView) bindings[7];
        this.tvTime = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The first pass therefore writes the cover and title even when info stays null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2. Since the binding test masks with 0x3, a dropped
            // 0x1 makes no difference.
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
        // Only id 2 is accepted. Passing something other than a Tu.LikeCatInfo under that id
        // throws at the cast.
        if (2 == variableId) {
            setInfo((Tu.LikeCatInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.LikeCatInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies id 2, the same id setVariable maps, and then schedules the pass that runs
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Tu.LikeCatInfo getInfo() {
        return mInfo;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the bits in one locked step keeps a setInfo that arrives mid-pass
            // from being lost. That call sets 0x1 again and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoIco = null;
        java.lang.String infoTitle = null;
        Tu.LikeCatInfo info = mInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null info, infoIco and infoTitle stay null and are still written, so the
            // title gets null text.
            if (info != null) {
                // read info.ico
                infoIco = info.getIco();
                // read info.title
                infoTitle = info.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // No fallback drawable is given; a null Drawable is passed alongside the ico string.
            ViewAdapter.setImageUri(this.imgCover, infoIco, (Drawable) null, 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvTitle, infoTitle);
        }
    }

    @NonNull
    public static AdapterAtlasBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterAtlasBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return DataBindingUtil.<AdapterAtlasBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_atlas, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterAtlasBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterAtlasBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_atlas, null, false), component);
    }

    @NonNull
    public static AdapterAtlasBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterAtlasBinding bind(@NonNull android.view.View view,
            @Nullable DataBindingComponent component) {
        // A view not built from this layout, or one whose tag was changed, fails here with a
        // RuntimeException showing its tag.
        if (!"layout/adapter_atlas_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterAtlasBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the constructor passes 0 to super), so any change
        // callback returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
