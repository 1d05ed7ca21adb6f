// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

/**
 * Follows a frame's pull, e.g. to update a header or footer view. {@code loadMore} tells whether
 * the event is about the footer (pull up, load more) or the header (pull down, refresh).
 */
public interface PtrUIHandler {
    /** The frame is back at rest. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull starts. */
    void onUIRefreshPrepare(PtrFrameLayout frame, boolean loadMore);

    /** The pull distance changed; overThreshold: releasing now would start the refresh / load. */
    void onUIPositionChange(PtrFrameLayout frame, boolean loadMore, boolean overThreshold);

    /** The refresh / load has started. */
    void onUIRefreshBegin(PtrFrameLayout frame, boolean loadMore);

    /** refreshComplete() was called; the frame now closes. */
    void onUIRefreshComplete(PtrFrameLayout frame, boolean loadMore);
}
