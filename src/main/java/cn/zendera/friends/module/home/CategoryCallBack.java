/*
 * Receives the value CategoryAdapter sends when a category tab is tapped.
 */
package cn.zendera.friends.module.home;

public interface CategoryCallBack {
	void selectCategory(int moodId);
}
