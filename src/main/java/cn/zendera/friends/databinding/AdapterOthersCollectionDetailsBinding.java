/*
 * Holds the views of one collection detail item and binds a single text, the value of
 * Tu.ContentInfo.getInfo(), to tvContent. A caller gets the binding through inflate or bind,
 * passes the item to setInfo or to setVariable with id 2, and the base class then calls
 * executeBindings on its next pass. The setters and executeBindings share mDirtyFlags: bit 1 marks
 * a new item and bit 2 a full refresh. Every other view field is only looked up and exposed, so
 * callers fill those views in themselves.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.R;

import res.Tu;

public class AdapterOthersCollectionDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call turns it into 2 before
     * the first pass.
     */
    private long mDirtyFlags = -1;
    /**
     * Kept private, since callers reach the root through the base class's getRoot().
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private Tu.ContentInfo mInfo;
    @NonNull
    public final ImageView ivCollection;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayout llCollection;
    @NonNull
    public final LinearLayout llCollectionCount;
    @NonNull
    public final LinearLayout llShareCount;
    @NonNull
    public final LinearLayout llViews;
    @NonNull
    public final RelativeLayout rlAction;
    @NonNull
    public final RelativeLayout rlHeader;
    @NonNull
    public final RelativeLayout rlTime;
    @NonNull
    public final TextView tvAll;
    @NonNull
    public final TextView tvCollection;
    @NonNull
    public final TextView tvCollectionCount;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvShareCount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvViews;
    @NonNull
    public final TextView tvYears;

    static {
        // Slots 2 through 19 hold views found by resource id. Slots 0 and 1 (root and content
        // text) are found through their binding tags, which is why they are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_header, 2);
        sViewsWithIds.put(R.id.tv_years, 3);
        sViewsWithIds.put(R.id.rl_time, 4);
        sViewsWithIds.put(R.id.tv_day, 5);
        sViewsWithIds.put(R.id.tv_month, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
        sViewsWithIds.put(R.id.tv_all, 8);
        sViewsWithIds.put(R.id.iv_image, 9);
        sViewsWithIds.put(R.id.rl_action, 10);
        sViewsWithIds.put(R.id.ll_views, 11);
        sViewsWithIds.put(R.id.tv_views, 12);
        sViewsWithIds.put(R.id.ll_collection_count, 13);
        sViewsWithIds.put(R.id.tv_collection_count, 14);
        sViewsWithIds.put(R.id.ll_share_count, 15);
        sViewsWithIds.put(R.id.tv_share_count, 16);
        sViewsWithIds.put(R.id.ll_collection, 17);
        sViewsWithIds.put(R.id.iv_collection, 18);
        sViewsWithIds.put(R.id.tv_collection, 19);
    }

    public AdapterOthersCollectionDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty slots: the eighteen id-mapped views plus the two tag-found ones. Each cast below
        // assumes the layout gives that id a view of the matching type, or the constructor fails
        // with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.ivCollection = (ImageView) bindings[18];
        this.ivImage = (ImageView) bindings[9];
        this.llCollection = (LinearLayout) bindings[17];
        this.llCollectionCount = (LinearLayout) bindings[13];
        this.llShareCount = (LinearLayout) bindings[15];
        this.llViews = (LinearLayout) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's binding tag is cleared once mapBindings has found it, and the same is done
        // for tvContent below.
        this.mboundView0.setTag(null);
        this.rlAction = (RelativeLayout) bindings[10];
        this.rlHeader = (RelativeLayout) bindings[2];
        this.rlTime = (RelativeLayout) bindings[4];
        this.tvAll = (TextView) bindings[8];
        this.tvCollection = (TextView) bindings[19];
        this.tvCollectionCount = (TextView) bindings[14];
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.tvDay = (TextView) bindings[5];
        this.tvMonth = (TextView) bindings[6];
        this.tvShareCount = (TextView) bindings[16];
        this.tvTime = (TextView) bindings[7];
        this.tvViews = (TextView) bindings[12];
        this.tvYears = (TextView) bindings[3];
        setRootTag(root);
        // Schedules the first pass, so tvContent is written once even if no item is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full refresh covers any pending item change.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 2 maps to the item; any other id returns false and leaves the binding unchanged.
        // A value that is not a Tu.ContentInfo throws ClassCastException.
        if (2 == variableId) {
            setInfo((Tu.ContentInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            // Bit 1 marks the item as changed, and the rebind request below lets executeBindings
            // act on it.
            this.mDirtyFlags |= 1;
        }
        // Tells property listeners on this binding that variable 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Tu.ContentInfo getInfo() {
        return this.mInfo;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared in one locked step, so a setInfo call that arrives
            // mid-pass sets its bit again and is picked up by the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String info = null;
        Tu.ContentInfo contentInfo = this.mInfo;
        // Mask 3 is the item bit plus the refresh bit. Example: a new binding holds 2 and setInfo
        // makes it 3, so the pass reads getInfo(). A null item keeps info null, and tvContent is
        // set to null.
        if ((dirtyFlags & 3) != 0) {
            if (contentInfo != null) {
                info = contentInfo.getInfo();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Runs in the same cases as the read above, so tvContent is rewritten on every pass
            // that sees either bit.
            TextViewBindingAdapter.setText(this.tvContent, info);
        }
    }

    @NonNull
    public static AdapterOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterOthersCollectionDetailsBinding>inflate(inflater, R.layout.adapter_others_collection_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_others_collection_details, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterOthersCollectionDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersCollectionDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag marks it as this layout's root is accepted; any other tag,
        // including null, throws.
        if ("layout/adapter_others_collection_details_0".equals(view.getTag())) {
            return new AdapterOthersCollectionDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered, so onFieldChange never asks for a rebind. Changes
     * inside the current item show only after setInfo or invalidateAll.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
