/*
 * Binds one row of a blocked-user list: it shows a user's head hash in the round head image and
 * the nickname in the name text, and exposes the remove text view for the caller to wire up.
 * setUser stores the user, sets dirty bit 1, notifies observers of BR.user and asks for a rebind;
 * invalidateAll sets bit 2 instead. executeBindings takes and clears those bits under the lock,
 * then writes both views if either bit was set. Because each rebind reads the user that is stored
 * at that moment, setUser and invalidateAll can be called in any order after construction.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterBlackListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only tv_remove is found by id, in slot 3; slots 1 and 2 are found by their layout tags, and
     * slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a new user and bit 2 a full invalidation; the constructor's invalidateAll
     * replaces the starting -1 with 2.
     */
    private long mDirtyFlags = -1;
    /**
     * Null until setUser or setVariable supplies a user; a null user makes the name text null and
     * passes a null head hash.
     */
    @Nullable
    private Tu.UserAbstract mUser;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RoundImageView rivHead;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRemove;

    static {
        sViewsWithIds.put(R.id.tv_remove, 3);
    }

    public AdapterBlackListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root, 1 the head image, 2 the name text and 3 the remove text.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Views that executeBindings writes to have their layout tags cleared; tvRemove is found
        // by id and keeps its tag.
        this.mboundView0.setTag(null);
        this.rivHead = (RoundImageView) bindings[1];
        this.rivHead.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvRemove = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 rather than OR-ing drops a pending bit 1, but executeBindings reacts the
            // same way to either bit through the mask 3, so the next pass still writes every view.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // BR.user is also the id passed to notifyPropertyChanged in setUser. Any other id is
            // rejected with false, and nothing is stored.
            case BR.user:
                setUser((Tu.UserAbstract) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(@Nullable Tu.UserAbstract User) {
        // Stored before the flag is set, so the rebind this call requests reads this user.
        this.mUser = User;
        synchronized (this) {
            // OR keeps a pending bit 2 from invalidateAll; for example, flags of 2 become 3.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Nullable
    public Tu.UserAbstract getUser() {
        return this.mUser;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        String userNickName = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Tu.UserAbstract user = this.mUser;
        String userHead = null;
        // Mask 3 covers both bits. Example: after setUser alone the flags are 1, 1 & 3 = 1, so
        // both views are rewritten.
        long changedFlags = dirtyFlags & 3;
        // The getters run only when something changed and a user is present; with a null user both
        // values stay null.
        if (!(changedFlags == 0 || user == null)) {
            userNickName = user.getNickName();
            userHead = user.getHeadHash();
        }
        if (changedFlags != 0) {
            // Passes the head hash, which is null when there is no user, together with the
            // default_head drawable and the fixed values 0.0f and 0.
            ViewAdapter.setImageUri(this.rivHead, userHead, getDrawableFromResource(this.rivHead, R.drawable.default_head), 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvName, userNickName);
        }
    }

    @NonNull
    public static AdapterBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterBlackListBinding>inflate(inflater, R.layout.adapter_black_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterBlackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_black_list, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterBlackListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterBlackListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged layout/adapter_black_list_0; a view with any other tag leads
        // to the exception.
        if ("layout/adapter_black_list_0".equals(view.getTag())) {
            return new AdapterBlackListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
