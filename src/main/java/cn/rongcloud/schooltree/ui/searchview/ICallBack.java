package cn.rongcloud.schooltree.ui.searchview;

/**
 * 说明：接口回调
 *
 */

public interface ICallBack {

	/**
	 * 搜索请求
	 * @param actionname 搜索内容
	 */
	void SearchAciton(String actionname);
}
