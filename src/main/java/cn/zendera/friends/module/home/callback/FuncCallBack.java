package cn.zendera.friends.module.home.callback;

/**
 * 关注、拉黑、收藏回调
 */
public interface FuncCallBack extends cn.zendera.friends.module.home.FuncCallBack {
    void focus(int position, boolean isFocus);

    void blackList(int position);

    /**
     * position, isCollect and catId are passed along to the implementer.
     */
    void collection(int position, boolean isCollect, int catId);
}
