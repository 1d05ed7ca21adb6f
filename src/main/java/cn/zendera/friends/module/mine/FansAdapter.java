/*
 * Binds a list of user summaries into rows of the adapter_fans layout, with one data binding made
 * per holder in onCreateVH and filled in onBindVH. Each row's follow button has two looks: a
 * mutual label when the user is both a fan and followed, otherwise a plain follow prompt. Tapping
 * the button passes the row position and the current follow flag to the FuncCallBack installed
 * through setFuncCallBack. Tapping the row itself opens OthersHomeActivity for that user.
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

public class FansAdapter extends BaseAdapter<Tu.UserAbstract, BaseViewHolder> {


    /**
     * Receives follow-button taps; it stays null until the owning screen calls setFuncCallBack.
     */
    private FuncCallBack funcCallBack;

    public FansAdapter(Context context) {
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

        // Only the both-true case gets the mutual look; a user who is followed but not a fan falls
        // to the else branch and shows the follow prompt.
        if (userAbstract.getIsFans() && userAbstract.getIsFocus()) {
            binding.tvFocus.setText("互相关注");
            binding.tvFocus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            binding.tvFocus.setBackgroundResource(R.drawable.tv_each_focus);
        } else {
            binding.tvFocus.setText("+关注");
            binding.tvFocus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            binding.tvFocus.setBackgroundResource(R.drawable.tv_focus);
        }
        binding.tvFocus.setOnClickListener(v->{
            // The flag sent is the value at bind time; the label changes only when this row is
            // bound again.
            funcCallBack.focus(position,userAbstract.getIsFocus());
        });
        //进入他人主页
        binding.rlParent.setOnClickListener(v->{
            Intent intent = new Intent(mContext, OthersHomeActivity.class);
            // The extra keys other and focus must match what the opened screen reads.
            intent.putExtra("other", userAbstract.getUserId());
            intent.putExtra("focus", userAbstract.getIsFocus());
            mContext.startActivity(intent);
        });
    }

    public void setFuncCallBack(FuncCallBack funcCallBack) {
        this.funcCallBack = funcCallBack;
    }

}
