/*
 * Shows one Tu.UserAbstract in the adapter_fans layout: its nickname goes to tvName, and its head
 * hash goes to ViewAdapter.setImageUri on rivHead with a default_head drawable. The static inflate
 * and bind methods create an instance, and the constructor maps the view tree into fields and
 * requests a first rebind. setUser and invalidateAll set bits in mDirtyFlags under the instance
 * lock and request a rebind. Later, executeBindings takes and clears those bits, and it writes to
 * the views only when a bit in 0x3 is set.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterFansBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_parent, 3);
        sViewsWithIds.put(R.id.tv_focus, 4);
    }
    // views
    @NonNull
    public final RoundImageView rivHead;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlParent;
    @NonNull
    public final TextView tvFocus;
    @NonNull
    public final TextView tvName;
    // variables
    @Nullable
    private Tu.UserAbstract mUser;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterFansBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size of 5 covers slots 0 to 4. The root, rivHead and tvName are found by their
        // binding tags, and rlParent and tvFocus by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rivHead = (RoundImageView) bindings[1];
        this.rivHead.setTag(null);
        this.rlParent = (RelativeLayout) bindings[3];
        this.tvFocus = (TextView) bindings[4];
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled even if setUser is never called; in
        // that case the user is null.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is dropped, but a pass still runs
                // because executeBindings tests the mask 0x3.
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
        // Returns false for any id other than BR.user. A matching id with an object of the wrong
        // type throws ClassCastException.
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((Tu.UserAbstract) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable Tu.UserAbstract User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Nullable
    public Tu.UserAbstract getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // For example, after setUser the flags are 0x1. The local copy keeps 0x1 and the field
            // becomes 0, so 0x1 & 0x3 is nonzero and the views update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userNickName = null;
        Tu.UserAbstract user = mUser;
        java.lang.String userHeadHash = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user, both strings stay null and are passed on as null.
                if (user != null) {
                    // read user.nickName
                    userNickName = user.getNickName();
                    // read user.headHash
                    userHeadHash = user.getHeadHash();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setImageUri(this.rivHead, userHeadHash, getDrawableFromResource(this.rivHead, R.drawable.default_head), 0f, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, userNickName);
        }
    }
    @NonNull
    public static AdapterFansBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFansBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterFansBinding)DataBindingUtil.<AdapterFansBinding>inflate(inflater, R.layout.adapter_fans, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFansBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFansBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_fans, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFansBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFansBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of adapter_fans carries this tag, and any other view is rejected with its
        // actual tag in the message.
        if (!"layout/adapter_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFansBinding(bindingComponent, view);
    }
  /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
  flag mapping end*/
}
