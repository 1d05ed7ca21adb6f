/*
 * Shows the categories from MyApplication.getLikeCatInfo() in a bottom popup so one content item
 * can be filed into one of them. The content, its list position and a FuncCallBack are fixed at
 * construction. onCreateContentView finds the views and wires the cancel and create buttons, and
 * each showPopupWindow builds a fresh CollectionListAdapter and fills it from that list. Picking a
 * row closes the popup and hands the position, the item's current like flag and the chosen
 * category id to FuncCallBack.collection.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterMoveToAtlasListBinding;
import cn.zendera.friends.module.collection.CreateAtlasActivity;
import cn.zendera.friends.module.home.callback.FuncCallBack;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

public class PupMoveToAtlas extends BasePopupWindow {
    private Context context;
    private Tu.ContentInfo contentInfo;
    private FuncCallBack funcCallBack;
    private int pos;
    /**
     * Set in onCreateContentView and read in showPopupWindow, so the content view must exist
     * before the popup is shown.
     */
    private RecyclerView rv;

    public PupMoveToAtlas(Context context, Tu.ContentInfo contentInfo, int pos, FuncCallBack funcCallBack) {
        super(context);
        this.context = context;
        this.contentInfo = contentInfo;
        this.pos = pos;
        this.funcCallBack = funcCallBack;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_move_to_atlas);
        TextView tvCreate = view.findViewById(R.id.tv_create);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);
        rv = view.findViewById(R.id.recyclerView);
        rlCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Opens CreateAtlasActivity without closing this popup; the rows are loaded only in
        // showPopupWindow, so nothing here reloads them.
        tvCreate.setOnClickListener(v -> {
            Intent intent = new Intent(context, CreateAtlasActivity.class);
            context.startActivity(intent);
        });
        return view;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        CollectionListAdapter mAdapter = new CollectionListAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(mAdapter);
        // PupOperation checks that this list is non-null, loading it first when it is missing,
        // before it shows this popup.
        mAdapter.refreshData(MyApplication.getLikeCatInfo());
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out);
    }

    class CollectionListAdapter extends BaseAdapter<Tu.LikeCatInfo, BaseViewHolder> {

        public CollectionListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            AdapterMoveToAtlasListBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_move_to_atlas_list, parent, false);
            return new BaseViewHolder(binding);
        }

        @Override
        public void onBindVH(BaseViewHolder holder, int position) {
            AdapterMoveToAtlasListBinding binding = (AdapterMoveToAtlasListBinding) holder.getBinding();
            Tu.LikeCatInfo info = mList.get(position);
            binding.setInfo(info);
            // The count text is the number followed by 内容, e.g. a getNum() of 3 gives "3内容".
            binding.tvCount.setText(info.getNum() + "内容");
            // A status of 0 shows the private icon; any other value shows the public one.
            if (info.getStatus() == 0) {
                binding.ivStatus.setImageResource(R.mipmap.status_private);
            } else {
                binding.ivStatus.setImageResource(R.mipmap.status_public);
            }
            // Marks the row whose category id equals getLikeCatid() of the content given at
            // construction.
            if (contentInfo.getLikeCatid() == info.getCatId()) {
                binding.ivSelected.setVisibility(View.VISIBLE);
            } else {
                binding.ivSelected.setVisibility(View.GONE);
            }
            // Dismisses before the callback, passing the content's getIsLike() value unchanged
            // together with the tapped row's category id.
            binding.rlItem.setOnClickListener(v -> {
                PupMoveToAtlas.this.dismiss();
                funcCallBack.collection(pos, contentInfo.getIsLike(), info.getCatId());
            });
        }
    }
}
