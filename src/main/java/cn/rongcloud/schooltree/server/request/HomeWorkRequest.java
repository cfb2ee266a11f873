/*
 * Holds a class id plus the ints status, P and s.
 */
package cn.rongcloud.schooltree.server.request;

public class HomeWorkRequest {
	private String ClassId;
	private int P;
	private int status;
	private int s;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	/**
	 * The argument order is classId, status, p, s, which differs from the field declaration order,
	 * so callers must pass status second.
	 */
	public HomeWorkRequest(String classId, int status, int p, int s) {
		super();
		ClassId = classId;
		P = p;
		this.status = status;
		this.s = s;
	}

	public int getP() {
		return P;
	}

	public void setP(int p) {
		P = p;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

}
