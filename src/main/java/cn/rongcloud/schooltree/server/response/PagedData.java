package cn.rongcloud.schooltree.server.response;

import java.util.ArrayList;

/**
 * One page of rows: PagedIndex is the 1-based page, PagedCount the number of pages.
 */
public class PagedData<T> {

    private int PagedCount;
    private int PagedIndex;
    private int PagedSize;
    private int TotalCount;
    private ArrayList<T> PagedRows;

    public int getPagedCount() {
        return PagedCount;
    }

    public int getPagedIndex() {
        return PagedIndex;
    }

    public int getPagedSize() {
        return PagedSize;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public ArrayList<T> getPagedRows() {
        return PagedRows;
    }
}
