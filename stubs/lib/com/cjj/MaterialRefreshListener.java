// Stand-in for com.cjj.MaterialRefreshListener of the MaterialRefreshLayout library
// (com.cjj.materialrefeshlayout), which no registry here serves. Only the members the app calls.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Called when the user pulls the list down (or autoRefresh() runs). */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Called when the user pulls up at the end of the list with load-more on. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
