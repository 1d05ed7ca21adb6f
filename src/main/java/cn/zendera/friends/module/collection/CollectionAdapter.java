/*
 * Binds each Tu.LikeCatInfo in the adapter's list into an adapter_like row: its count, its
 * creation time, a header that only the first row hides, and a more button that rows with catId 0
 * hide. Tapping the more button opens a centred PupAtlasMore popup for that row's info. Tapping
 * the row opens MyCollectionActivity with the row's catId as the "catId" extra.
 */
package cn.zendera.friends.module.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterLikeBinding;
import cn.zendera.friends.module.mine.MyCollectionActivity;
import cn.zendera.friends.widget.PupAtlasMore;

import res.Tu;

public class CollectionAdapter extends BaseAdapter<Tu.LikeCatInfo, BaseViewHolder> {
	/**
	 * Passed to PupAtlasMore together with context; context alone starts MyCollectionActivity.
	 */
	private Activity activity;
	private Context context;

	public CollectionAdapter(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
	}

	@Override
	public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		AdapterLikeBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_like, parent, false);
		return new BaseViewHolder(binding);
	}

	@Override
	public void onBindVH(BaseViewHolder holder, int position) {
		AdapterLikeBinding binding = (AdapterLikeBinding) holder.getBinding();
		Tu.LikeCatInfo info = mList.get(position);
		binding.setInfo(info);
		// The count is shown followed by a fixed suffix.
		binding.tvCount.setText(info.getNum() + "张");
		// Rows are recycled, so an empty or null ctime must clear the text, or the previous row's
		// time would stay visible.
		if (!TextUtils.isEmpty(info.getCtime())) {
			binding.tvTime.setText("创建时间：" + info.getCtime());
		} else {
			binding.tvTime.setText("");
		}
		// Both branches set visibility for the same recycling reason, so a reused first-row view
		// does not keep its header hidden.
		if (position == 0) {
			binding.llHead.setVisibility(View.GONE);
		} else {
			binding.llHead.setVisibility(View.VISIBLE);
		}
		if (info.getCatId() == 0) {
			binding.ivMore.setVisibility(View.GONE);
		} else {
			binding.ivMore.setVisibility(View.VISIBLE);
		}
		// Each listener captures this bind's info, and rebinding a recycled holder replaces it.
		binding.ivMore.setOnClickListener(view -> {
			PupAtlasMore pup = new PupAtlasMore(context, activity, info);
			pup.setPopupGravity(Gravity.CENTER);
			pup.showPopupWindow();
		});
		binding.llParent.setOnClickListener(view -> {
			Intent intent = new Intent(context, MyCollectionActivity.class);
			intent.putExtra("catId", info.getCatId());
			context.startActivity(intent);
		});
	}
}
