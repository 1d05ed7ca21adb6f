/*
 * Binds the others-home layout to an OthersHomeViewModel and records each pending change as a bit
 * in mDirtyFlags. setViewModel sets bit 2, a change of the view model's status observable sets bit
 * 1 through onFieldChange, and invalidateAll sets bit 4. executeBindings takes and clears those
 * bits under the lock. When bit 2 or 4 is set, it pushes the back, integral and focus click
 * commands onto ivBack, mboundView1 and tvFocus. On every pass with any bit set, it pushes the
 * status number into loadDataLayout.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.home.OthersHomeViewModel;
import cn.zendera.friends.widget.MyToolBar;
import cn.zendera.friends.widget.RoundImageView;

import com.fenvobex.refreshlayout.adapter.BaseRecyclerBinding;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ActivityOthersHomeBinding extends ViewDataBinding {
	/**
	 * There are no included layouts, so mapBindings receives null here.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps view ids to slots 5 to 21 of the bindings array; slots 0 to 4 are views located by tag
	 * instead.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final AppBarLayout appBar;
	@NonNull
	public final CollapsingToolbarLayout collapsingToolbarLayout;
	@NonNull
	public final ImageView ivBack;
	@NonNull
	public final ImageView ivDoubt;
	@NonNull
	public final ImageView ivImage;
	/**
	 * Root of the layout; it is reached through slot 0 and kept private.
	 */
	@NonNull
	private final FrameLayout mboundView0;
	@NonNull
	private final LinearLayout mboundView1;
	@NonNull
	public final PtrClassicFrameLayout pcfDown;
	@NonNull
	public final PtrClassicFrameLayout pcfUp;
	@NonNull
	public final RoundImageView rivHead;
	@NonNull
	public final RelativeLayout rlHead;
	@NonNull
	public final RelativeLayout rlTitle;
	@NonNull
	public final RecyclerView rvVertical;
	@NonNull
	public final MyToolBar toolbar;
	@NonNull
	public final TextView tvFansCount;
	@NonNull
	public final TextView tvFocus;
	@NonNull
	public final TextView tvFocusCount;
	@NonNull
	public final TextView tvIntegral;
	@NonNull
	public final TextView tvName;
	@NonNull
	public final TextView tvNickName;
	@NonNull
	public final View view;
	@NonNull
	public final LoadStatusLayout loadDataLayout;
	/**
	 * Read only inside executeBindings, so replacing it changes no view until that pass runs.
	 */
	@Nullable
	private OthersHomeViewModel mViewModel;
	/**
	 * Pending-change bits: 1 = status value changed, 2 = view model replaced, 4 = full rebind.
	 * Every read and write of this field happens under synchronized (this).
	 */
	private long mDirtyFlags;

	public ActivityOthersHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// The 1 reserves a single observable registration slot, slot 0, which holds the view
		// model's status.
		super(bindingComponent, root, 1);
		this.mDirtyFlags = -1L;
		// Gathers the layout's 22 bound views into one array, by tag for slots 0 to 4 and by id
		// through sViewsWithIds for the rest.
		Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
		this.appBar = (AppBarLayout) bindings[6];
		this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[7];
		this.ivBack = (ImageView) bindings[3];
		// Clears the tag that mapBindings used to find this view.
		this.ivBack.setTag((Object) null);
		this.ivDoubt = (ImageView) bindings[13];
		this.ivImage = (ImageView) bindings[8];
		this.loadDataLayout = (LoadStatusLayout) bindings[4];
		this.loadDataLayout.setTag((Object) null);
		this.mboundView0 = (FrameLayout) bindings[0];
		this.mboundView0.setTag((Object) null);
		this.mboundView1 = (LinearLayout) bindings[1];
		this.mboundView1.setTag((Object) null);
		this.pcfDown = (PtrClassicFrameLayout) bindings[5];
		this.pcfUp = (PtrClassicFrameLayout) bindings[20];
		this.rivHead = (RoundImageView) bindings[10];
		this.rlHead = (RelativeLayout) bindings[9];
		this.rlTitle = (RelativeLayout) bindings[18];
		this.rvVertical = (RecyclerView) bindings[21];
		this.toolbar = (MyToolBar) bindings[17];
		this.tvFansCount = (TextView) bindings[16];
		this.tvFocus = (TextView) bindings[2];
		this.tvFocus.setTag((Object) null);
		this.tvFocusCount = (TextView) bindings[14];
		this.tvIntegral = (TextView) bindings[12];
		this.tvName = (TextView) bindings[11];
		this.tvNickName = (TextView) bindings[19];
		this.view = (View) bindings[15];
		// Attaches this binding to the root view so it can be looked up from that view later.
		setRootTag(root);
		// Replaces the initial -1 with bit 4 and schedules the first pass. With no view model yet,
		// that pass binds null commands and status 0.
		this.invalidateAll();
	}

	public static ActivityOthersHomeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityOthersHomeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent, then relies on bind to check the root tag.
		View root = inflater.inflate(R.layout.activity_others_home, (ViewGroup) null, false);
		return bind(root, bindingComponent);
	}

	public static ActivityOthersHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Leaves inflating, attaching and binding this layout id to DataBindingUtil.
	 */
	public static ActivityOthersHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return DataBindingUtil
				.<ActivityOthersHomeBinding>inflate(inflater, R.layout.activity_others_home, root, attachToRoot,
						bindingComponent);
	}

	public static ActivityOthersHomeBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Accepts only a view whose tag marks it as this layout's root. Any other view, including one
	 * with a null tag, ends in the RuntimeException below.
	 */
	public static ActivityOthersHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		if ("layout/activity_others_home_0".equals(view.getTag())) {
			return new ActivityOthersHomeBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, because bit 4 alone already satisfies both masks (7 and 6)
			// tested in executeBindings.
			this.mDirtyFlags = 4L;
		}

		this.requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			// Stays true from the first flagged change until executeBindings zeroes the bits.
			return this.mDirtyFlags != 0L;
		}
	}

	/**
	 * Returns false for any id other than BR.viewModel, telling the caller the variable was not
	 * taken. A value of the wrong type fails the cast.
	 */
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BR.viewModel == variableId) {
			this.setViewModel((OthersHomeViewModel) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	public void setViewModel(@Nullable OthersHomeViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			this.mDirtyFlags |= 2L;
		}

		// Observers of this binding are told first; the rebind that actually reads mViewModel is
		// scheduled after.
		this.notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Nullable
	public OthersHomeViewModel getViewModel() {
		return this.mViewModel;
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot given to updateRegistration, and only slot 0, the status
		// observable, is ever registered.
		switch (localFieldId) {
		case 0:
			return this.onChangeViewModelStatus((ObservableInt) object, fieldId);
		default:
			return false;
		}
	}

	private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
		// Only fieldId 0 sets bit 1 and returns true, which lets the base class schedule a rebind;
		// any other id is ignored.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}

	protected void executeBindings() {
		long dirtyFlags;
		// Reading and zeroing in one locked step means a change flagged while this pass runs sets
		// fresh bits for the next pass instead of being wiped.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		OthersHomeViewModel viewModel = this.mViewModel;
		// Mask 7 takes all three bits, while mask 6 takes only the view-model and full-rebind
		// bits. Example: a status-only change gives dirtyFlags 1, so 1 & 7 = 1 reruns the status
		// part, but 1 & 6 = 0 leaves the click handlers untouched.
		long changedFlags = dirtyFlags & 7L;
		ObservableInt viewModelStatus = null;
		BindingCommand viewModelFocusAndroidViewViewOnClickCommand = null;
		BindingCommand viewModelBackAndroidViewViewOnClickCommand = null;
		BindingCommand viewModelIntegralAndroidViewViewOnClickCommand = null;
		int viewModelStatusGet = 0;
		if (changedFlags != 0L) {
			if ((dirtyFlags & 6L) != 0L && viewModel != null) {
				viewModelFocusAndroidViewViewOnClickCommand = viewModel.focus;
				viewModelBackAndroidViewViewOnClickCommand = viewModel.back;
				viewModelIntegralAndroidViewViewOnClickCommand = viewModel.integral;
			}

			if (viewModel != null) {
				viewModelStatus = viewModel.status;
			}

			// Moves the slot 0 listener onto the current status object; with a null view model it
			// registers null.
			this.updateRegistration(0, viewModelStatus);
			if (viewModelStatus != null) {
				// Stays 0 when there is no view model or it has no status object.
				viewModelStatusGet = viewModelStatus.get();
			}
		}

		// With a null view model, this branch hands null commands to all three views.
		if ((dirtyFlags & 6L) != 0L) {
			ViewAdapter.onClickCommand(this.ivBack, viewModelBackAndroidViewViewOnClickCommand, false);
			ViewAdapter
					.onClickCommand(this.mboundView1, viewModelIntegralAndroidViewViewOnClickCommand, false);
			ViewAdapter.onClickCommand(this.tvFocus, viewModelFocusAndroidViewViewOnClickCommand, false);
		}

		if (changedFlags != 0L) {
			// Runs on every pass with any bit set, so a status-only change still reaches the
			// layout.
			BaseRecyclerBinding.setStatus(this.loadDataLayout, viewModelStatusGet);
		}

	}

	static {
		sIncludes = null;
		// Slot numbers here must match the casts in the constructor, for example pcf_down at 5
		// becomes pcfDown.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.pcf_down, 5);
		sViewsWithIds.put(R.id.appBar, 6);
		sViewsWithIds.put(R.id.collapsing_toolbar_layout, 7);
		sViewsWithIds.put(R.id.iv_image, 8);
		sViewsWithIds.put(R.id.rl_head, 9);
		sViewsWithIds.put(R.id.riv_head, 10);
		sViewsWithIds.put(R.id.tv_name, 11);
		sViewsWithIds.put(R.id.tv_integral, 12);
		sViewsWithIds.put(R.id.iv_doubt, 13);
		sViewsWithIds.put(R.id.tv_focus_count, 14);
		sViewsWithIds.put(R.id.view, 15);
		sViewsWithIds.put(R.id.tv_fans_count, 16);
		sViewsWithIds.put(R.id.toolbar, 17);
		sViewsWithIds.put(R.id.rl_title, 18);
		sViewsWithIds.put(R.id.tv_nick_name, 19);
		sViewsWithIds.put(R.id.pcf_up, 20);
		sViewsWithIds.put(R.id.rv_vertical, 21);
	}
}
