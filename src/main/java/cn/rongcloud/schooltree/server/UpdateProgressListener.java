/*
 * Callback for an update's progress, start, success and error.
 */
package cn.rongcloud.schooltree.server;

public interface UpdateProgressListener {
	/**
	 * 更新进度
	 */
	void update(int progress);

	void success();

	void error();
	void start();


}
