/*
 * Renders Tu.MoodInfo items as category tabs and reports taps through a CategoryCallBack. With
 * five or fewer items they share the display width equally; with more, each tab wraps its content.
 * The static selectPosition marks the highlighted tab. A tap moves it, rebinds every row, and
 * sends the callback a value that depends on the tapped position.
 */
package cn.zendera.friends.module.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterCategoryBinding;
import cn.zendera.friends.utils.DeviceUtils;

import res.Tu;

public class CategoryAdapter extends BaseAdapter<Tu.MoodInfo, BaseViewHolder> {

	private Context context;
	/**
	 * Static, so it is shared by every instance of this adapter and keeps its value when a new one
	 * is created.
	 */
	public static int selectPosition = 0;
	private CategoryCallBack callBack;

	public CategoryAdapter(Context context) {
		super(context);
		// Pairs with getItemId, which returns the position as the id.
		setHasStableIds(true);
		this.context = context;
	}

	@Override
	public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
		AdapterCategoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_category, parent, false);
		return new BaseViewHolder(binding);
	}

	@Override
	public void onBindVH(BaseViewHolder holder, int position) {
		AdapterCategoryBinding binding = (AdapterCategoryBinding) holder.getBinding();
		Tu.MoodInfo info = mList.get(position);
		binding.setInfo(info);
		if (mList.size() <= 5) {
			ViewGroup.LayoutParams lp = binding.rlParent.getLayoutParams();
			// For example, a 1080-pixel display with 4 items gives each tab 1080 / 4 = 270 pixels.
			lp.width = DeviceUtils.getDisplayWidth(context) / mList.size();
			binding.rlParent.setLayoutParams(lp);
		} else {
			ViewGroup.LayoutParams lp = binding.rlParent.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			binding.rlParent.setLayoutParams(lp);
		}
		// Colour, typeface and indicator are set in both branches so recycled rows lose an old
		// highlight.
		if (selectPosition == position) {
			binding.tvName.setTextColor(context.getResources().getColor(R.color.black_title));
			binding.tvName.setTypeface(Typeface.DEFAULT_BOLD);
			binding.view.setVisibility(View.VISIBLE);
		} else {
			binding.tvName.setTextColor(context.getResources().getColor(R.color.gray));
			binding.tvName.setTypeface(Typeface.DEFAULT);
			// INVISIBLE keeps the indicator's space, unlike GONE.
			binding.view.setVisibility(View.INVISIBLE);
		}
		binding.tvName.setOnClickListener(view -> {
			// position is the one captured at bind time; notifyDataSetChanged rebinds all rows so
			// the old tab is un-highlighted.
			selectPosition = position;
			notifyDataSetChanged();
			// Position 0 sends 7, position 1 sends 0, and any later position sends its item's mood
			// id; callBack must be set before the first tap.
			if (position == 0)
				callBack.selectCategory(7);
			else if (position == 1) {
				callBack.selectCategory(0);
			} else {
				callBack.selectCategory(info.getMoodId());
			}
		});
	}

	public void setCategoryCallBack(CategoryCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
