/*
 * Two-choice callback interface, cancel or confirm, neither taking arguments.
 */
package cn.zendera.friends.module.publish.camara.listener;

public interface TypeListener {
    void cancel();
    void confirm();
}
