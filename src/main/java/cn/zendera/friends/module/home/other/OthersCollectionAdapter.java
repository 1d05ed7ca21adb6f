/*
 * Binds each of another user's atlas entries into a square cover card that shows its photo count,
 * and opens the details screen when tapped. Covers load with Glide from a fixed host prefix plus
 * the entry's ico path, using placeholder and error images. On tap, the otherId given at
 * construction is passed on together with the entry's catId, title and type.
 */
package cn.zendera.friends.module.home.other;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterOthersCollectionBinding;
import cn.zendera.friends.utils.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import res.Tu;

public class OthersCollectionAdapter extends BaseAdapter<Tu.LikeCatInfo, BaseViewHolder> {

    private int otherId;

    public OthersCollectionAdapter(Context context, int otherId) {
        super(context);
        this.otherId = otherId;
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        AdapterOthersCollectionBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.adapter_others_collection, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterOthersCollectionBinding binding = (AdapterOthersCollectionBinding) holder.getBinding();
        Tu.LikeCatInfo likeCatInfo = mList.get(position);
        binding.setCatInfo(likeCatInfo);
        binding.tvCount.setText(likeCatInfo.getNum() + " 张照片");
        ViewGroup.LayoutParams layoutParams = binding.ivCover.getLayoutParams();
        // Sized so two cards fit per row: subtract four space_20 margins from the display width
        // and halve the rest. For example, a 1080 px display with space_20 of 40 px gives (1080 -
        // 160) / 2 = 460 px, and the height is set equal to keep the card square.
        layoutParams.width = (DeviceUtils.getDisplayWidth(mContext) -
                mContext.getResources().getDimensionPixelSize(R.dimen.space_20) * 4) / 2;
        layoutParams.height = layoutParams.width;
        binding.ivCover.setLayoutParams(layoutParams);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_error)
                .placeholder(R.mipmap.placeholder);
        Glide.with(mContext)
                .load("http://images.example/" + likeCatInfo.getIco())
                .apply(options)
                .into(binding.ivCover);
        // The listener captures the likeCatInfo bound at this position, so a tap opens the entry
        // the card was last bound to.
        binding.llParent.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, OthersCollectionDetailsActivity.class);
            intent.putExtra("catId", likeCatInfo.getCatId());
            intent.putExtra("title", likeCatInfo.getTitle());
            intent.putExtra("type", likeCatInfo.getType());
            intent.putExtra("otherId",otherId);
            mContext.startActivity(intent);

        });
    }
}
