package cn.zendera.friends.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers: 11 digits, starting with 1 and a second digit from 3 to 9.
 */
public class PhoneNumUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        return MOBILE.matcher(num.trim()).matches();
    }
}
