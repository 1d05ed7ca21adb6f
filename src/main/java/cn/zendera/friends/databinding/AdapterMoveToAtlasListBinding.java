/*
 * Binds one Tu.LikeCatInfo to the adapter_move_to_atlas_list row: the ico string goes to the cover
 * image and the title to the title text, and the root RelativeLayout is exposed as rlItem. setInfo
 * records the object, sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears
 * the bits under the lock and writes both views when either low bit is set. The selection and
 * status images and the count text carry no expressions; they are only looked up and exposed as
 * fields.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundSmallImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterMoveToAtlasListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These three ids take slots 3 to 5, after the root, cover and title in 0 to 2, giving the
        // array size of 6 used by the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_status, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.iv_selected, 5);
    }

    /**
     * Bit 0x1 means info changed and 0x2 means refresh everything. The starting value -1L sets all
     * bits.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Tu.LikeCatInfo mInfo;
    @NonNull
    public final RoundSmallImageView imgCover;
    @NonNull
    public final ImageView ivSelected;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final RelativeLayout rlItem;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTitle;

    public AdapterMoveToAtlasListBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imgCover = (RoundSmallImageView) bindings[1];
        this.imgCover.setTag(null);
        this.ivSelected = (ImageView) bindings[5];
        this.ivStatus = (ImageView) bindings[3];
        // The root sits in slot 0 and is held in a public field here. bind has already checked its
        // tag, and it is cleared after mapping.
        this.rlItem = (RelativeLayout) bindings[0];
        this.rlItem.setTag(null);
        this.tvCount = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the bits with 0x2. executeBindings treats 0x1 and 0x2 the same through
            // the 0x3 mask.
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
        if (2 == variableId) {
            // Id 2 is the only variable. A wrong type under it throws ClassCastException, and
            // other ids return false without any change.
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
        notifyPropertyChanged(2);
        // Calls the base requestRebind directly, which schedules executeBindings rather than
        // running it inline.
        super.requestRebind();
    }

    @Nullable
    public Tu.LikeCatInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Example: with no setInfo call, the constructor has left 0x2. This pass reads 0x2,
            // 0x2 & 0x3 is 0x2 and nonzero, so both views are written with null, and the flags
            // drop to 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoIco = null;
        java.lang.String infoTitle = null;
        Tu.LikeCatInfo info = mInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            // Both strings stay null when info is null. The writes below still run because the
            // dirty test does not depend on info.
            if (info != null) {
                // read info.ico
                infoIco = info.getIco();
                // read info.title
                infoTitle = info.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes a null Drawable, so no fallback image is supplied with the ico string.
            ViewAdapter.setImageUri(this.imgCover, infoIco, (Drawable) null, 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvTitle, infoTitle);
        }
    }

    @NonNull
    public static AdapterMoveToAtlasListBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterMoveToAtlasListBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return DataBindingUtil.<AdapterMoveToAtlasListBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_move_to_atlas_list, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterMoveToAtlasListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterMoveToAtlasListBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Inflates detached with no parent and then checks the root's tag through bind.
        return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_move_to_atlas_list, null, false), component);
    }

    @NonNull
    public static AdapterMoveToAtlasListBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterMoveToAtlasListBinding bind(@NonNull android.view.View view,
            @Nullable DataBindingComponent component) {
        // The inflated root of this layout must hold this exact tag. Otherwise a RuntimeException
        // reports the tag found.
        if (!"layout/adapter_move_to_atlas_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterMoveToAtlasListBinding(component, view);
    }
}
