package cn.rongcloud.schooltree.server.response;

/**
 * 通知回执、已读的回复
 */
public class CreateInformReceiptResponse extends BaseResponse<Object> {
}
