/*
 * Renders the chosen mood tags for the flSelect FlowLayout. Each tag is inflated from
 * adapter_select and shows its mood name followed by a red X in HTML markup. PublishActivity
 * removes a tag by position when it is tapped.
 */
package cn.zendera.friends.module.publish;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zendera.friends.R;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import res.Tu;

public class SelectAdapter extends TagAdapter<Tu.MoodInfo> {

    private Context context;
    private List<Tu.MoodInfo> list;

    public SelectAdapter(List<Tu.MoodInfo> datas, Context context) {
        super(datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, Tu.MoodInfo o) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_select,
                parent, false);
        // Html.fromHtml turns the font tag into styled text, so only the X is red.
        tv.setText(Html.fromHtml(o.getMoodName() + "<font color='red'> X</font>"));
        return tv;
    }
}
