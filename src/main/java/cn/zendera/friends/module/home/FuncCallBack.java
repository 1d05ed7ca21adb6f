package cn.zendera.friends.module.home;

/**
 * Per-user actions raised from list rows. The position identifies the row affected by a collection
 * change.
 */
public interface FuncCallBack {
	void collection(int userId, boolean isCollected, int position);

	void focus(int userId,boolean isFocus);

	void blackList(int userId);
}
