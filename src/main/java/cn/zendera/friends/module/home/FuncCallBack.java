package cn.zendera.friends.module.home;

/**
 * Per-user actions raised from list rows. The position identifies the row the action came from.
 */
public interface FuncCallBack {
	void collection(int position, boolean isCollected, int catId);

	void focus(int position,boolean isFocus);

	void blackList(int position);
}
