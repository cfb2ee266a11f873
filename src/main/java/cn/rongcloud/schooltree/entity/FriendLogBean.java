/*
 * Mutable bean for one feed entry: an int id, title, content and time strings, the author's header
 * image URL, a list of image URLs and a list of ReplyBean replies. Every reference field starts as
 * null and the id as 0 until its setter runs, so readers must handle null lists.
 */
package cn.rongcloud.schooltree.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的一条评论：作者、头像、时间、内容、图片和回复。
 */
public class FriendLogBean {

    private int articleId;
    private String articleTitile;
    private String articleContent;
    private String articleTime;
    private String userHeaderImageUrl;
    /**
     * The getter and setter hand over this same list object, so changes made through either side
     * show up in the bean.
     */
    private ArrayList<String> rImageUrl;
    private List<ReplyBean> replyList;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitile() {
        return articleTitile;
    }

    public void setArticleTitile(String articleTitile) {
        this.articleTitile = articleTitile;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getUserHeaderImageUrl() {
        return userHeaderImageUrl;
    }

    public void setUserHeaderImageUrl(String userHeaderImageUrl) {
        this.userHeaderImageUrl = userHeaderImageUrl;
    }

    public ArrayList<String> getrImageUrl() {
        return rImageUrl;
    }

    public void setrImageUrl(ArrayList<String> rImageUrl) {
        this.rImageUrl = rImageUrl;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyBean> replyList) {
        this.replyList = replyList;
    }
}
