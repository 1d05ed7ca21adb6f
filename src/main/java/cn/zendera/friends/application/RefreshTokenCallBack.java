package cn.zendera.friends.application;

/**
 * Result of MyApplication.getMood: Success carries the number of moods the user has picked (0 means
 * the user has not picked any yet), Error means the mood lists could not be loaded.
 */
public interface RefreshTokenCallBack {
    void Success(int size);

    void Error();
}
