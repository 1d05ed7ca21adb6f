/*
 * Wraps a layout whose only view is a root TextView, and this binding holds no variables. The
 * constructor maps that view and queues a bind. The bind only clears the dirty bits, so the view
 * keeps the content it was inflated with. The inflate and bind factories check the root tag and
 * create the binding.
 */
package cn.zendera.friends.databinding;

import android.view.View;

public class AdapterSelectBinding extends android.databinding.ViewDataBinding {


	// views
	@android.support.annotation.NonNull
	private final android.widget.TextView mboundView0;

	/**
	 * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x1.
	 */
	private long mDirtyFlags = -1L;

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
	null;
	private static final android.util.SparseIntArray sViewsWithIds =
	null;

	public AdapterSelectBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
		super(bindingComponent, root, 0);
		// A single slot, holding the root TextView; there is no include table and no id-only view.
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.mboundView0 = (android.widget.TextView) bindings[0];
		// Clears the tag that mapBindings used to find the view, so the tag is free again.
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
				// Makes hasPendingBindings true until the next executeBindings clears the bits.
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

	public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
		// Returns true for any id without storing the value or requesting a rebind.
		boolean variableSet = true;
		return variableSet;
	}


	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Swaps the bits out under the lock and writes no view, so its only effect is that
			// hasPendingBindings turns false.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}

	@android.support.annotation.NonNull
	public static AdapterSelectBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
	}
	@android.support.annotation.NonNull
	public static AdapterSelectBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
		return android.databinding.DataBindingUtil.<AdapterSelectBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_select, root, attachToRoot, bindingComponent);
	}
	@android.support.annotation.NonNull
	public static AdapterSelectBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
		return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
	}
	@android.support.annotation.NonNull
	public static AdapterSelectBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
		// Inflates with no parent, then relies on bind to check that the root is this layout.
		return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_select, null, false), bindingComponent);
	}
	@android.support.annotation.NonNull
	public static AdapterSelectBinding bind(@android.support.annotation.NonNull android.view.View view) {
		return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
	}
	@android.support.annotation.NonNull
	public static AdapterSelectBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
		// A view whose tag is missing or names another layout makes this throw, so passing a view
		// from the wrong layout fails here.
		if (!"layout/adapter_select_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new AdapterSelectBinding(bindingComponent, view);
	}
	/* flag mapping
		None
	flag mapping end*/
}
