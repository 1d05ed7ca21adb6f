/*
 * Binds each mood to a grid cell. A tap toggles the mood's id in the static
 * SelectedViewModel.moodIds list and swaps the cell's check image to match.
 */
package cn.zendera.friends.module.welcome;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.base.BaseViewHolder;
import cn.zendera.friends.databinding.AdapterSelectedBinding;

import res.Tu;

public class SelectedAdapter extends BaseAdapter<Tu.MoodInfo, BaseViewHolder> {

    public SelectedAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Item views are inflated through data binding so that onBindVH can get the binding back
        // from the holder.
        AdapterSelectedBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_selected, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindVH(BaseViewHolder holder, int position) {
        AdapterSelectedBinding binding = (AdapterSelectedBinding) holder.getBinding();
        final Tu.MoodInfo info = mList.get(position);
        binding.setMoodInfo(info);
        // A recycled item shows its own mood's selection.
        binding.selector.setImageResource(SelectedViewModel.moodIds.contains(info.getMoodId())
                ? R.mipmap.selected_select : R.mipmap.selected_normal);

        binding.parent.setOnClickListener(v -> {
            // A tap removes the id if it is present and adds it otherwise, so the list holds each
            // id at most once.
            if (SelectedViewModel.moodIds.contains(info.getMoodId())) {
                binding.selector.setImageResource(R.mipmap.selected_normal);
                // Removing by the index that indexOf returns keeps the id itself from being taken
                // as a position by remove(int).
                SelectedViewModel.moodIds.remove(SelectedViewModel.moodIds.indexOf(info.getMoodId()));
            } else {
                binding.selector.setImageResource(R.mipmap.selected_select);
                SelectedViewModel.moodIds.add(info.getMoodId());
            }
        });

    }

}
