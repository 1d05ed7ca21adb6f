/*
 * Declares a one-method callback that hands a single float, named ratio, to whoever implements it.
 */
package cn.zendera.friends.module.publish.camara.view;

public interface SizeCallBack {
     void call(float ratio);
}
