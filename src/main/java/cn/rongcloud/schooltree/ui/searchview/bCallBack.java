package cn.rongcloud.schooltree.ui.searchview;

/**
 * 说明：接口回调
 * 
 */

public interface bCallBack {

	/**
	 * 返回请求
	 */
	void BackAciton();
}
