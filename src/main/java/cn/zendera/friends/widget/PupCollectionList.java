/*
 * Shows the user's atlas list, read from MyApplication.getLikeCatInfo, in a popup anchored to a
 * view. Tapping a row reports the stored position, the isLike flag and the row's catId through
 * FuncCallBack.collection, then dismisses the popup. Each showPopupWindow(View) call builds a
 * fresh adapter and sizes the list. When no cached list exists, the popup closes right after
 * showing, with a toast.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterPupListBinding;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.utils.DeviceUtils;

import me.goldze.mvvmhabit.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

public class PupCollectionList extends BasePopupWindow {

    private View popupView;
    private Context context;
    /**
     * Caller-supplied value, passed back unchanged in the callback together with isLike.
     */
    private int pos;
    private RecyclerView rv;
    private CollectionListAdapter adapter;
    private FuncCallBack callBack;
    private boolean isLike;

    public PupCollectionList(Context context, int pos, boolean isLike, FuncCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.pos = pos;
        this.isLike = isLike;
    }

    @Override
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.pup_collection_list);
        rv = popupView.findViewById(R.id.rv_collection);
        return popupView;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        super.showPopupWindow(anchorView);

        adapter = new CollectionListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // With no item animator, rows appear without change animations when refreshData fills the
        // list.
        rv.setItemAnimator(null);
        // A shown-again popup reuses its list, which keeps the divider it got the first time.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        // A null cache closes the popup right after showing it. An empty list still shows, with no
        // rows.
        if (MyApplication.getLikeCatInfo() == null) {
            dismiss();
            ToastUtils.showShort("网络错误，请重试！");
        } else {
            ViewGroup.LayoutParams params = rv.getLayoutParams();
            // More than four entries caps the list at a fifth of the display height, so it
            // scrolls; a 1920 px display gives 384 px. Four or fewer entries wrap their content.
            if (MyApplication.getLikeCatInfo().size() > 4) {
                params.height = DeviceUtils.getDisplayHeight(context) / 5;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            adapter.refreshData(MyApplication.getLikeCatInfo());
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pup_list_enter);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pup_list_exit);
    }

    class CollectionListAdapter extends BaseAdapter<Tu.LikeCatInfo, BaseViewHolder> {

        public CollectionListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            // Rows inflate adapter_pup_list through data binding, using the inflater inherited
            // from BaseAdapter.
            AdapterPupListBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_pup_list, parent, false);
            return new BaseViewHolder<>(binding);
        }

        @Override
        public void onBindVH(BaseViewHolder holder, int position) {
            AdapterPupListBinding binding = (AdapterPupListBinding) holder.getBinding();
            // Each bind sets a new listener that captures info, so a recycled row reports the
            // entry bound to it most recently.
            Tu.LikeCatInfo info = mList.get(position);
            binding.setInfo(info);
            binding.llItem.setOnClickListener(view -> {
                callBack.collection(pos, isLike, info.getCatId());
                PupCollectionList.this.dismiss();
            });
        }
    }

}
