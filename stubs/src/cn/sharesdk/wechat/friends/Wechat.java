// Plain stand-in for a sharing service (cn.sharesdk): only the members this app calls; no platform is contacted.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
