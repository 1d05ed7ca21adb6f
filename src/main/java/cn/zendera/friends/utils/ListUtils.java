package cn.zendera.friends.utils;

import java.util.ArrayList;
import java.util.List;

import res.Tu;

/**
 * Helpers for the mood lists of the publish screen. Moods are the same when their ids are equal.
 */
public class ListUtils {

    public static boolean Contains(List<Tu.MoodInfo> list, Tu.MoodInfo item) {
        if (list == null || item == null) {
            return false;
        }
        for (Tu.MoodInfo info : list) {
            if (info.getMoodId() == item.getMoodId()) {
                return true;
            }
        }
        return false;
    }

    public static List<Integer> getMoodIdList(List<Tu.MoodInfo> list) {
        List<Integer> ids = new ArrayList<>();
        if (list != null) {
            for (Tu.MoodInfo info : list) {
                ids.add(info.getMoodId());
            }
        }
        return ids;
    }
}
