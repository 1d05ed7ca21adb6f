/*
 * RecyclerView adapter that shows one blocked user per row through data binding. Tapping a row's
 * remove button passes the row's current position to the FuncCallBack set by setFuncCallBack.
 * Tapping the avatar opens that user's home screen.
 */
package cn.zendera.friends.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterBlackListBinding;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.module.home.OthersHomeActivity;

import res.Tu;

public class BlackListAdapter extends BaseAdapter<Tu.UserAbstract, BaseViewHolder> {
    private FuncCallBack funcCallBack;

    public BlackListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        AdapterBlackListBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_black_list, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterBlackListBinding binding = (AdapterBlackListBinding) holder.getBinding();
        Tu.UserAbstract model = mList.get(position);
        binding.setUser(model);
        // setFuncCallBack must be called before a row is tapped. The position passed is the row's
        // position at the tap (none while the row is being removed).
        binding.tvRemove.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                funcCallBack.blackList(holder.getAdapterPosition());
            }
        });
        // Sends the user captured at bind time, with its id as "other" and its follow flag as
        // "focus".
        binding.rivHead.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OthersHomeActivity.class);
            intent.putExtra("other", model.getUserId());
            intent.putExtra("focus", model.getIsFocus());
            mContext.startActivity(intent);
        });
    }

    /**
     * Set by BlackListViewModel.setAdapter, which makes row remove taps reach netRemoveBlackList.
     */
    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }
}
