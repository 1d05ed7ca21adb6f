// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.content.Context;

/**
 * The footer shown below the content while pulling up to load more.
 */
public class PtrClassicDefaultFooter extends ClassicIndicator {

    public PtrClassicDefaultFooter(Context context) {
        super(context, true, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成");
    }
}
