// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.content.Context;

/**
 * The header shown above the content while pulling down to refresh.
 */
public class PtrClassicDefaultHeader extends ClassicIndicator {

    public PtrClassicDefaultHeader(Context context) {
        super(context, false, "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成");
    }
}
