/*
 * Binds the list of users the current user follows, reusing the adapter_fans layout and row wiring
 * of the fans list. The follow button has three states checked in order: mutual, followed only,
 * and not followed. The first two share the mutual background drawable and differ only in label.
 * Button taps go to the FuncCallBack with the bind-time position and follow flag. Row taps open
 * OthersHomeActivity with the user id and follow flag.
 */
package cn.zendera.friends.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterFansBinding;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.module.home.OthersHomeActivity;

import res.Tu;

public class FocusAdapter extends BaseAdapter<Tu.UserAbstract, BaseViewHolder> {


    /**
     * Stays null until the owning screen calls setFuncCallBack.
     */
    private FuncCallBack funcCallBack;

    public FocusAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        AdapterFansBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.adapter_fans, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterFansBinding binding = (AdapterFansBinding) holder.getBinding();
        Tu.UserAbstract userAbstract = mList.get(position);
        binding.setUser(userAbstract);
        // The order matters: a mutual user also has isFocus true, so the mutual check must come
        // first. Example: isFans false and isFocus true skips this branch and shows the followed
        // label below.
        if (userAbstract.getIsFans() && userAbstract.getIsFocus()) {
            binding.tvFocus.setText("互相关注");
            binding.tvFocus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            binding.tvFocus.setBackgroundResource(R.drawable.tv_each_focus);
        } else if (userAbstract.getIsFocus()) {
            binding.tvFocus.setText("已关注");
            binding.tvFocus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            binding.tvFocus.setBackgroundResource(R.drawable.tv_each_focus);
        }  else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            binding.tvFocus.setBackgroundResource(R.drawable.tv_focus);
        }
        binding.tvFocus.setOnClickListener(v->{
            // The flag sent is the value at bind time; the label only updates once this row is
            // bound again.
            funcCallBack.focus(position,userAbstract.getIsFocus());
        });
        //进入他人主页
        binding.rlParent.setOnClickListener(v->{
            Intent intent = new Intent(mContext, OthersHomeActivity.class);
            intent.putExtra("other", userAbstract.getUserId());
            intent.putExtra("focus", userAbstract.getIsFocus());
            mContext.startActivity(intent);
        });
    }

    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

}
