package cn.zendera.friends.module.publish.camara.listener;

/**
 * In VideoActivity, both callbacks show a toast and close the screen.
 */
public interface ErrorListener {
    /**
     * open Camera error
     */
    void onError();

    /**
     * no permission
     *
     */
    void AudioPermissionError();
}
