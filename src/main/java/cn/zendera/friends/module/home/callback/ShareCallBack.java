/*
 * One no-argument method lets an implementer react to shareSuccess.
 */
package cn.zendera.friends.module.home.callback;

public interface ShareCallBack {
    void shareSuccess();
}
