/*
 * Holds one page of homework rows along with paging counters: the page count, the current page
 * index, the page size and the total row count. The counters and the row list are set separately,
 * so the list length is not checked against PagedSize or TotalCount.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class StudentHomeWorkPaged
{
    private int                          PagedCount;
    private int                          PagedIndex;
    /**
     * Null until setPagedRows is called, which is a different state from an empty page.
     */
    private List<StudentHomeWorkPagedRows> PagedRows;
    private int                          PagedSize;
    private int                          TotalCount;
    public int getPagedCount()
    {
        return PagedCount;
    }
    public void setPagedCount(int pagedCount)
    {
        PagedCount = pagedCount;
    }
    public int getPagedIndex()
    {
        return PagedIndex;
    }
    public void setPagedIndex(int pagedIndex)
    {
        PagedIndex = pagedIndex;
    }
    public List<StudentHomeWorkPagedRows> getPagedRows()
    {
        return PagedRows;
    }
    public void setPagedRows(List<StudentHomeWorkPagedRows> pagedRows)
    {
        PagedRows = pagedRows;
    }
    public int getPagedSize()
    {
        return PagedSize;
    }
    public void setPagedSize(int pagedSize)
    {
        PagedSize = pagedSize;
    }
    public int getTotalCount()
    {
        return TotalCount;
    }
    public void setTotalCount(int totalCount)
    {
        TotalCount = totalCount;
    }
    
}
