/*
 * Single callback interface with no arguments, invoked on return.
 */
package cn.zendera.friends.module.publish.camara.listener;

public interface ReturnListener {
    void onReturn();
}
