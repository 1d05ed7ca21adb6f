/*
 * Gives typed access to the views of the activity_share_detail layout: a content edit text, an
 * image, a tab strip with a view pager, and a radio group of three share choices. The binding
 * holds no variables and binds no expressions, so its dirty-flag cycle only satisfies the base
 * class. invalidateAll sets bit 0x1, and executeBindings clears it without touching any view.
 * Callers obtain an instance through inflate or bind and then work with the public fields
 * directly.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zendera.friends.R;

import com.flyco.tablayout.SlidingTabLayout;

public class ActivityShareDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every non-root view is located by resource id in slots 1 to 10. Only the root in slot 0
        // is found by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.et_content, 2);
        sViewsWithIds.put(R.id.iv_image, 3);
        sViewsWithIds.put(R.id.tab, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.ll_share, 6);
        sViewsWithIds.put(R.id.rg, 7);
        sViewsWithIds.put(R.id.rb_wx_friends, 8);
        sViewsWithIds.put(R.id.rb_qq_zero, 9);
        sViewsWithIds.put(R.id.rb_wei_bo, 10);
    }

    @NonNull
    public final EditText etContent;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayout llShare;
    @NonNull

    public final RadioButton rbQqZero;
    @NonNull

    public final RadioButton rbWeiBo;
    @NonNull

    public final RadioButton rbWxFriends;
    @NonNull

    public final RadioGroup rg;
    @NonNull

    public final SlidingTabLayout tab;
    @NonNull

    public final ViewPager viewPager;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * A single bit, 0x1, is used, meaning a full rebind is pending. No other bit is ever set.
     */
    private long mDirtyFlags;

    public ActivityShareDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Eleven slots: the root plus the ten id-mapped views. The casts below rely on each id's
        // slot number.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.etContent = (EditText) bindings[2];
        this.ivBack = (ImageView) bindings[1];
        this.ivImage = (ImageView) bindings[3];
        this.llShare = (LinearLayout) bindings[6];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Only the root carried a binding tag, so it is the only view whose tag is cleared before
        // setRootTag claims it.
        this.mboundView0.setTag((Object) null);
        this.rbQqZero = (RadioButton) bindings[9];
        this.rbWeiBo = (RadioButton) bindings[10];
        this.rbWxFriends = (RadioButton) bindings[8];
        this.rg = (RadioGroup) bindings[7];
        this.tab = (SlidingTabLayout) bindings[4];
        this.viewPager = (ViewPager) bindings[5];
        this.setRootTag(root);
        // Leaves the flags at 0x1 so that hasPendingBindings reports true until the first pass
        // runs.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing, since this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are cleared under the lock. No view updates follow, so a pass only resets
            // the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityShareDetailBinding>inflate(inflater, R.layout.activity_share_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and passes the result to bind, which checks the root's
        // tag.
        return bind(inflater.inflate(R.layout.activity_share_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityShareDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag does not name this layout is rejected, because the fixed slot numbers
        // would not match its views.
        if (!"layout/activity_share_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShareDetailBinding(bindingComponent, view);
    }
}
