package cn.rongcloud.schooltree.server.response;

/**
 * 学生作答的附件（与 StudentHomeWorkImgAttachmentList 同样的字段）
 */
public class StudentHomeWorkAttachmentList extends StudentHomeWorkImgAttachmentList {
}
