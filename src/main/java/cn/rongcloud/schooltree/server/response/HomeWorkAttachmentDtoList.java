package cn.rongcloud.schooltree.server.response;

/**
 * 作业的附件（与 StudentHomeWorkImgAttachmentList 同样的字段）
 */
public class HomeWorkAttachmentDtoList extends StudentHomeWorkImgAttachmentList {
}
