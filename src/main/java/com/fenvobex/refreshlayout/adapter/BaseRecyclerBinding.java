/*
 * Binding adapters let layout XML drive the list and refresh widgets. "datas" replaces the
 * adapter's items, "moreData" appends to them, "refreshListener" attaches a refresh listener, and
 * "status" forwards a status flavour to a LoadStatusLayout. The list attributes only act when the
 * RecyclerView already has a BaseRecyclerAdapter.
 */
package com.fenvobex.refreshlayout.adapter;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.fenvobex.refreshlayout.widget.LoadStatusLayout;
import com.fenvobex.refreshlayout.widget.RecyclerRefreshLayout;
import com.fenvobex.refreshlayout.widget.SuperRefreshLayoutListener;

import java.util.List;

public class BaseRecyclerBinding {
    @BindingAdapter("datas")
    public static void resetItems(RecyclerView recyclerView, List list) {

        Log.d("BaseRecyclerBinding", "resetItems() called with: recyclerView = [" + recyclerView + "]");
        // instanceof is false for a missing adapter, so values bound before setAdapter are
        // dropped.
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // resetItem ignores a null list, so binding null keeps the current items.
                adapter.resetItem(list);
            }
        }
    }

    @BindingAdapter("moreData")
    public static void addMore(RecyclerView recyclerView, List list) {
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // addAll ignores a null list and otherwise appends, notifying only the inserted
                // range.
                adapter.addAll(list);
            }
        }
    }


    @BindingAdapter(value = "refreshListener", requireAll = false)
    public static void onRefreshAndLoadMore(RecyclerRefreshLayout recyclerView, SuperRefreshLayoutListener listener) {
        // A null listener leaves any previously set listener in place; requireAll = false lets
        // this attribute be used on its own.
        if (listener != null) {
            recyclerView.setSuperRefreshLayoutListener(listener);
        }
    }

    @BindingAdapter("status")
    public static void setStatus(LoadStatusLayout loadDataLayout, @LoadStatusLayout.Flavour int status) {
        Log.d("BaseRecyclerBinding", "setStatus() called with: loadDataLayout = [" + loadDataLayout + "], status = [" + status + "]");
        // The int is limited to the values allowed by the Flavour annotation.
        loadDataLayout.setStatus(status);
    }
}
