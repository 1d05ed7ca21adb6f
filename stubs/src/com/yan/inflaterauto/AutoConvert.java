// Stand-in for the unserved InflaterAuto library: only the members this app calls.
package com.yan.inflaterauto;

import java.util.HashMap;

/**
 * Tells {@link InflaterAuto} which view classes to build in place of the ones named in layouts:
 * layout tag name (bare for framework widgets, e.g. "LinearLayout", else the full class name)
 * -> full name of the class to build instead (it needs a (Context, AttributeSet) constructor).
 */
public interface AutoConvert {
    HashMap<String, String> getConvertMap();
}
