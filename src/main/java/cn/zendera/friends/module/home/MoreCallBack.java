/*
 * Single-method callback interface; blackListSuccess takes no arguments and returns nothing.
 */
package cn.zendera.friends.module.home;

public interface MoreCallBack {
    void blackListSuccess();
}
