/*
 * Connects the feedback screen's inflated views to a FeedBackViewModel. The static inflate and
 * bind methods check the root tag and build the binding, and the constructor maps tagged and
 * id-marked views into fields. Setting the view model sets a dirty bit and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, then gives the back and
 * add icons the view model's click commands.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.mine.FeedBackViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Binds activity_feed_back to a FeedBackViewModel: the back icon takes viewModel.back and the
 * picture box viewModel.choose; the commit text and the two inputs are exposed by id.
 */
public class ActivityFeedBackBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 5 are found by id; the tagged views before them carry bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_commit, 3);
        sViewsWithIds.put(R.id.et_content, 4);
        sViewsWithIds.put(R.id.et_email, 5);
    }

    @NonNull
    public final EditText etContent;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvCommit;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private FeedBackViewModel mViewModel;
    /**
     * Every bit is set here, so the binding counts as pending from the start; the constructor's
     * invalidateAll then replaces this value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFeedBackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots are filled, and each cast below picks its view by index, so a view of another
        // type in a slot throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.etContent = (EditText) bindings[4];
        this.etEmail = (EditText) bindings[5];
        this.ivAdd = (ImageView) bindings[2];
        // Binding tags are cleared once mapped; views found by id, such as tvCommit and the two
        // inputs, keep their tags.
        this.ivAdd.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCommit = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x2 alone still falls inside the 0x3 mask that
            // executeBindings tests, so both commands are applied even if no view model was ever
            // set.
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
        // 5 is the only variable id accepted. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((FeedBackViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable FeedBackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 marks the view model as replaced. Passing null also sets it, and the next
            // rebind then hands null commands to both icons.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change now, but the views are not touched until
        // executeBindings runs.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public FeedBackViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered no observable slots, so field changes never mark anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting under one lock means a setter running at the same time keeps its
        // bit for the next rebind instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelBack = null;
        BindingCommand viewModelChoose = null;
        // The view model is read once into a local, so both commands come from the same object
        // even if setViewModel runs during this pass.
        FeedBackViewModel viewModel = mViewModel;

        // Either bit 0x1 or bit 0x2 triggers the reads. For example, flags 0x2 with a null view
        // model leave both commands null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.back
                viewModelBack = viewModel.back;
                // read viewModel.choose
                viewModelChoose = viewModel.choose;
            }
        }
        // The commands are applied only after all reads are done, so both views get values from
        // one snapshot of the flags.
        if ((dirtyFlags & 0x3L) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBack, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivAdd, viewModelChoose, false);
        }
    }

    @NonNull
    public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This uses the default component; the four-argument overload below does the inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the parentless overload, this one passes root and attachToRoot on to
        // DataBindingUtil.
        return DataBindingUtil.<ActivityFeedBackBinding>inflate(inflater, R.layout.activity_feed_back, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching.
        return bind(inflater.inflate(R.layout.activity_feed_back, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFeedBackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedBackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_feed_back is accepted. Any other tag, or none, throws.
        if (!"layout/activity_feed_back_0".equals(view.getTag())) {
            // The message shows the actual tag, which prints as null when the view has none.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedBackBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
