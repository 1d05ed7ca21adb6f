// Plain stand-in for a sharing service (cn.sharesdk): only the members this app calls; no platform is contacted.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
