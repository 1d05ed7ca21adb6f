/*
 * One no-argument method lets an implementer react to blackListSuccess.
 */
package cn.zendera.friends.module.home.callback;

public interface MoreCallBack {
    void blackListSuccess();
}
