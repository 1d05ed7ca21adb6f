/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into epoch milliseconds, turns those or raw millisecond
 * values into short relative-age labels, and checks whether a "yyyy-MM-dd" date falls on today.
 * The string overload of convertToSimpleStrDate goes through getMillionSeconds, and IsToday goes
 * through getCalendar. Each call builds its own SimpleDateFormat, so no formatter state is shared
 * between calls.
 */
package cn.zendera.friends.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

	/**
	 * Parses with the default locale and time zone. Empty input, a parse failure or a null parse
	 * result all give 0.
	 */
	public static long getMillionSeconds(String time) {
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = myFmt.parse(time);
				return date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e2) {
				e2.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 返回描述字符串
	 *
	 */
	public static String convertToSimpleStrDate(String time) {
		// A time that failed to parse arrives here as 0, so its age is counted from the epoch and
		// lands in the years branch.
		long timeLong = getMillionSeconds(time);
		long now = System.currentTimeMillis();
		// 转换成秒为单位
		long timeSecond = (now - timeLong) / 1000;

		String timeString = "";
		// Ages are whole seconds cut down by integer division, so 7200 s gives 7200/60/60 = 2
		// hours. A future time gives a negative age and takes this first branch. Months count as
		// 30 days and years as 360.
		if (timeSecond < 60 * 5) { // 小于5分钟则认为是1分钟前
			timeString = "1分钟前";
		} else if (timeSecond < 60 * 60) { // 小于60分钟则认为是n分钟前
			timeString = timeSecond / 60 + "分钟前";
		} else if (timeSecond < 60 * 60 * 24) { // 小于24小时则认为n小时前
			timeString = timeSecond / 60 / 60 + "小时前";
		} else if (timeSecond < 60 * 60 * 24 * 30) { // 小于30天，认为是n天前
			timeString = timeSecond / 60 / 60 / 24 + "天前";
		} else if (timeSecond < 60 * 60 * 24 * 30 * 12) { // 小于12个月，认为是n个月前
			timeString = timeSecond / 60 / 60 / 24 / 30 + "个月前";
		} else { // 否则认为是n年前
			timeString = timeSecond / 60 / 60 / 24 / 30 / 12 + "年前";
		}
		return timeString;
	}

	/**
	 * 返回描述字符串
	 *
	 */
	public static String convertToSimpleStrDate(long timeLong) {
		long now = System.currentTimeMillis();
		// 转换成秒为单位
		long timeSecond = (now - timeLong) / 1000;

		String timeString = "";
		if (timeSecond < 60 * 5) { // 小于5分钟则认为是刚刚
			timeString = "刚刚";
		} else if (timeSecond < 60 * 60) { // 小于60分钟则认为是n分钟前
			timeString = timeSecond / 60 + "分钟前";
        } else if (timeSecond < 60 * 60 * 24) { // 小于24小时则认为n小时前
            timeString = timeSecond / 60 / 60 + "小时前";
        } else if (timeSecond < 60 * 60 * 24 * 2) { // 小于48小时则认为1天前
            timeString = "1天前";
        } else { // 否则认为是n天前
            timeString = timeSecond / 60 / 60 / 24 + "天前";
        }
		return timeString;
	}


    public static Calendar getCalendar(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        calendar.setTime(format.parse(date));
        return calendar;
    }

    /**
     * 是否是今天
     *
     */
    public static boolean IsToday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // A malformed date makes getCalendar throw ParseException, which goes straight to the
        // caller.
        Date date = getCalendar(time).getTime();
        cal.setTime(date);

        // Same year and same day of year means the same calendar day. The parsed date always sits
        // at midnight, so its time of day plays no part.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);


            if (diffDay == 0) {
                return true;
            }

        }
        return false;
    }

}
