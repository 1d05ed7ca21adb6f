/*
 * Declares a single no-argument callback method for implementers to supply.
 */
package cn.zendera.friends.module.home;

public interface ShareCallBack {
    void shareSuccess();
}
