/*
 * Request body pairing a groupId with a portraitUri string, both fixed by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 设置群头像
 */
public class SetGroupPortraitRequest {
    private String groupId;
    private String portraitUri;

    public SetGroupPortraitRequest(String groupId, String portraitUri) {
        this.groupId = groupId;
        this.portraitUri = portraitUri;
    }
}
