/*
 * Feeds a RecyclerView from the list mItems and can frame it with one header row at position 0 and
 * one footer row at the end, as set by the BehaviorMode given at construction. Subclasses create
 * and bind the normal rows. Header and footer rows come from creator objects, which must be set
 * before those view types are created. getIndex maps adapter positions to list indices, and insert
 * and remove notifications subtract getIndex(0) to map back. Clicks reach the item listeners
 * through the holder stored in each normal row's tag, and DiffHandler applies diff results
 * computed on a worker thread.
 */
package com.fenvobex.refreshlayout.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvobex.refreshlayout.BehaviorMode;
import com.fenvobex.refreshlayout.LoadingState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * header的类型
     */
    public static final int VIEW_TYPE_HEADER = -1;
    /**
     * footer的类型
     */
    public static final int VIEW_TYPE_FOOTER = -2;
    /**
     * 正常item的类型
     */
    public static final int VIEW_TYPE_NORMAL = 0;

    protected LayoutInflater mInflater;
    /**
     * Holds only the data rows; header and footer are never stored here, so indices into this list
     * are shifted from adapter positions whenever a header is present.
     */
    protected List<T> mItems = new ArrayList<>();
    protected Context mContext;

    private String TAG = "BaseRecyclerAdapter";

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Fixed after construction; getItemCount, getItemViewType, getIndex and the span logic all
     * branch on it, so changing it later would desynchronise them from rows already laid out.
     */
    private BehaviorMode mBehaviorMode;
    /**
     * Header的ViewId
     */
    protected int mHeaderViewID;
    /**
     * HeaderView
     */
    protected View mHeaderView;
    /**
     * 加载状态
     */
    private LoadingState mLoadingState;

    private HeaderViewCreator mHeaderViewCreator;
    private FooterViewCreator mFooterViewCreator;

    /**
     * ViewHolder的点击
     */
    private OnClickListener mOnClickListener;
    /**
     * ViewHolder的长点击
     */
    private OnLongClickListener mOnLongClickListener;

    private DiffHandler mHander;
    /**
     * 在子线程加载完数据后,通过handler做数据更新
     */
    private static class DiffHandler extends Handler {

        /**
         * The weak reference lets the adapter be collected while a diff message is still queued; a
         * cleared reference makes the result be dropped.
         */
        WeakReference<BaseRecyclerAdapter> mWeakReference;

        public DiffHandler(BaseRecyclerAdapter adapter) {
            mWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Every message's obj is cast to a DiffResult, so this handler may only be sent diff
            // results.
            DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) msg.obj;
            if (mWeakReference.get() != null) {
                diffResult.dispatchUpdatesTo(mWeakReference.get());
            }
        }
    }


    protected BaseRecyclerAdapter(Context context) {
        //默认不需要加载头部和底部
        this(context, BehaviorMode.NEITHER);
    }

    protected BaseRecyclerAdapter(Context context, BehaviorMode mode) {
        // Keeps the application context so the adapter does not hold an Activity, while the
        // inflater is built from the given context and keeps its theme.
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(context);
        mBehaviorMode = mode;
        // Starts hidden; setState changes this and can refresh the last row, which is the footer
        // in footer modes.
        mLoadingState = LoadingState.STATE_HIDE;
        initListener();
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // diff updates are dispatched on that thread, which must have a Looper.
        mHander = new DiffHandler(this);
    }

    /**
     * 获取加载模式
     *
     * @return 加载模式
     */
    public BehaviorMode getBehaviorMode() {
        return mBehaviorMode;
    }

    private void initListener() {
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, long id) {
                // With no item listener set, the click is silently ignored.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, id);
                }
            }
        };

        mOnLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, long id) {
                // The long click is reported as consumed only when a listener exists; returning
                // false lets the view handle it as if no long-click listener were set.
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onLongClick(position, id);
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header type is only returned by getItemViewType in ONLY_HEADER and
                // BOTH_HEADER_FOOTER, so those modes require a creator before the first layout.
                if (mHeaderViewCreator == null)
                    throw new IllegalArgumentException("you have to set a headerCreator");
                holder = mHeaderViewCreator.onCreateHeaderHolder(parent);
                break;
            case VIEW_TYPE_FOOTER:
                if (mFooterViewCreator == null)
                    throw new IllegalArgumentException("you have to set a footerCreator");
                holder = mFooterViewCreator.onCreateFooterHolder(parent);
                break;
            default:
                holder = onCreateNormalViewHolder(parent, viewType);
                if (null != holder) {
                    // The tag lets the shared click listeners recover this holder from the clicked
                    // view.
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnLongClickListener(mOnLongClickListener);
                    holder.itemView.setOnClickListener(mOnClickListener);
                }
                break;
        }

        return holder;
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                //ONLY_HEADER && BOTH_HEADER_FOOTER 将赋予头部数据
                if (mHeaderViewCreator != null) {
                    mHeaderViewCreator.onBindHeaderViewHolder(holder, position);
                }
                break;
            case VIEW_TYPE_FOOTER:
                //ONLY_FOOTER && BOTH_HEADER_FOOTER将赋予footer数据
                if (mFooterViewCreator != null) {
                    mFooterViewCreator.onBindFooterHolder(holder, position);
                }
                break;
            default:
                // The adapter position is shifted into a list index; for example, in ONLY_HEADER
                // position 3 binds mItems.get(2).
                onBindNormalViewHolder(holder, mItems.get(getIndex(position)), position);
                break;
        }
    }

    /**
     * Only modes with a header shift positions by one; a footer sits after all items, so it never
     * moves their indices. Example: BOTH_HEADER_FOOTER position 1 gives index 0, and getIndex(0)
     * gives -1.
     */
    protected int getIndex(int position) {
        if (mBehaviorMode.equals(BehaviorMode.ONLY_HEADER) || mBehaviorMode.equals(BehaviorMode.BOTH_HEADER_FOOTER))
            return position - 1;
        return position;
    }

    protected abstract void onBindNormalViewHolder(BaseViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        // Adds one row per header or footer; for example, 5 items in BOTH_HEADER_FOOTER give 7
        // rows, and 0 items give 2.
        int count = 0;
        if (BehaviorMode.ONLY_FOOTER.equals(mBehaviorMode) ||
                BehaviorMode.ONLY_HEADER.equals(mBehaviorMode)) {

            count = mItems.size() + 1;
        } else if (BehaviorMode.BOTH_HEADER_FOOTER.equals(mBehaviorMode)) {
            count = mItems.size() + 2;
        } else {
            count = mItems.size();
        }

        return count;
    }

    /**
     * Counts only data items, excluding header and footer rows.
     */
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Only a GridLayoutManager already set when the adapter attaches gets the span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take the full row width; with a span count of 3 they span
                    // 3 columns while each normal item spans 1.
                    return getItemViewType(position) == VIEW_TYPE_HEADER || getItemViewType(position) == VIEW_TYPE_FOOTER ?
                            ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        //瀑布流的头部和底部各占独立一行
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // In ONLY_FOOTER the footer is at position mItems.size(), for example position 4 with
            // 4 items, and in BOTH_HEADER_FOOTER it is at mItems.size() + 1.
            if (mBehaviorMode == BehaviorMode.ONLY_HEADER) {
                params.setFullSpan(holder.getLayoutPosition() == 0);
            } else if (mBehaviorMode == BehaviorMode.ONLY_FOOTER) {
                params.setFullSpan(holder.getLayoutPosition() == mItems.size());
            } else if (mBehaviorMode == BehaviorMode.BOTH_HEADER_FOOTER
                    && (holder.getLayoutPosition() == 0
                    || holder.getLayoutPosition() == mItems.size() + 1)) {
                params.setFullSpan(true);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        //加了header
        if (position == 0 && (BehaviorMode.ONLY_HEADER == mBehaviorMode || BehaviorMode.BOTH_HEADER_FOOTER == mBehaviorMode)) {
            return VIEW_TYPE_HEADER;
        }
        //加了footer
        else if (position + 1 == getItemCount() && (BehaviorMode.BOTH_HEADER_FOOTER == mBehaviorMode || BehaviorMode.ONLY_FOOTER == mBehaviorMode)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    /**
     * 设置加载状态, isUpdate为true时刷新最后一项
     */
    public void setState(LoadingState state, boolean isUpdate) {
        this.mLoadingState = state;
        Log.d(TAG, "setState: " + isUpdate);
        if (isUpdate) {
            // Refreshes the last adapter position, which holds the footer in the footer modes, so
            // it can rebind against the new state.
            updateItem(getItemCount() - 1);
        }
    }

    public final void updateItem(int position) {
        // Positions at or beyond the item count are ignored rather than notified.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    /**
     * Removes only the first element equal to the item. getIndex(0) is -1 when a header comes
     * first, so an index minus getIndex(0) is its adapter position.
     */
    public final void removeItem(T item) {
        if (mItems.contains(item)) {
            int position = mItems.indexOf(item);
            mItems.remove(position);
            notifyItemRemoved(position - getIndex(0));
        }
    }


    /**
     * 直接对应持有的数据,而不是Adapter
     * 避免出现刷新状态选型被删除条目
     *
     * @param position item 下标
     */
    public final void removeItem(int position) {
        if (getItemCount() > position) {
            // The position is an adapter position; for example, in BOTH_HEADER_FOOTER position 2
            // removes mItems.get(1) and notifies position 2.
            int index = getIndex(position);
            mItems.remove(index);
            notifyItemRemoved(position);
        }
    }

    public final void clear() {
        mItems.clear();
        // Passing false keeps the current state without a row notification; the full
        // notifyDataSetChanged that follows rebinds every row, footer included.
        setState(mLoadingState, false);
        notifyDataSetChanged();
    }

    public final void resetItem(List<T> list) {
        // A null list leaves the data untouched, while an empty list clears it.
        if (null != list) {
            clear();
            addAll(list);
        }
    }

    public final void addItem(T item) {
        if (null != item) {
            mItems.add(item);
            // Converts the new last index to an adapter position; with a header and 3 items after
            // the add, 3 - 1 - (-1) = 3.
            notifyItemInserted(mItems.size() - 1 - getIndex(0));
        }
    }

    public final void addAll(List<T> list) {
        if (null != list) {
            mItems.addAll(list);
            // The range starts at the first new item's adapter position; with a header, 2 old
            // items and 3 new ones, the start is 5 - 3 + 1 = 3 and the count is 3.
            notifyItemRangeInserted(mItems.size() - list.size() - getIndex(0), list.size());
        }
    }

    public final T getItem(int position) {
        int index = getIndex(position);
        // Returns null for header and footer positions, whose index falls outside the list.
        if (index < 0 || index >= mItems.size()) return null;

        return mItems.get(getIndex(position));
    }

    /**
     * 获取当前状态
     */
    public LoadingState getState() {
        return mLoadingState;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
    }

    public void setHeaderView(int viewId) {
        mHeaderViewID = viewId;
    }

    public void setHeaderViewCreator(HeaderViewCreator creator) {
        mHeaderViewCreator = creator;
    }

    public void setFooterViewCreator(FooterViewCreator creator) {
        mFooterViewCreator = creator;
    }

    public String getString(int res) {
        return mContext.getResources().getString(res);
    }



    private synchronized void setData(final List<T> newList) {
        //初始化
        if (mItems.isEmpty()) {
            mItems.clear();
            mItems.addAll(newList);
            // -getIndex(0) is 1 when a header is present, so the inserted range starts just after
            // it.
            notifyItemRangeInserted(-getIndex(0), mItems.size());
            return;
        }

        // The diff runs on a new thread, and its result is posted to mHander so the updates are
        // applied on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DiffUtil.Callback callback = new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return mItems.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // Header and footer positions never count as matching, so the diff treats
                        // them as changed.
                        if (getItemViewType(oldItemPosition) != VIEW_TYPE_NORMAL
                                || getItemViewType(newItemPosition) != VIEW_TYPE_NORMAL)
                            return false;
                        return areItemsSame(mItems.get(getIndex(oldItemPosition)), newList.get(getIndex(newItemPosition)));
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        if (getItemViewType(oldItemPosition) != VIEW_TYPE_NORMAL
                                || getItemViewType(newItemPosition) != VIEW_TYPE_NORMAL)
                            return false;
                        return areContentsSame(mItems.get(getIndex(oldItemPosition)), newList.get(getIndex(newItemPosition)));
                    }
                };

                // Passing true asks DiffUtil to also detect moved items, which costs extra
                // computation.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
                Message message = new Message();
                message.obj = diffResult;
                mHander.sendMessage(message);

            }
        }).start();
    }

    /**
     * By default no two items match, so a diff reports every old row removed and every new row
     * inserted; subclasses override this to get finer updates.
     */
    protected boolean areItemsSame(T item, T anotherItem) {
        return false;
    }

    protected boolean areContentsSame(T item, T anotherItem) {
        return false;
    }

    public interface HeaderViewCreator {
        BaseViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderViewHolder(BaseViewHolder holder, int position);
    }

    public interface FooterViewCreator {
        BaseViewHolder onCreateFooterHolder(ViewGroup parent);

        void onBindFooterHolder(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, long id);
    }

    /**
     * 对click进行处理,将点击事件封装到这个接口中
     */
    abstract static class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The holder comes from the tag set in onCreateViewHolder, and the position passed on
            // is the adapter position, which includes the header offset; getItem maps it back to
            // an item.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            onClick(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract void onClick(int position, long id);
    }

    abstract static class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            return onLongClick(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract boolean onLongClick(int position, long id);
    }
}
