/*
 * Wraps a row view together with the data binding created from it and runs any pending bindings at
 * construction, so getBinding hands subclasses and creators a binding that is ready to use.
 */
package com.fenvobex.refreshlayout.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public class BaseViewHolder<Binding extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private WeakReference<View> mReference;
    private Binding mBinding;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mReference = new WeakReference<>(itemView);
        mBinding = DataBindingUtil.bind(mReference.get());
        mBinding.executePendingBindings();
    }

    public Binding getBinding(){
        return mBinding;
    }
}
