/*
 * Result callbacks carrying either a captured photo bitmap or a recorded video's url plus its
 * first frame.
 */
package cn.zendera.friends.module.publish.camara.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
