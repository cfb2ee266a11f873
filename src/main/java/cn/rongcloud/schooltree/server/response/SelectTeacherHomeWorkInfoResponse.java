/*
 * BaseResponse whose data is one ResultEntity holding four lists: reviewed answers, unreviewed
 * answers, students who have not submitted, and attachment rows.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * 老师查看的作业详情：已批改、未批改、未提交的学生和附件
 */
public class SelectTeacherHomeWorkInfoResponse extends BaseResponse<SelectTeacherHomeWorkInfoResponse.ResultEntity> {

    /**
     * It is static, so it can be built without an enclosing response, as deserializers such as
     * Gson require for nested types. Each list field is named after its element type; that still
     * compiles because Java resolves a name in a type position as the class. A list whose key is
     * absent stays null.
     */
    public static class ResultEntity {
        private List<ReviewedStudentList> ReviewedStudentList;
        private List<UnReviewedStudentList> UnReviewedStudentList;
        private List<UnSubmitedStudentList> UnSubmitedStudentList;
        private List<HomeWorkAttachmentDtoList> HomeWorkAttachmentDtoList;

        public List<ReviewedStudentList> getReviewedStudentList() {
            return ReviewedStudentList;
        }

        public List<UnReviewedStudentList> getUnReviewedStudentList() {
            return UnReviewedStudentList;
        }

        public List<UnSubmitedStudentList> getUnSubmitedStudentList() {
            return UnSubmitedStudentList;
        }

        public List<HomeWorkAttachmentDtoList> getHomeWorkAttachmentDtoList() {
            return HomeWorkAttachmentDtoList;
        }
    }
}
