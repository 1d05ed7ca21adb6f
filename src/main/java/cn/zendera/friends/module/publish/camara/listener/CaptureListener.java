/*
 * Callbacks from a capture control: photo taken, recording started, ended or too short, zoom, and
 * error.
 */
package cn.zendera.friends.module.publish.camara.listener;

public interface CaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

}
