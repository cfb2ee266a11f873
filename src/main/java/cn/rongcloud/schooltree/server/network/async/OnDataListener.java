package cn.rongcloud.schooltree.server.network.async;

import cn.rongcloud.schooltree.server.http.HttpException;

/**
 * <strong>此异步请求接口的监听器</strong>
 * 
 */
public interface OnDataListener {

    /**
     * 异步请求在后台任务中完成，此方法将在后台线程中运行，可处理一些繁重的任务后，把处理返回的结果通过返回值返回
     * 
     * @param requestCode 请求的requestCode
     * @param url 请求的url
     * @return 后台处理完后，返回的结果
     */
    public Object doInBackground(int requestCode, String url)
            throws HttpException;

    /**
     * 成功
     * 
     * @param requestCode 请求的requestCode
     * @param data 返回的数据
     */
    public void onSuccess(int requestCode, Object data);

    /**
     * 失败
     * 
     * @param requestCode 请求的requestCode
     * @param state 失败的状态码
     * @param errorMsg 异常信息
     */
    public void onFailure(int requestCode, int state, Object errorMsg);
}
