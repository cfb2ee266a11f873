/*
 * One page of course entries: four int paging counters plus PagedRows as CourseListAppDto items.
 * Its shape matches AlLGrouplFriendPagedRows except for the row type. Values are stored as set,
 * and nothing checks them against each other or against the size of the list.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class CheckSubjectTypeData {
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
     * Null until set, which differs from an empty page.
     */
    private List<CourseListAppDto> PagedRows;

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

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<CourseListAppDto> getPagedRows() {
        return PagedRows;
    }

    public void setPagedRows(List<CourseListAppDto> PagedRows) {
        this.PagedRows = PagedRows;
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
}
