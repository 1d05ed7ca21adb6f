/*
 * Binds the search layout to a SearchViewModel. setViewModel sets bit 2, a change of the status
 * observable sets bit 1 through onFieldChange, and invalidateAll sets bit 4. executeBindings
 * clears those bits in one locked step and moves its slot 0 listener onto the current status
 * observable. When bit 2 or 4 is set, it gives the search command to etSearch's editor-action
 * listener and the back command to ivBack's click handler. On any pass, it passes the status
 * number to loadDataLayout.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.home.SearchViewModel;

import com.fenvobex.refreshlayout.adapter.BaseRecyclerBinding;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter;

public class ActivitySearchBinding extends ViewDataBinding {
	/**
	 * No included layouts, so mapBindings receives null.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps ids for slots 4 to 9; slots 0 to 3 are views found by tag.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final EditText etSearch;
	@NonNull
	public final ImageView ivBack;
	@NonNull
	public final ImageView ivDelete;
	@NonNull
	public final ImageView ivSearch;
	/**
	 * Root of the layout, reached through slot 0 and kept private.
	 */
	@NonNull
	private final LinearLayout mboundView0;
	@NonNull
	public final RelativeLayout rlSearch;
	@NonNull
	public final TextView tvSearch;
	@NonNull
	public final PtrClassicFrameLayout pcf;
	@NonNull
	public final RecyclerView rvMyWorks;
	@NonNull
	public final LoadStatusLayout loadDataLayout;
	@Nullable
	private SearchViewModel mViewModel;
	/**
	 * Pending-change bits: 1 = status value changed, 2 = view model replaced, 4 = full rebind.
	 * They are only touched under synchronized (this).
	 */
	private long mDirtyFlags;

	public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// One observable registration slot, slot 0, which holds the view model's status.
		super(bindingComponent, root, 1);
		this.mDirtyFlags = -1L;
		// Builds 10 slots: views 0 to 3 found by tag, and views 4 to 9 found by id.
		Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.etSearch = (EditText) bindings[2];
		// Clears the tag that mapBindings used to find this view.
		this.etSearch.setTag((Object) null);
		this.ivBack = (ImageView) bindings[1];
		this.ivBack.setTag((Object) null);
		this.ivDelete = (ImageView) bindings[7];
		this.ivSearch = (ImageView) bindings[6];
		this.loadDataLayout = (LoadStatusLayout) bindings[3];
		this.loadDataLayout.setTag((Object) null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag((Object) null);
		this.pcf = (PtrClassicFrameLayout) bindings[8];
		this.rlSearch = (RelativeLayout) bindings[5];
		this.rvMyWorks = (RecyclerView) bindings[9];
		this.tvSearch = (TextView) bindings[4];
		// Attaches this binding to the root view so it can be looked up from that view later.
		this.setRootTag(root);
		// Replaces the initial -1 with bit 4 and schedules a first pass; with no view model yet,
		// that pass binds null commands and status 0.
		this.invalidateAll();
	}

	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		View root = inflater.inflate(R.layout.activity_search, (ViewGroup) null, false);
		return bind(root, bindingComponent);
	}

	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return DataBindingUtil
				.<ActivitySearchBinding>inflate(inflater, R.layout.activity_search, root, attachToRoot,
						bindingComponent);
	}

	public static ActivitySearchBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static ActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Only a view tagged as this layout's root passes; any other tag, or null, reaches the
		// throw.
		if ("layout/activity_search_0".equals(view.getTag())) {
			return new ActivitySearchBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 4 alone satisfies both masks, 7 and 6, checked in executeBindings.
			this.mDirtyFlags = 4L;
		}

		this.requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.mDirtyFlags != 0L;
		}
	}

	/**
	 * Returns false for ids other than BR.viewModel; a value of the wrong type fails the cast.
	 */
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BR.viewModel == variableId) {
			this.setViewModel((SearchViewModel) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	public void setViewModel(@Nullable SearchViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			this.mDirtyFlags |= 2L;
		}

		// Observers are notified before the rebind that reads mViewModel is scheduled.
		this.notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Nullable
	public SearchViewModel getViewModel() {
		return this.mViewModel;
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId matches the slot passed to updateRegistration, and only slot 0 is used.
		switch (localFieldId) {
		case 0:
			return this.onChangeViewModelStatus((ObservableInt) object, fieldId);
		default:
			return false;
		}
	}

	private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
		// Only fieldId 0 sets bit 1 and returns true, which asks the base class for a rebind.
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
		// Reading and zeroing together keeps any change flagged mid-pass for the next pass.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		SearchViewModel viewModel = this.mViewModel;
		// Example: a status-only change gives dirtyFlags 1, so 1 & 7 = 1 refreshes loadDataLayout,
		// while 1 & 6 = 0 skips rebinding the search and back commands.
		long changedFlags = dirtyFlags & 7L;
		ObservableInt viewModelStatus = null;
		BindingCommand viewModelBackAndroidViewViewOnClickCommand = null;
		BindingCommand viewModelSearchBindingCommand = null;
		int viewModelStatusGet = 0;
		if (changedFlags != 0L) {
			if ((dirtyFlags & 6L) != 0L && viewModel != null) {
				viewModelBackAndroidViewViewOnClickCommand = viewModel.back;
				viewModelSearchBindingCommand = viewModel.search;
			}

			if (viewModel != null) {
				viewModelStatus = viewModel.status;
			}

			// Shifts the slot 0 listener to the current status object, or registers null when
			// there is no view model.
			this.updateRegistration(0, viewModelStatus);
			if (viewModelStatus != null) {
				// Stays 0 when the view model or its status object is null.
				viewModelStatusGet = viewModelStatus.get();
			}
		}

		if ((dirtyFlags & 6L) != 0L) {
			// Binds the search command to the editor action of etSearch; with a null view model,
			// null is passed.
			ViewAdapter.onEditorActionListener(this.etSearch, viewModelSearchBindingCommand);
			// Written out in full because the simple name ViewAdapter already refers to the
			// imported edittext class.
			me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack,
					viewModelBackAndroidViewViewOnClickCommand, false);
		}

		if (changedFlags != 0L) {
			// Runs on every pass with any bit set, so status changes alone still update
			// loadDataLayout.
			BaseRecyclerBinding.setStatus(this.loadDataLayout, viewModelStatusGet);
		}

	}

	static {
		sIncludes = null;
		// Slot numbers must match the constructor's casts, for example pcf at 8 becomes the pcf
		// field.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_search, 4);
		sViewsWithIds.put(R.id.rl_search, 5);
		sViewsWithIds.put(R.id.iv_search, 6);
		sViewsWithIds.put(R.id.iv_delete, 7);
		sViewsWithIds.put(R.id.pcf, 8);
		sViewsWithIds.put(R.id.rv_my_works, 9);
	}
}
