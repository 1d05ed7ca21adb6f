/*
 * Holds the views of one collection list item and keeps tvTitle in step with the title of a
 * Tu.LikeCatInfo value. A caller gets an instance from inflate or bind, then hands over the item
 * with setCatInfo or with setVariable and id 1. On its next pass the base class runs
 * executeBindings, which reads getTitle() and writes the result to tvTitle. The setters and
 * executeBindings share mDirtyFlags: bit 1 means a new item and bit 2 means a full refresh, and
 * every read or write of it happens under the object's lock.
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
import android.widget.TextView;

import cn.zendera.friends.R;

import res.Tu;

public class AdapterOthersCollectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 2
     * before any pass runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final LinearLayout llParent;
    @Nullable
    private Tu.LikeCatInfo mCatInfo;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTitle;

    static {
        // Only the views reached by resource id are listed, each mapped to its slot in the
        // bindings array; slots 0 and 1 (root and title) are found through their layout tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
    }

    public AdapterOthersCollectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 root, 1 title, 2 cover, 3 count. Each cast below assumes the layout gives
        // that id a view of the matching type.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[2];
        this.llParent = (LinearLayout) bindings[0];
        // The root and the title held binding tags so that mapBindings could find them, and
        // clearing the tags frees them for other use.
        this.llParent.setTag(null);
        this.tvCount = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Makes the first pass write tvTitle even if setCatInfo is never called, in which case the
        // text is set to null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full refresh already covers any pending item
            // change.
            this.mDirtyFlags = 2;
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
     * Only id 1 is accepted, and any other id returns false so the caller knows this layout has no
     * such variable. A value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setCatInfo((Tu.LikeCatInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCatInfo(@Nullable Tu.LikeCatInfo CatInfo) {
        this.mCatInfo = CatInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Tu.LikeCatInfo getCatInfo() {
        return this.mCatInfo;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags under one lock means a setter that runs during the
            // pass sets its bit again and causes another pass, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = null;
        Tu.LikeCatInfo catInfo = this.mCatInfo;
        // Mask 3 is the item bit plus the refresh bit. Example: after the constructor the flags
        // are 2 and setCatInfo makes them 3; 3 & 3 is non-zero, so the title is read. A null item
        // leaves title null.
        if ((dirtyFlags & 3) != 0) {
            if (catInfo != null) {
                title = catInfo.getTitle();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    @NonNull
    public static AdapterOthersCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterOthersCollectionBinding>inflate(inflater, R.layout.adapter_others_collection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterOthersCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_others_collection, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterOthersCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersCollectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag marks it as this layout's root is accepted; any other tag,
        // including null, throws.
        if ("layout/adapter_others_collection_0".equals(view.getTag())) {
            return new AdapterOthersCollectionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered, so a field change never asks for a rebind. Edits inside
     * the current item appear only after setCatInfo or invalidateAll.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
