/*
 * Single callback interface with no arguments and no return value.
 */
package cn.zendera.friends.module.publish.camara.listener;

public interface ResultListener {

    void callback();
}
