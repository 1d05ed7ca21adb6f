package cn.zendera.friends.module.home.callback;

/**
 * 关注、拉黑、收藏回调
 */
public interface FuncCallBack extends cn.zendera.friends.module.home.FuncCallBack {
    void focus(int shID, boolean attention);

    void blackList(int shID);

    /**
     * isCollect and position are passed along with catID to the implementer.
     */
    void collection(int catID, boolean isCollect, int position);
}
