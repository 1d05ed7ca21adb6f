package cn.zendera.friends.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Display form of counts: below 10000 as is, then in 万 (10^4) and 亿 (10^8) with at most one
 * decimal, rounded down, e.g. 12345 -> "1.2万", 20000 -> "2万".
 */
public class NumberUtils {

    public static String format(long n) {
        long abs = Math.abs(n);
        if (abs < 10000L) {
            return String.valueOf(n);
        }
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(RoundingMode.DOWN);
        if (abs < 100000000L) {
            return df.format(n / 10000d) + "万";
        }
        return df.format(n / 100000000d) + "亿";
    }
}
