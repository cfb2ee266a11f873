/*
 * Shows a teacher one student's homework answer and lets the teacher review it, return it, or set
 * or remove its excellent mark. onCreate reads the flags and the list row from the intent extras,
 * fills the views, and requests the answer's details so attachments can be listed. Review and
 * return collect text through MsgBox; onActivityResult then stores a HomeWorkSubmitCommentRequest
 * in requestinfo, which doInBackground sends. Every result is matched by request code in
 * onSuccess, and a response with an empty code counts as success. Success, the back button and the
 * back key all return to TeacherOrderWorkDetailActivity with homeinfo, then finish.
 */
package cn.rongcloud.schooltree.ui.teacher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.HomeWorkSubmitCommentRequest;
import cn.rongcloud.schooltree.server.response.HomeWorkPagedRows;
import cn.rongcloud.schooltree.server.response.HomeWorkSubmitComment;
import cn.rongcloud.schooltree.server.response.ReviewedStudentList;
import cn.rongcloud.schooltree.server.response.TheTeacherSelectStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.UnReviewedStudentList;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.StudentFileViewAdapter;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.MsgBox;

import io.rong.imageloader.core.ImageLoader;

/**
 * 老师查看学生提交的作业
 *
 */
public class TeacherCheckStudentWorkActivity extends PublicBaseActivity {

	ImageView mBtnBack;
	TextView TxtContent;
	TextView TxtTime;
	TextView TxtUserName;
	TextView TxtTitle;
	ImageView ImgTheIsNotWork;
	ImageView ImgTheOkNotWork;
	ImageView ImgTheWorkIsVeryGood;
	TextView TxtComment;
	ImageView ImgUserFace;
	/**
	 * Read once in onCreate from the "config" preferences and sent with every server call in
	 * doInBackground; it is an empty string when nothing is stored.
	 */
	String Token;
	LinearLayout layout_head;
	private SharedPreferences sp;
	
	ListView noScrollgridviewfile;// 底部文件展示
	
	
	/**
	 * Built in onActivityResult just before a review or return request; doInBackground reads it
	 * for both of those codes, so it must be set before request() is called with them.
	 */
	HomeWorkSubmitCommentRequest requestinfo = null;
	/**
	 * onCreate fills only one of reinfo and unreinfo, chosen by issubmit; the other stays null.
	 */
	ReviewedStudentList reinfo = null;
	UnReviewedStudentList unreinfo = null;
	/**
	 * The homework list row this screen was opened with; it is handed back as "homeworkinfo" on
	 * every route to TeacherOrderWorkDetailActivity.
	 */
	HomeWorkPagedRows homeinfo;

	/**
	 * Request codes passed to request() and matched again in doInBackground and onSuccess, so each
	 * value must stay distinct.
	 */
	private final int Home_Work_Submit_Comment = 20;// 提交批注信息

	private final int Is_Very_Good_Work = 21;// 是否优秀作业
	
	private final int Home_Work_Mark_HomeWork = 22;// 是否打回
	
	private final int Is_not_Very_Good_Work = 24;// 是否取消优秀作业
	
	private final int Select_Student_Home_Work_Info = 25;// 查询学生作业详情

	/**
	 * Both flags start at 1, but onCreate replaces them with the intent extras, which give 0 when
	 * the extra is absent.
	 */
	int isverygoodwork = 1;

	int issubmit = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_check_student_work);
		layout_head = (LinearLayout) findViewById(R.id.layout_head);
		layout_head.setVisibility(View.GONE);
		TxtContent = (TextView) findViewById(R.id.TxtContent);
		TxtTime = (TextView) findViewById(R.id.TxtTime);
		TxtUserName = (TextView) findViewById(R.id.TxtUserName);
		TxtTitle = (TextView) findViewById(R.id.TxtTitle);
		ImgTheIsNotWork = (ImageView) findViewById(R.id.ImgTheIsNotWork);
		ImgTheOkNotWork = (ImageView) findViewById(R.id.ImgTheOkNotWork);
		ImgTheWorkIsVeryGood = (ImageView) findViewById(R.id.ImgTheWorkIsVeryGood);
		TxtComment = (TextView) findViewById(R.id.TxtComment);
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		ImgUserFace = (ImageView) findViewById(R.id.ImgUserFace);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		noScrollgridviewfile = (ListView) findViewById(R.id.noScrollgridviewfile);
		Token = sp.getString("token", "");
		isverygoodwork = getIntent().getIntExtra("isverygoodwork", 0);
		issubmit = getIntent().getIntExtra("issubmit", 0);
		homeinfo = (HomeWorkPagedRows) getIntent().getSerializableExtra("inforows");
		// 判断是否是优秀作业
		if (isverygoodwork == 1) {
			// With the flag at 1, only the excellent icon is offered. Otherwise the return and
			// review buttons are shown and the icon is hidden. The icon's click handler reads the
			// submission's excellent state to choose between setting and removing.
			ImgTheWorkIsVeryGood.setVisibility(View.VISIBLE);
			ImgTheIsNotWork.setVisibility(View.GONE);
			ImgTheOkNotWork.setVisibility(View.GONE);
		}else {
			ImgTheWorkIsVeryGood.setVisibility(View.GONE);
			ImgTheIsNotWork.setVisibility(View.VISIBLE);
			ImgTheOkNotWork.setVisibility(View.VISIBLE);
		}

		// An issubmit of 1 reads a reviewed row from "workinfo"; any other value reads an
		// unreviewed row from "unworkinfo". The answer-id lookup in doInBackground follows the
		// same split.
		if (issubmit == 1) {
			reinfo = (ReviewedStudentList) getIntent().getSerializableExtra("workinfo");
			if (reinfo != null) {
				// The answer is stored as HTML and rendered as styled text rather than shown as
				// raw markup.
				TxtContent.setText(Html.fromHtml(reinfo.getAnswerContent()));
				TxtUserName.setText(reinfo.getName());
				if (reinfo.getCreateTime() != null) {
					// A stamp shaped like "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss":
					// the T becomes a space and the first 19 characters are kept. A string shorter
					// than 19 characters would throw StringIndexOutOfBoundsException.
					String time = reinfo.getCreateTime().replace('T', ' ');
					time = time.substring(0, 19);
					TxtTime.setText(time);
				}
				TxtComment.setText(reinfo.getComment());

				// The icon shows the action that a click would take, so an excellent answer gets
				// the remove image and any other answer gets the set image.
				if (reinfo.isExcellent()) {
					// 是优秀作业
					ImgTheWorkIsVeryGood.setImageResource(R.mipmap.is_not_very_good_work);
				} else {
					// 不是优秀作业
					ImgTheWorkIsVeryGood.setImageResource(R.mipmap.is_very_good_work);
				}
			}
		} else {
			unreinfo = (UnReviewedStudentList) getIntent().getSerializableExtra("unworkinfo");
			if (unreinfo != null) {
				TxtContent.setText(Html.fromHtml(unreinfo.getAnswerContent()));
				TxtUserName.setText(unreinfo.getName());
				if (unreinfo.getCreateTime() != null) {
					String time = unreinfo.getCreateTime().replace('T', ' ');
					time = time.substring(0, 19);
					TxtTime.setText(time);
				}
			}
		}
		// Sent once the answer from the extras is known: the request runs on another thread.
		request(Select_Student_Home_Work_Info);
		// An empty stored portrait URL falls back to a bundled image; otherwise ImageLoader loads
		// the URL into the face view.
		String imgurl = sp.getString("loginPortrait", "");
		if (imgurl.equals("")) {
			ImgUserFace.setImageResource(R.mipmap.shi);
		} else {
			ImageLoader.getInstance().displayImage(imgurl, ImgUserFace);
		}
		
		// Returning takes two steps: the yes/no dialog confirms, then showNoOkDialog opens the
		// text entry. Only the confirm callback does anything.
		ImgTheIsNotWork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "\u662f\u5426\u6253\u56de\u91cd\u505a\uff1f", new DialogWithYesOrNoUtils.DialogCallBack() {
					@Override
					public void executeEvent() {
						showNoOkDialog();
					}
					@Override
					public void executeEditEvent(String editText) {
					}
					@Override
					public void updatePassword(String oldPassword, String newPassword) {
					}
				});
			}
		});

		// Reopens the detail screen with homeinfo instead of simply finishing, so that screen is
		// started again after any change.
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TeacherCheckStudentWorkActivity.this, TeacherOrderWorkDetailActivity.class);
				intent.putExtra("homeworkinfo", homeinfo);
				startActivity(intent);
				finish();
			}
		});

		// Reviewing skips the confirmation dialog and opens the comment entry directly.
		ImgTheOkNotWork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showOkDialog();
			}
		});

		ImgTheWorkIsVeryGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no reviewed row, the set branch is taken. In both branches the confirm
				// callback shows the loading dialog before the request, and onSuccess or onFailure
				// dismisses it.
				if (reinfo == null || !reinfo.isExcellent()) {
					DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "\u662f\u5426\u8bbe\u7f6e\u4f18\u79c0\uff1f", new DialogWithYesOrNoUtils.DialogCallBack() {
						
						@Override
						public void executeEvent() {
							LoadDialog.show(mContext);
							request(Is_Very_Good_Work);
						}
						@Override
						public void executeEditEvent(String editText) {
						}

						@Override
						public void updatePassword(String oldPassword, String newPassword) {
						}
					});
				} else {
					DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "\u662f\u5426\u53d6\u6d88\u4f18\u79c0\uff1f", new DialogWithYesOrNoUtils.DialogCallBack() {
						
						@Override
						public void executeEvent() {
							LoadDialog.show(mContext);
							request(Is_not_Very_Good_Work);
						}
						@Override
						public void executeEditEvent(String editText) {
						}

						@Override
						public void updatePassword(String oldPassword, String newPassword) {
						}
					});
				}
			}
		});
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		switch (requestCode) {
		// Both excellent codes send the same call with the same answer id; the two codes differ
		// only in how onSuccess reports the outcome.
		case Is_Very_Good_Work:
			return action.getHomeWorkMarkHomeWork(Token, reinfo.getAnswerId());
			
		case Is_not_Very_Good_Work:
			return action.getHomeWorkMarkHomeWork(Token, reinfo.getAnswerId());
		// Review and return send the same call; they differ only by the send status that
		// onActivityResult put into requestinfo.
		case Home_Work_Submit_Comment:
			return action.getHomeWorkSubmitComment(Token, requestinfo);
		case Home_Work_Mark_HomeWork:
			return action.getHomeWorkSubmitComment(Token, requestinfo);

		case Select_Student_Home_Work_Info:
			// Uses the same issubmit split as onCreate to pick the row whose answer id is looked
			// up.
			if (issubmit==1) {
				return action.getSelectStudentHomeWorkInfo(Token, reinfo.getAnswerId());
			}else {
				return action.getSelectStudentHomeWorkInfo(Token, unreinfo.getAnswerId());
			}
		}
		// Codes not handled here are passed to the base class.
		return super.doInBackground(requestCode, id);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {

		switch (requestCode) {
		case Is_Very_Good_Work:
			HomeWorkSubmitComment infouser = (HomeWorkSubmitComment) result;
			// A null result is reported with a generic error string; an empty code string means
			// success, and any other code means failure.
			if (infouser == null) {
				NToast.shortToast(mContext, R.string.strloginerror);
			} else if (infouser.getCode().equals("")) {
				// On success the screen goes back to the detail screen at once, so the toast shows
				// over the next screen.
				Intent intent = new Intent(TeacherCheckStudentWorkActivity.this, TeacherOrderWorkDetailActivity.class);
				intent.putExtra("homeworkinfo", homeinfo);
				startActivity(intent);
				finish();
				NToast.shortToast(mContext, "\u8bbe\u7f6e\u4f18\u79c0\u6210\u529f");
				isverygoodwork = 0;
			} else {
				NToast.shortToast(mContext, "\u8bbe\u7f6e\u4f18\u79c0\u5931\u8d25");
			}
			LoadDialog.dismiss(mContext);
			break;
			
		case Is_not_Very_Good_Work:
			HomeWorkSubmitComment inforemovefavourite = (HomeWorkSubmitComment) result;
			if (inforemovefavourite == null) {
				NToast.shortToast(mContext, R.string.strloginerror);
			} else if (inforemovefavourite.getCode().equals("")) {
				Intent intent = new Intent(TeacherCheckStudentWorkActivity.this, TeacherOrderWorkDetailActivity.class);
				intent.putExtra("homeworkinfo", homeinfo);
				startActivity(intent);
				finish();
				NToast.shortToast(mContext, "\u53d6\u6d88\u4f18\u79c0\u6210\u529f");
				isverygoodwork = 1;
			} else {
				NToast.shortToast(mContext, "\u53d6\u8096\u4f18\u79c0\u5931\u8d25");
			}
			LoadDialog.dismiss(mContext);
			break;
		case Home_Work_Submit_Comment:
			HomeWorkSubmitComment info = (HomeWorkSubmitComment) result;
			if (info == null) {
				NToast.shortToast(mContext, R.string.strloginerror);
			} else if (info.getCode().equals("")) {

				Intent intent = new Intent(TeacherCheckStudentWorkActivity.this, TeacherOrderWorkDetailActivity.class);
				intent.putExtra("homeworkinfo", homeinfo);
				startActivity(intent);
				finish();
				NToast.shortToast(mContext, "\u6279\u9605\u6210\u529f");
			} else {
				NToast.shortToast(mContext, "\u6279\u9605\u5931\u8d25");
			}
			LoadDialog.dismiss(mContext);
			break;

		case Home_Work_Mark_HomeWork:
			HomeWorkSubmitComment infomark = (HomeWorkSubmitComment) result;
			if (infomark == null) {
				NToast.shortToast(mContext, R.string.strloginerror);
			} else if (infomark.getCode().equals("")) {

				Intent intent = new Intent(TeacherCheckStudentWorkActivity.this, TeacherOrderWorkDetailActivity.class);
				intent.putExtra("homeworkinfo", homeinfo);
				startActivity(intent);
				finish();
				NToast.shortToast(mContext, "\u6253\u56de\u6210\u529f");
			} else {
				NToast.shortToast(mContext, "\u6253\u56de\u5931\u8d25");
			}
			LoadDialog.dismiss(mContext);
			break;
		case Select_Student_Home_Work_Info:
			TheTeacherSelectStudentHomeWorkInfoResponse infodata = (TheTeacherSelectStudentHomeWorkInfoResponse) result;
			// The break leaves the switch early, but super.onSuccess below still runs.
			if (infodata==null) {
				NToast.shortToast(mContext, R.string.strloginerror);
				break;
			}
			if (infodata.getCode().equals("")) {
				// A null attachment list hides the file list. An empty but non-null list leaves
				// its visibility as the layout set it.
				if (infodata.getData().getAttachmentList()!=null) {
					if (infodata.getData().getAttachmentList().size()>0) {
						// 给附件赋值
						noScrollgridviewfile.setVisibility(View.VISIBLE);
						StudentFileViewAdapter file =new StudentFileViewAdapter(TeacherCheckStudentWorkActivity.this, infodata.getData().getAttachmentList());
						noScrollgridviewfile.setAdapter(file);
					}
				}else {
					noScrollgridviewfile.setVisibility(View.GONE);
				}
			}
			
			break;
		}
		// Every code reaches the base handler after local handling.
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// A state of -999 shows a toast, sends the user to LoginActivity and closes this screen
		// before the shared cleanup below.
		if (state == -999) {
			NToast.shortToast(mContext, R.string.update_pwd_success);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		// Dismissed for every failure, so a loading dialog opened by a click never stays on
		// screen.
		LoadDialog.dismiss(mContext);
		super.onFailure(requestCode, state, result);
	}

	// 打开批阅输入窗口
	private void showOkDialog() {
		// MsgBox gets type "0" here and "1" for return; the request code 11 is also passed as an
		// extra.
		Intent intent = new Intent(this, MsgBox.class);
		intent.putExtra("type", "0");
		intent.putExtra("requestcode", 11);
		startActivityForResult(intent, 11);
	}

	// 打开打回输入窗口
	private void showNoOkDialog() {
		Intent intent = new Intent(TeacherCheckStudentWorkActivity.this, MsgBox.class);
		intent.putExtra("type", "1");
		intent.putExtra("requestcode", 88);
		startActivityForResult(intent, 88);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branches on the result code rather than the request code, matching the values 11
		// and 88 given to MsgBox; any other result code, such as a cancel, sends nothing.
		if (resultCode == 11) {
			LoadDialog.show(mContext);
			String message = data.getStringExtra("message");
			requestinfo = new HomeWorkSubmitCommentRequest();
			requestinfo.setAnswerScore(0);
			// Both branches take the answer id from the unreviewed row and set the score to 0;
			// only the send status differs, 4 here and 3 for return.
			requestinfo.setId(unreinfo.getAnswerId());
			requestinfo.setSendStatus(4);
			requestinfo.setTeacherComment(message);
			request(Home_Work_Submit_Comment);
		} else if (resultCode == 88) {
			String message = data.getStringExtra("message");
			requestinfo = new HomeWorkSubmitCommentRequest();
			requestinfo.setAnswerScore(0);
			requestinfo.setId(unreinfo.getAnswerId());
			requestinfo.setSendStatus(3);
			requestinfo.setTeacherComment(message);
			LoadDialog.show(mContext);
			request(Home_Work_Mark_HomeWork);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		System.out.println("-------------onKeyUp----------");
		// Only the back key is redirected; every key still reaches the base onKeyUp afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键等同于点击返回按钮
			mBtnBack.performClick();
		}
		return super.onKeyUp(keyCode, event);
	}

}
