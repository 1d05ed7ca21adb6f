/*
 * Binds the publish layout to a PublishViewModel by wiring its back, chooseImg and publish
 * commands onto ivBack, ivImage and tvPublish as click handlers. No observable is watched, so only
 * setViewModel (bit 1) and invalidateAll (bit 2) mark mDirtyFlags. Each executeBindings pass that
 * sees either bit reads all three commands from the current view model and reapplies all three
 * handlers together.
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
import cn.zendera.friends.module.publish.PublishViewModel;

import com.zhy.view.flowlayout.TagFlowLayout;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ActivityPublishBinding extends ViewDataBinding {
	/**
	 * No included layouts, so mapBindings receives null.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps ids for slots 4 to 6; slots 0 to 3 are views found by tag.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final EditText etContent;
	@NonNull
	public final TagFlowLayout flNormal;
	@NonNull
	public final TagFlowLayout flSelect;
	@NonNull
	public final ImageView ivBack;
	@NonNull
	public final ImageView ivImage;
	/**
	 * Root of the layout, reached through slot 0 and kept private.
	 */
	@NonNull
	private final LinearLayout mboundView0;
	@NonNull
	public final TextView tvPublish;
	@Nullable
	private PublishViewModel mViewModel;
	/**
	 * Pending-change bits: 1 = view model replaced, 2 = full rebind. It is read and written only
	 * under synchronized (this).
	 */
	private long mDirtyFlags;

	public ActivityPublishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 0 observable registration slots, since nothing here listens to an observable value.
		super(bindingComponent, root, 0);
		this.mDirtyFlags = -1L;
		// Builds 7 slots: views 0 to 3 found by tag, and views 4 to 6 found by id.
		Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.etContent = (EditText) bindings[4];
		this.flNormal = (TagFlowLayout) bindings[6];
		this.flSelect = (TagFlowLayout) bindings[5];
		this.ivBack = (ImageView) bindings[1];
		// Clears the tag that mapBindings used to find this view.
		this.ivBack.setTag((Object) null);
		this.ivImage = (ImageView) bindings[3];
		this.ivImage.setTag((Object) null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag((Object) null);
		this.tvPublish = (TextView) bindings[2];
		this.tvPublish.setTag((Object) null);
		// Attaches this binding to the root view so it can be looked up from that view later.
		this.setRootTag(root);
		// Overwrites the initial -1 with bit 2 and schedules a first pass, which binds null
		// commands if no view model is set by then.
		this.invalidateAll();
	}

	public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		View root = inflater.inflate(R.layout.activity_publish, (ViewGroup) null, false);
		return bind(root, bindingComponent);
	}

	public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return
				DataBindingUtil
						.<ActivityPublishBinding>inflate(inflater, R.layout.activity_publish, root,
								attachToRoot, bindingComponent);
	}

	public static ActivityPublishBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Only a view tagged as this layout's root is accepted; anything else, including a null tag,
	 * throws.
	 */
	public static ActivityPublishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		if ("layout/activity_publish_0".equals(view.getTag())) {
			return new ActivityPublishBinding(bindingComponent, view);
		}
		throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 2 alone is enough, because executeBindings tests mask 3.
			this.mDirtyFlags = 2L;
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
			this.setViewModel((PublishViewModel) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	public void setViewModel(@Nullable PublishViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}

		// Observers of this binding are notified before the rebind that reads mViewModel is
		// scheduled.
		this.notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Nullable
	public PublishViewModel getViewModel() {
		return this.mViewModel;
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Always false: nothing was registered, so no field change can call for a rebind.
		switch (localFieldId) {
		default:
			return false;
		}
	}

	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Taking and zeroing the bits together keeps a change flagged during this pass for the
			// next one.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		PublishViewModel viewModel = this.mViewModel;
		// Example: after setViewModel, dirtyFlags is 1 and 1 & 3 = 1; after invalidateAll it is 2
		// and 2 & 3 = 2. Either way the three handlers are rebound.
		long changedFlags = dirtyFlags & 3L;
		BindingCommand viewModelBackAndroidViewViewOnClickCommand = null;
		BindingCommand viewModelChooseImgAndroidViewViewOnClickCommand = null;
		BindingCommand viewModelPublishAndroidViewViewOnClickCommand = null;
		// With a null view model the three commands stay null, and the views below are rebound
		// with null.
		if (changedFlags != 0L && viewModel != null) {
			viewModelBackAndroidViewViewOnClickCommand = viewModel.back;
			viewModelChooseImgAndroidViewViewOnClickCommand = viewModel.chooseImg;
			viewModelPublishAndroidViewViewOnClickCommand = viewModel.publish;
		}

		if (changedFlags != 0L) {
			ViewAdapter.onClickCommand(this.ivBack, viewModelBackAndroidViewViewOnClickCommand, false);
			ViewAdapter
					.onClickCommand(this.ivImage, viewModelChooseImgAndroidViewViewOnClickCommand, false);
			ViewAdapter.onClickCommand(this.tvPublish, viewModelPublishAndroidViewViewOnClickCommand, false);
		}

	}

	static {
		sIncludes = null;
		// Slot numbers must match the constructor's casts, for example fl_select at 5 becomes
		// flSelect.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.et_content, 4);
		sViewsWithIds.put(R.id.fl_select, 5);
		sViewsWithIds.put(R.id.fl_normal, 6);
	}
}
