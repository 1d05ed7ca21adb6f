package cn.zendera.friends.autolayout;

import com.yan.inflaterauto.annotation.Convert;

import java.util.HashMap;

/**
 * The app's conversion class for InflaterAuto. InfAutoInflaterConvert extends it and adds the
 * adapted InfAuto* widget of each converted class; this map holds conversions of the app's own,
 * and has none, so the adapted widgets are the whole conversion.
 */
@Convert
public class InflaterConvert {

    public HashMap<String, String> getConvertMap() {
        return new HashMap<>();
    }
}
