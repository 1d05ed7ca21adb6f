// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * A {@link PtrHandler} that also takes pulls up (load more).
 */
public interface PtrHandler2 extends PtrHandler {
    /** Whether an upward pull on the content should pull the frame (i.e. the content is at its end). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** A pull up was released past the footer: load the next page, then call frame.refreshComplete(). */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
