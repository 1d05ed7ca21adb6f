/*
 * Supplies the selectable mood tags to a FlowLayout. Each MoodInfo in the given list becomes a
 * TextView inflated from adapter_normal that shows its mood name. PublishActivity reads taps on
 * these tags by position.
 */
package cn.zendera.friends.module.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zendera.friends.R;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import res.Tu;

public class NormalAdapter extends TagAdapter<Tu.MoodInfo> {

    private Context context;
    private List<Tu.MoodInfo> list;

    public NormalAdapter(List<Tu.MoodInfo> datas, Context context) {
        super(datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, Tu.MoodInfo o) {
        // Passing false leaves the view unattached, so the FlowLayout can add it itself.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_normal,
                parent, false);
        tv.setText(o.getMoodName());
        return tv;
    }
}
