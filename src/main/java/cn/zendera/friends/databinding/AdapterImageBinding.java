/*
 * Binds one Tu.ContentInfo to the adapter_image layout, but only the head image changes: the head
 * hash of info.user goes to ViewAdapter.setImageUri on rivHead with a default_head drawable. The
 * other eight fields are found from the 9-slot mapBindings array and are not written by
 * executeBindings. setInfo and invalidateAll set bits in mDirtyFlags under the lock and request a
 * rebind. executeBindings then takes and clears the bits and, when one in 0x3 is set, reads info
 * and info.user with null checks.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.RoundSmallImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img, 2);
        sViewsWithIds.put(R.id.rl_action, 3);
        sViewsWithIds.put(R.id.ll_collection, 4);
        sViewsWithIds.put(R.id.iv_collection, 5);
        sViewsWithIds.put(R.id.ll_share, 6);
        sViewsWithIds.put(R.id.iv_share, 7);
        sViewsWithIds.put(R.id.iv_more, 8);
    }
    // views
    @NonNull
    public final RoundSmallImageView img;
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
    @NonNull
    public final RoundImageView rivHead;
    @NonNull
    public final RelativeLayout rlAction;
    // variables
    @Nullable
    private Tu.ContentInfo mInfo;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size of 9 covers slots 0 to 8; a larger slot added in sViewsWithIds would need a
        // larger size here.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.img = (RoundSmallImageView) bindings[2];
        this.ivCollection = (ImageView) bindings[5];
        this.ivMore = (ImageView) bindings[8];
        this.ivShare = (ImageView) bindings[7];
        this.llCollection = (LinearLayout) bindings[4];
        this.llShare = (LinearLayout) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only slots 0 and 1 carry binding tags, so only they are cleared.
        this.mboundView0.setTag(null);
        this.rivHead = (RoundImageView) bindings[1];
        this.rivHead.setTag(null);
        this.rlAction = (RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright. The mask 0x3 still matches, so the head image is rewritten
                // on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.info returns false; a wrong object type for BR.info throws
        // ClassCastException.
        if (BR.info == variableId) {
            setInfo((Tu.ContentInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // The lock here matches the one in executeBindings, so a set during a pass stays
            // pending for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }
    @Nullable
    public Tu.ContentInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor received 0 observers, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together means a later hasPendingBindings call returns false
            // until a new set or invalidation.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Tu.ContentInfo info = mInfo;
        Tu.UserAbstract userUser = null;
        java.lang.String userUserHead = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // If info is null, userUser stays null and the second check is skipped. If info is
                // set but its user is null, the hash also stays null.
                if (info != null) {
                    // read info.user
                    userUser = info.getUser();
                }
                if (userUser != null) {
                    // read info.user.headHash
                    userUserHead = userUser.getHeadHash();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The same drawable, 0f and 0 are passed every time, whether or not a hash was found.
            ViewAdapter.setImageUri(this.rivHead, userUserHead, getDrawableFromResource(this.rivHead, R.drawable.default_head), 0f, 0);
        }
    }
    @NonNull
    public static AdapterImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterImageBinding)DataBindingUtil.<AdapterImageBinding>inflate(inflater, R.layout.adapter_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterImageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks for the adapter_image root tag before
        // constructing.
        return bind(inflater.inflate(R.layout.adapter_image, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterImageBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterImageBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view from any other layout with a RuntimeException naming its tag.
        if (!"layout/adapter_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterImageBinding(bindingComponent, view);
    }
  /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
  flag mapping end*/
}
