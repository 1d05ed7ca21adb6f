/*
 * Single no-argument click callback; VideoActivity uses it for the camera view's side buttons.
 */
package cn.zendera.friends.module.publish.camara.listener;

public interface ClickListener {
    void onClick();
}
