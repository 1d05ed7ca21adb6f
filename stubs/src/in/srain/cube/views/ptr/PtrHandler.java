// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Decides whether a pull down may start and is told when a refresh starts.
 */
public interface PtrHandler {
    /** Whether a downward pull on the content should pull the frame (i.e. the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** A pull down was released past the header: load the first page, then call frame.refreshComplete(). */
    void onRefreshBegin(PtrFrameLayout frame);
}
