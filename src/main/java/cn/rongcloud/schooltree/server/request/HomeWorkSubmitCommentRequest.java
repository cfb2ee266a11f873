/*
 * Carries an id string, an integer answer id and score, a teacher comment string and an integer
 * send status.
 */
package cn.rongcloud.schooltree.server.request;

public class HomeWorkSubmitCommentRequest {

	/**
	 * No constructor sets AnswerId, so it stays 0 unless setAnswerId is called.
	 */
	private int AnswerId;
	private String Id;
	private int AnswerScore;
	private String TeacherComment;
	private int SendStatus;

	public int getAnswerId() {
		return AnswerId;
	}

	public void setAnswerId(int answerId) {
		this.AnswerId = answerId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public int getAnswerScore() {
		return AnswerScore;
	}

	public void setAnswerScore(int answerScore) {
		this.AnswerScore = answerScore;
	}

	public void TeacherComment(int answerScore) {
		this.AnswerScore = answerScore;
	}

	public String getTeacherComment() {
		return TeacherComment;
	}

	public void setTeacherComment(String teacherComment) {
		this.TeacherComment = teacherComment;
	}

	public int getSendStatus() {
		return SendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.SendStatus = sendStatus;
	}

	/**
	 * Leaves the strings null and the ints 0 for later setters.
	 */
	public HomeWorkSubmitCommentRequest() {
		super();
	}

	/**
	 * Takes id, score, comment and send status in that order; the answer id is not among the
	 * arguments.
	 */
	public HomeWorkSubmitCommentRequest(String id, int answerScore,
			String teacherComment, int sendStatus) {
		super();
		Id = id;
		AnswerScore = answerScore;
		TeacherComment = teacherComment;
		SendStatus = sendStatus;
	}

}
