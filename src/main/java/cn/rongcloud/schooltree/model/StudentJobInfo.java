/*
 * Holds an int job id with a name, a time and a count, the last two kept as text; accessors only
 * store and return, and no field is checked.
 */
package cn.rongcloud.schooltree.model;

public class StudentJobInfo {
	private int JobId ;
	private String JobName;
	private String count;
	private String JobTime;

	public int getJobId() {
		return JobId;
	}

	public String getJobName() {
		return JobName;
	}

	public String getCount() {
		return count;
	}

	public String getJobTime() {
		return JobTime;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setJobId(int jobId) {
		JobId = jobId;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

	public void setJobTime(String jobTime) {
		JobTime = jobTime;
	}
}
