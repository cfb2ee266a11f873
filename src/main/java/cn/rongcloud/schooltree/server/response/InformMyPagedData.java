/*
 * Carries one page of SchoolMessageList rows together with the paging counters that describe it.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

public class InformMyPagedData implements Serializable{


    /**
     * The counters are plain ints that default to 0. No code here checks them against each other
     * or against the length of PagedRows.
     */
    private int PagedCount;
    private int PagedIndex;

    private List<SchoolMessageList> PagedRows;
    private int TotalCount;
    private int PagedSize;

    public int getPagedCount() {
        return PagedCount;
    }

    public void setPagedCount(int PagedCount) {
        // The this. prefix is required because the parameter shares the field's name. A bare
        // assignment would only write the parameter back to itself.
        this.PagedCount = PagedCount;
    }

    public int getPagedIndex() {
        return PagedIndex;
    }

    public void setPagedIndex(int PagedIndex) {
        this.PagedIndex = PagedIndex;
    }

    public List<SchoolMessageList> getPagedRows() {
        return PagedRows;
    }

    public void setPagedRows(List<SchoolMessageList> PagedRows) {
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
