package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * 微课评论列表
 */
public class GetCommentListResponse extends BaseResponse<List<MicroClassCommentDto>> {
}
