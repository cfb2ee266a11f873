/*
 * Holds one raw List of ids, stored and returned by reference without copying.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.List;

public class DeleteClassFileResquest {
	private List Ids;

	public void setIds(List ids){
		this.Ids = ids;
	}
	
	public List getIds(){
		return this.Ids;
	}
	
	public DeleteClassFileResquest(List ids) {
		Ids = ids;
	}

}
