/*
 * Bundles a student's answer to one homework: the homework id, answer text, attachment strings and
 * a send status. It can be built whole through the four-argument constructor, or built empty and
 * filled through setters.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.List;

/**
 * 学生作业信息
 * =========
 */
public class StudentSubmitHomeWorkInfoRequest {

    private String HomeWorkId;
    private String AnswerContent;
    /**
     * Stores whatever list is passed, by reference; null stays null.
     */
    private List<String> AttachmentList;
    /**
     * Stays 0 when the no-argument constructor is used and setSendStatus is never called.
     */
    private int SendStatus;
    public String getHomeWorkId() {
        return HomeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        HomeWorkId = homeWorkId;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public List<String> getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(List<String> attachmentList) {
        AttachmentList = attachmentList;
    }

    public int getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
    }

    public StudentSubmitHomeWorkInfoRequest(String homeWorkId, String answerContent, List<String> attachmentList, int sendStatus) {
        HomeWorkId = homeWorkId;
        AnswerContent = answerContent;
        AttachmentList = attachmentList;
        SendStatus = sendStatus;
    }


    /**
     * Leaves the three references null and SendStatus at 0 until the setters run.
     */
    public StudentSubmitHomeWorkInfoRequest() {

    }
}
