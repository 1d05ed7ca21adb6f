/*
 * Shows the user's collection categories (Tu.LikeCatInfo) as data-bound RecyclerView rows and
 * opens MyCollectionActivity for the category that is tapped.
 */
package cn.zendera.friends.module.collection;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterAtlasBinding;
import cn.zendera.friends.module.mine.MyCollectionActivity;

import res.Tu;

public class AtlasAdapter extends BaseAdapter<Tu.LikeCatInfo, BaseViewHolder> {
    private Context context;
    public AtlasAdapter(Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        AdapterAtlasBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_atlas, parent, false);
        return new BaseViewHolder<>(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterAtlasBinding binding= (AdapterAtlasBinding) holder.getBinding();
        Tu.LikeCatInfo info=mList.get(position);
        binding.setInfo(info);
        // Only the first row shows this header with the total category count, for example "全部  3"
        // when mList holds three.
        binding.tvAllCount.setText("全部"+"  "+mList.size());
        binding.tvCount.setText(info.getNum()+"张");
        // A missing creation time clears the text, so a recycled view does not keep the previous
        // row's time.
        if (!TextUtils.isEmpty(info.getCtime()))
            binding.tvTime.setText("创建时间："+info.getCtime());
        else
            binding.tvTime.setText("");
        if (position == 0)
            binding.tvAllCount.setVisibility(View.VISIBLE);
        else
            binding.tvAllCount.setVisibility(View.GONE);
        // Status 0 picks the private icon; any other value picks the public one.
        if (info.getStatus() == 0)
            binding.ivStatus.setImageResource(R.mipmap.status_private);
        else binding.ivStatus.setImageResource(R.mipmap.status_public);
        binding.llParent.setOnClickListener(v->{
            Intent intent=new Intent(context, MyCollectionActivity.class);
            // The category travels as its serialized protobuf bytes under the extra key info.
            intent.putExtra("info",info.toByteArray());
            context.startActivity(intent);
        });
    }
}
