// Plain stand-in for a sharing service (cn.sharesdk): only the members this app calls; no platform is contacted.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Outcome of a platform action, reported on the main thread.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
