/*
 * Callback that receives the position of an item to delete.
 */
package cn.zendera.friends.module.mine;

public interface DeleteCallBack {
    /**
     * 删除
     */
    void delete(int position);
}
