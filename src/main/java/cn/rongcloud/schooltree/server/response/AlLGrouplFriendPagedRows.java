/*
 * One page of group-friend entries: four int counters that describe the paging, plus the rows
 * themselves as AllGroupFriendInfo. The class derives nothing. It does not compute PagedCount from
 * TotalCount and PagedSize, and it does not check PagedRows against PagedSize, so each value is
 * only what was set.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class AlLGrouplFriendPagedRows {
    /**
     * PagedCount : 0
     * PagedIndex : 0
     * PagedSize : 0
     * TotalCount : 0
     * PagedRows : []
     */

    private int PagedCount;
    private int PagedIndex;
    private int PagedSize;
    private int TotalCount;
    /**
     * Null if never set, which differs from an empty page.
     */
    private List<AllGroupFriendInfo> PagedRows;

    public int getPagedCount() {
        return PagedCount;
    }

    public void setPagedCount(int PagedCount) {
        this.PagedCount = PagedCount;
    }

    public int getPagedIndex() {
        return PagedIndex;
    }

    public void setPagedIndex(int PagedIndex) {
        this.PagedIndex = PagedIndex;
    }

    public int getPagedSize() {
        return PagedSize;
    }

    public void setPagedSize(int PagedSize) {
        this.PagedSize = PagedSize;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<AllGroupFriendInfo> getPagedRows() {
        return PagedRows;
    }

    public void setPagedRows(List<AllGroupFriendInfo> PagedRows) {
        this.PagedRows = PagedRows;
    }
}
