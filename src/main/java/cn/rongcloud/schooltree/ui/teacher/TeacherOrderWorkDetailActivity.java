/*
 * Shows one homework assignment to the teacher who set it, along with who has submitted it and its
 * attachments, and lets the teacher delete it. onCreate fills the header from the
 * HomeWorkPagedRows passed as the "homeworkinfo" extra and reads the token, nickname and portrait
 * from the "config" preferences. It then requests the assignment's detail under Order_Home_Work.
 * doInBackground performs each request and onSuccess applies the result: the student lists feed a
 * two-tab pager whose fragments receive them as arguments, and attachments are split by
 * preview-URL suffix into an image grid and a file list. Deletion needs two confirmations before
 * Delete_Home_Work is requested, and a null result in either flow sends the user to LoginActivity.
 */
package cn.rongcloud.schooltree.ui.teacher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.HomeWorkAttachmentDtoList;
import cn.rongcloud.schooltree.server.response.HomeWorkPagedRows;
import cn.rongcloud.schooltree.server.response.HomeWorkSubmitComment;
import cn.rongcloud.schooltree.server.response.ReviewedStudentList;
import cn.rongcloud.schooltree.server.response.SelectTeacherHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.UnReviewedStudentList;
import cn.rongcloud.schooltree.server.response.UnSubmitedStudentList;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.TeacherFileViewAdapter;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.studyfragment.TabMakeStudentWork2Fragment;
import cn.rongcloud.schooltree.ui.studyfragment.TabMakeStudentWorkFragment;
import cn.rongcloud.schooltree.widget.DeleteBottomMenuDialog;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.PagerSlidingTabStrip;

import io.rong.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 教师作业详情：查看学生提交情况和附件，可删除作业
 */

public class TeacherOrderWorkDetailActivity extends PublicBaseActivity implements OnDataListener {
    /**
     * Grid of image attachments, filled from homelist in onSuccess and hidden when homelist stays
     * empty.
     */
    GridView CheckHomeWorkGridview;
    SelectTeacherHomeWorkInfoResponse infoResponse;
    HomeWorkPagedRows inforows;
    /**
     * Session token from the "config" preferences, sent with both the detail and the delete
     * request.
     */
    private String Token;
    ImageView ImgUserFace;
    BaseAction baseAction;
    LinearLayout layout_head;
    TextView TxtContent, TxtTitle, TxtSendUser, TxtSendTime;
    /**
     * Attachments whose preview URL ends with an image suffix; onSuccess only appends to it, and
     * onCreate issues the detail request once.
     */
    List<HomeWorkAttachmentDtoList> homelist = new ArrayList<HomeWorkAttachmentDtoList>();
    /**
     * Attachments whose preview URL ends with a file suffix, shown through TeacherFileViewAdapter
     * in noScrollgridviewfile.
     */
    List<HomeWorkAttachmentDtoList> athorhomelist = new ArrayList<HomeWorkAttachmentDtoList>();
    private SharedPreferences sp;
    ImageView ImageDeleteHomeWork, btn_back;
    /**
     * Taken from the intent extra and used by both requests; it stays null when the extra is
     * absent, yet the detail request is still issued.
     */
    private String HomeWorkId;
    private DeleteBottomMenuDialog dialog;
    protected SealAction action;
    /**
     * Stored login nickname, displayed as the sender of the homework.
     */
    String orderhomework;
    /**
     * Request codes passed to request() and matched again in doInBackground and onSuccess, so the
     * two values must stay distinct.
     */
    private final int Order_Home_Work = 40;
    public AsyncTaskManager mAsyncTaskManager;
    final int Delete_Home_Work = 1;
    private DisplayMetrics dm;

    private PagerSlidingTabStrip tabs;
    private long mExitTime = 0;
    ViewPager pager;
    /**
     * Filled from the detail response before the pager adapter is created; MyPagerAdapter passes
     * these lists to the tab fragments.
     */
    private List<ReviewedStudentList> ReviewedStudentList;
    private List<UnSubmitedStudentList> UnSubmitedStudentList;
    private List<UnReviewedStudentList> UnReviewedStudentList;
    private TextView btn_bottommenu_delete, btn_bottommenu_cancel;
    ListView noScrollgridviewfile;
    /**
     * Hold the fragments most recently built by MyPagerAdapter.getItem.
     */
    TabMakeStudentWorkFragment oneFragment = null;
    TabMakeStudentWork2Fragment twoFragment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_work_detail);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        layout_head = (LinearLayout) findViewById(R.id.layout_head);
        noScrollgridviewfile = (ListView) findViewById(R.id.noScrollgridviewfile);
        // The header layout stays hidden while the TxtTitle, TxtContent, TxtSendUser and
        // TxtSendTime views below are still filled.
        layout_head.setVisibility(View.GONE);

        mAsyncTaskManager = AsyncTaskManager.getInstance(getApplicationContext());
        action = new SealAction(this);
        baseAction = new BaseAction(this);
        // Called before any menu is built, so the overflow setting is already in place when the
        // action bar asks for it.
        setOverflowShowingAlways();
        // 获取程序的分辨率
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager) findViewById(R.id.pager);

        TxtTitle = (TextView) findViewById(R.id.TxtTitle);
        TxtContent = (TextView) findViewById(R.id.TxtContent);
        TxtSendUser = (TextView) findViewById(R.id.TxtSendUser);
        TxtSendTime = (TextView) findViewById(R.id.TxtSendTime);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ImgUserFace = (ImageView) findViewById(R.id.ImgUserFace1);
        CheckHomeWorkGridview = (GridView) findViewById(R.id.CheckHomeWorkGridview);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        orderhomework = sp.getString("loginnickname", "");
        Token = sp.getString("token", "");
        ImageDeleteHomeWork = (ImageView) findViewById(R.id.ImageDeleteHomeWork);
        ImageDeleteHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // Header fields are filled only when the extra is present; without it the views keep their
        // layout defaults.
        inforows = (HomeWorkPagedRows) getIntent().getSerializableExtra("homeworkinfo");
        if (inforows != null) {
            TxtTitle.setText(inforows.getName());
            TxtContent.setText(Html.fromHtml(inforows.getContent()));
            TxtSendUser.setText(orderhomework);
            String sendtime = inforows.getSendTime();
            // The server time is expected to be at least 19 characters long, for example
            // "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss"; a shorter string makes
            // substring throw.
            final String splittime = sendtime.replace('T', ' ').substring(0, 19);
            TxtSendTime.setText(splittime);

            HomeWorkId = inforows.getId();
            String Path = sp.getString("loginPortrait", "");
            // An empty stored portrait path shows the bundled placeholder; any other path is
            // turned into a URL by SrtParser.GetURLStringFace and loaded asynchronously.
            if (Path.equals("") || Path == null) {
                ImgUserFace.setImageResource(R.mipmap.shi);
            } else {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLStringFace(Path), ImgUserFace);
            }
        }
        // The loading dialog stays up until onSuccess or one of the handled onFailure states
        // dismisses it.
        LoadDialog.show(mContext);
        request(Order_Home_Work);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 判断字符串是否以数组中任一后缀结尾
    public boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        // Returns on the first matching suffix: "a/b.jpg" checked against {".png", ".jpg"} gives
        // true, an empty array gives false, and a null string throws.
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }


    @Override
     public Object doInBackground(int requestCode, String id) throws HttpException {
        // The returned object reaches onSuccess as result under the same request code.
        switch (requestCode) {
            case Order_Home_Work:
                return action.GetSelectTeacherHomeWorkInfoResponse(Token, HomeWorkId);
            case Delete_Home_Work:
                return action.DeleteHomeWork(Token, HomeWorkId);
        }
        // Unknown request codes are passed on to the superclass.
        return super.doInBackground(requestCode, id);
    }

    @Override
     public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Order_Home_Work:
                // A null result is treated as a lost login: the user is sent to LoginActivity and
                // this screen closes.
                infoResponse=(SelectTeacherHomeWorkInfoResponse)result;
                if(infoResponse==null){
                    NToast.shortToast(mContext,R.string.strloginerror);
                    startActivity(new Intent(TeacherOrderWorkDetailActivity.this,LoginActivity.class));
                    finish();
                }else{
                    // An empty code means success; any other code leaves the pager and attachment
                    // views unfilled, and the loading dialog is still dismissed below.
                    if(infoResponse.getCode().equals("")){
                        ReviewedStudentList=infoResponse.getData().getReviewedStudentList();
                        UnSubmitedStudentList=infoResponse.getData().getUnSubmitedStudentList();
                        UnReviewedStudentList=infoResponse.getData().getUnReviewedStudentList();

                        // With 3 unsubmitted students, 2 reviewed and 4 unreviewed, the height is
                        // 155 * max(3, 2 + 4) = 930 pixels.
                        ViewGroup.LayoutParams params = pager.getLayoutParams();
                        // The pager gets 155 raw pixels of height per student row, not dp, sized
                        // for the longer of the two tabs (submitted, unsubmitted).
                        params.height=155*Math.max(UnSubmitedStudentList.size(), ReviewedStudentList.size()+UnReviewedStudentList.size());
                        pager.setLayoutParams(params);

                        // The adapter is created only after the three lists are assigned, because
                        // getItem reads them when building the fragments.
                        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                        tabs.setViewPager(pager);
                        setTabsValue();
                        pager.setOffscreenPageLimit(0);
                        List<HomeWorkAttachmentDtoList>list=infoResponse.getData().getHomeWorkAttachmentDtoList();
                        // Each attachment is tested against both suffix arrays, so one that
                        // matches both goes into both lists, and one that matches neither is not
                        // shown.
                        for (HomeWorkAttachmentDtoList attachmentDtoList : list) {
                            boolean bImage = checkEndsWithInStringArray(attachmentDtoList.getPreviewUrl(),
                                    getResources().getStringArray(R.array.fileEndingImage1));
                            if (bImage) {
                                homelist.add(attachmentDtoList);
                            }
                            boolean bFile = checkEndsWithInStringArray(attachmentDtoList.getPreviewUrl(),
                                    getResources().getStringArray(R.array.fileEndingFile1));
                            if (bFile) {
                                athorhomelist.add(attachmentDtoList);
                            }
                        }
                        // The file list is shown only when it has entries; otherwise it is removed
                        // from the layout.
                        if (athorhomelist.size()>0){
                            noScrollgridviewfile.setVisibility(View.VISIBLE);
                            TeacherFileViewAdapter teacherfileviewadapter=new TeacherFileViewAdapter(TeacherOrderWorkDetailActivity.this,athorhomelist);
                            noScrollgridviewfile.setAdapter(teacherfileviewadapter);
                        }else{
                            noScrollgridviewfile.setVisibility(View.GONE);
                        }
                        if (homelist.size()>0){
                            CheckHomeWorkGridview.setVisibility(View.VISIBLE);
                            AttachmentListAdapter orderAdapter=new AttachmentListAdapter(TeacherOrderWorkDetailActivity.this,homelist);
                            CheckHomeWorkGridview.setAdapter(orderAdapter);

                        }else{
                            CheckHomeWorkGridview.setVisibility(View.GONE);
                        }
                    }
                }
                // Reached on both the null and the non-null path, so the dialog opened in onCreate
                // is always closed once the detail request succeeds.
                LoadDialog.dismiss(mContext);
                break;
            case Delete_Home_Work:
                HomeWorkSubmitComment homeworkcomment=(HomeWorkSubmitComment)result;
                if(homeworkcomment==null){
                    NToast.shortToast(mContext,R.string.strloginerror);
                    startActivity(new Intent(TeacherOrderWorkDetailActivity.this,LoginActivity.class));
                    finish();
                }else{
                    // On success MainActivity opens and this screen finishes; the toast is shown
                    // after finish() through mContext.
                    if(homeworkcomment.getCode().equals("")){
                        // After a successful delete MainActivity is started and this activity closes.
                        startActivity(new Intent(TeacherOrderWorkDetailActivity.this, MainActivity.class));
                        finish();
                        cn.rongcloud.schooltree.widget.NToast.shortToast(mContext,"作业删除成功");
                    }else{
                        cn.rongcloud.schooltree.widget.NToast.shortToast(mContext,"作业删除失败");
                    }
                }
                LoadDialog.dismiss(mContext);
                break;

        }
    }

    @Override
     public void onFailure(int requestCode, int state, Object result) {
        // For state -999 this block opens LoginActivity, and the switch below then also dismisses
        // the dialog and shows a network toast.
        if(state==-999){
            NToast.shortToast(mContext,R.string.update_pwd_success);
            startActivity(new Intent(TeacherOrderWorkDetailActivity.this,LoginActivity.class));
            finish();
        }
        // Only states -200, -400 and -999 dismiss the loading dialog and show a message.
        switch (state){
            case -200:
                LoadDialog.dismiss(mContext);
                cn.rongcloud.schooltree.widget.NToast.shortToast(TeacherOrderWorkDetailActivity.this,"网络问题请稍后重试");
                break;
            case -400:
                LoadDialog.dismiss(mContext);
                cn.rongcloud.schooltree.widget.NToast.shortToast(TeacherOrderWorkDetailActivity.this,"当前网络不可用");
                break;
            case -999:
                LoadDialog.dismiss(mContext);
                cn.rongcloud.schooltree.widget.NToast.shortToast(TeacherOrderWorkDetailActivity.this,"网络问题请稍后重试");
                break;
        }
    }

    /**
     * Two tabs: position 0 holds submitted students (reviewed and unreviewed), position 1 holds
     * unsubmitted ones, matching the order of titles.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"已提交", "未提交"};
        int _position = 0;


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment with a fresh arguments Bundle is built on every call;
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
            // that position yet.
            if (position == 0) {
                oneFragment = null;
                if (oneFragment == null) {
                    oneFragment = new TabMakeStudentWorkFragment();
                    Bundle deData = new Bundle();
                    // The lists are stored in the Bundle as Serializable, together with inforows,
                    // so the fragment can show the homework alongside its students.
                    deData.putSerializable("ReviewedStudent",(Serializable)ReviewedStudentList);
                    deData.putSerializable("UnReviewedStudent", (Serializable)UnReviewedStudentList);
                    deData.putSerializable("inforows", inforows);
                    oneFragment.setArguments(deData);
                }
                return oneFragment;
            } else {
                twoFragment = null;
                if (twoFragment == null) {
                    twoFragment = new TabMakeStudentWork2Fragment();
                    Bundle deData = new Bundle();
                    deData.putSerializable("UnSubmitedStudent",(Serializable)UnSubmitedStudentList);
                    deData.putSerializable("inforows", inforows);
                    twoFragment.setArguments(deData);
                }
                return twoFragment;
            }

        }
    }

    // 设置tab
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线颜色
        tabs.setDividerColor(Color.parseColor("#37c878"));

        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab标题文字的大小

        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));

        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#37c878"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#37c878"));
        tabs.setTabBackground(0);
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false, so
     * the framework behaves as if the device had no hardware menu key and shows the action-bar
     * overflow button.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // If the field is missing or not accessible, the exception is caught and printed, and
            // the menu behaviour is left unchanged.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示删除对话框
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showDeleteDialog() {
        // Any bottom menu still showing from an earlier tap is dismissed before its reference is
        // replaced.
        if (!(dialog == null || !dialog.isShowing())) {
            dialog.dismiss();
        }
        dialog = new DeleteBottomMenuDialog(TeacherOrderWorkDetailActivity.this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom menu closes before the yes/no dialog opens, so only one of them is on
                // screen at a time.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否删除作业？", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        // Only the confirming callback starts the delete; the other two callbacks
                        // do nothing.
                        request(Delete_Home_Work, true);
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
        dialog.show();
    }


    /**
     * 按返回键直接关闭页面
     */
    @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid adapter for image attachments; each cell loads its preview through ImageLoader and
     * opens it in an external viewer when tapped.
     */
    public class AttachmentListAdapter extends BaseAdapter {
        Context context;
        List<HomeWorkAttachmentDtoList> checkclass;
        ViewHolder holder;
        LayoutInflater mInflater;

        public AttachmentListAdapter(Context context, List<HomeWorkAttachmentDtoList> checkclass) {
            this.context = context;
            this.checkclass = checkclass;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return checkclass.size();
        }

        @Override
        public Object getItem(int position) {
            return checkclass.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled cell reuses its ImageView from the tag instead of
            // calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.the_teacher_home_wokr_attachment, null);
                holder.ImgHomeWork = (ImageView) convertView.findViewById(R.id.ImgHomeWork);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind, so a recycled cell opens the attachment at
            // its current position.
            holder.ImgHomeWork.setOnClickListener(new ImageOnClickListener(position));
            if (!checkclass.get(position).getPreviewUrl().equals("") && checkclass.get(position).getPreviewUrl() != null) {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(checkclass.get(position).getPreviewUrl()), holder.ImgHomeWork);
            }
            // The tag records the URL this cell is bound to; the check below loads the image only
            // while the tag still matches that URL.
            holder.ImgHomeWork.setTag(SrtParser.GetURLString(checkclass.get(position).getPreviewUrl()));
            // An empty preview URL shows the bundled placeholder instead of a loaded image.
            if ((checkclass.get(position).getPreviewUrl() == null) || (checkclass.get(position).getPreviewUrl().equals(""))) {
                holder.ImgHomeWork.setImageResource(R.mipmap.p1);
            }

            if (holder.ImgHomeWork.getTag() != null && holder.ImgHomeWork.getTag().equals(SrtParser.GetURLString(checkclass.get(position).getPreviewUrl()))) {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(checkclass.get(position).getPreviewUrl()), holder.ImgHomeWork);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView ImgHomeWork;
        }
        private class ImageOnClickListener implements View.OnClickListener {
            int index;
            private ImageOnClickListener(int index) {
                this.index = index;
            }
            @Override
            public void onClick(View v) {
                cn.rongcloud.schooltree.widget.NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_on_load));
                Intent intent = new Intent();
                // NEW_TASK lets the viewer start in its own task; if no app can handle the intent,
                // startActivity throws ActivityNotFoundException.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置Intent对象的启动标志为FLAG_ACTIVITY_NEW_TASK
                intent.setAction(Intent.ACTION_VIEW);// 为Intent对象添加Action
                String uri = SrtParser.GetURLString(checkclass.get(index).getPreviewUrl());
                intent.setDataAndType(Uri.parse(uri), "image/*");// 为Intent对象添加数据，并设置MIME类型。
                // The same URI is also attached as MediaStore.EXTRA_OUTPUT, in addition to the
                // data set above.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(uri));
                startActivity(intent);
            }

        }

    }
}
