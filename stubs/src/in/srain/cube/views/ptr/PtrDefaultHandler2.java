// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * A handler that allows a pull down when the content is at its top and a pull up when it is at
 * its end.
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }
}
