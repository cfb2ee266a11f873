/*
 * Carries one page of MyCoursePagedRowsInfo course rows together with the paging counters that
 * describe it.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class MyCoursePagedRows {


    /**
     * PagedCount : 1
     * PagedIndex : 1
     * TotalCount : 1
     */

    private int PagedCount;
    private int PagedIndex;

    /**
     * Null until setPagedRows runs, so an unset page shows up as null, not as an empty list.
     */
    private List<MyCoursePagedRowsInfo> PagedRows;
    /**
     * TotalCount, PagedCount, PagedIndex and PagedSize are stored as given. Nothing here derives
     * one from another or from the row list.
     */
    private int TotalCount;
    private int PagedSize;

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

    public List<MyCoursePagedRowsInfo> getPagedRows() {
        return PagedRows;
    }

    public void setPagedRows(List<MyCoursePagedRowsInfo> PagedRows) {
        this.PagedRows = PagedRows;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPagedSize() {
        return PagedSize;
    }

    public void setPagedSize(int pagedSize) {
        PagedSize = pagedSize;
    }


}
