/*
 * Lists the files of one class, picked from a class list saved in SharedPreferences, and opens a
 * tapped file online in a viewer chosen by its extension. request(All_Class_File, true) makes
 * doInBackground fetch page currentindex, 15 rows per page, and onSuccess or onFailure handles the
 * reply. The flag issecondrespon decides whether a reply replaces the list or is appended through
 * addMoreData, mHandler and the adapter's setData. infosearchlist holds the loaded rows that the
 * search box filters, and a non-empty first page is saved per class so onFailure can show it. Two
 * pop-ups lead to the upload and delete screens and switch the class, which resets paging to page
 * 1.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.ClassFileResponse;
import cn.rongcloud.schooltree.server.response.PagedRowsInfo;
import cn.rongcloud.schooltree.server.response.StudyClassOrMemberInfo;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.TreeWebActivity;
import cn.rongcloud.schooltree.ui.adapter.IsMasterClassListAdapter;
import cn.rongcloud.schooltree.ui.mediaplayer.MiniMusicViewActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.OnLineMediaPlayerActivity;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明：班级文件
 */
public class TeacherClassFileListActivity extends PublicBaseActivity {
    RelativeLayout RelativeLayoutClassFile;
    TextView TxtCurrentClassFile;
    TextView TxtStudentCurrentClassFile;
    //刷新
    MaterialRefreshLayout materialRefreshLayout;
    // 搜索框
    EditText mEtSearch;
    /**
     * Preferences file "config", read for the token and the role number.
     */
    private SharedPreferences sp;
    private String Token;
    /**
     * Id of the class whose files are shown. It stays null when the saved class list is empty, and
     * then no request is ever sent.
     */
    private String ClassId;
    ImageView classfile_more_add;
    ListView filesGirdView;
    //暂无数据
    TextView mNoDataView;
    Date coventtime;
    IsMasterClassListAdapter classadapter;
    PopupWindow fileomenu;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;
    ListView SelectListView;
    PopupWindow fileclassmenu = null;
    /**
     * Classes read from the "myallclassList" preference. When the read throws, the assignment
     * never happens and this stays an empty list, so every menu action only shows a toast.
     */
    List<StudyClassOrMemberInfo> classInfoPesponses = new ArrayList<StudyClassOrMemberInfo>();
    FileGridViewAdapter adapter;
    /**
     * Rows loaded so far for the current class, which the search box filters. After a first-page
     * reply it is the same list object the adapter shows, so appended rows land in both.
     */
    List<PagedRowsInfo> infosearchlist = new ArrayList<PagedRowsInfo>();
    /**
     * Result of the last non-empty search, shown by the adapter while the search box has text.
     */
    List<PagedRowsInfo> inforesultsearchlist = new ArrayList<PagedRowsInfo>();
    /**
     * Request codes shared by request, doInBackground and onSuccess, so each reply can be matched
     * to its call.
     */
    private final int All_Class_File = 22;
    private final int Delete_Class_File = 23;
    private final int Select_My_Class = 24;
    /**
     * When true, onResume reloads page 1. The upload entries set it, and tapping a file or opening
     * the delete screen clears it.
     */
    boolean isselectfile = false;
    /**
     * Ids sent by the Delete_Class_File request.
     */
    List<String> FileIds = new ArrayList<String>();
    /**
     * Last reply to the file-list request, kept so onSuccess can read its paging fields in several
     * branches.
     */
    ClassFileResponse fileResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permitting everything on the thread policy lets openOnLineFile open its
        // HttpURLConnection on the main thread. Without it Android throws
        // NetworkOnMainThreadException there.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_teacher_class_file_list);
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mHeadLayout.setVisibility(View.GONE);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        TxtCurrentClassFile = (TextView) super.findViewById(R.id.TxtCurrentClassFile);
        RelativeLayoutClassFile = (RelativeLayout) findViewById(R.id.RelativeLayoutClassFile);
        TxtStudentCurrentClassFile = (TextView) findViewById(R.id.TxtStudentCurrentClassFile);
        filesGirdView = (ListView) findViewById(R.id.filesGirdView);
        SelectListView = (ListView) findViewById(R.id.filesGirdView);
        // A touch on the file list closes the class picker. Returning false leaves the event to
        // the list, so scrolling and item clicks still work.
        filesGirdView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fileclassmenu != null && fileclassmenu.isShowing()) {
                    fileclassmenu.dismiss();
                }
                return false;
            }
        });
        // For role numbers 2 and 4, the text that opens the class picker is hidden and the other
        // text view is shown in its place.
        int roletype = sp.getInt("roletype", 0);
        if (roletype == 2 || roletype == 4) {
            TxtCurrentClassFile.setVisibility(View.GONE);
            TxtStudentCurrentClassFile.setVisibility(View.VISIBLE);
        }
        // Preferences file "loaddatalist" holds the class list and the cached first page of each
        // class. The one editor made here is reused for every write.
        mySharedPreferences = getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        try {
            String tmplist = mySharedPreferences.getString("myallclassList", "");
            classInfoPesponses = SharedPreferencesListSave.String2SceneList(tmplist);
            // The first class starts out selected. isdeletemaster is the opposite of its isMaster
            // flag and is passed to the delete screen.
            if (classInfoPesponses.size() > 0) {
                ClassId = classInfoPesponses.get(0).getId();
                classInfoPesponses.get(0).setSelected(true);
                isdeletemaster = classInfoPesponses.get(0).isMaster() ? false : true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The picker opens only when there is at least one class to choose from.
        TxtCurrentClassFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfoPesponses.size() > 0) {
                    InuitDownBooksSubitemTypeMenus();
                }
            }
        });
        Token = sp.getString("token", "");
        if (ClassId != null) {
            request(All_Class_File, true);
        }
        classfile_more_add = (ImageView) findViewById(R.id.classfile_more_add);
        classfile_more_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileclassmenu != null && fileclassmenu.isShowing()) {
                    fileclassmenu.dismiss();
                }
                Inuitfileomenus();
            }
        });
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                finish();
            }
        });
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        // Pull-to-refresh reloads page 1 in replace mode. Load-more asks for page currentindex in
        // append mode.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                issecondrespon = false;
                currentindex = 1;
                if (ClassId != null) {
                    request(All_Class_File, true);
                }
                // The refresh indicator is closed right away, without waiting for the reply.
                materialRefreshLayout.finishRefresh();

            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // The one-second delayed Runnable runs on the main thread, because this Handler is
                // created on it. The append flag is set only just before the request goes out.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        issecondrespon = true;
                        if (ClassId != null) {
                            request(All_Class_File, true);
                        }
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });
        mEtSearch = (EditText) findViewById(R.id.Editsearch);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows every loaded row again, using an adapter over infosearchlist
                // itself.
                if (mEtSearch.getText().toString().equals("")) {
                    adapter = new FileGridViewAdapter(TeacherClassFileListActivity.this, infosearchlist);
                    filesGirdView.setAdapter(adapter);
                } else {
                    LoadDialog.show(mContext);
                    if (infosearchlist != null) {
                        // Non-empty text filters infosearchlist into inforesultsearchlist, and a
                        // new adapter shows the result. Each keystroke rebuilds the adapter.
                        inforesultsearchlist = CommonUtils.Search(infosearchlist, mEtSearch.getText().toString());
                        adapter = new FileGridViewAdapter(TeacherClassFileListActivity.this, inforesultsearchlist);
                        filesGirdView.setAdapter(adapter);
                        LoadDialog.dismiss(mContext);
                    } else {
                        adapter = new FileGridViewAdapter(TeacherClassFileListActivity.this, infosearchlist);
                        filesGirdView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the soft keyboard, but only when an input method is active and the focused view still
     * has a window token. This avoids a null token when the window is going away.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 初始化辅导老师右上角菜单项窗口
     */
    private void Inuitfileomenus() {
        // Builds a new pop-up on every tap, with four entries, shown just under the add icon.
        fileomenu = new PopupWindow();
        if (fileomenu != null && fileomenu.isShowing()) {
            fileomenu.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.add_class_file_window_add, null);
        fileomenu.setContentView(menuView);
        fileomenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        fileomenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fileomenu.setFocusable(true);
        fileomenu.setOutsideTouchable(true);
        fileomenu.update();
        // An all-zero colour, meaning a fully transparent background, behind the pop-up's own
        // layout.
        ColorDrawable dw = new ColorDrawable(0x0000000);
        fileomenu.setBackgroundDrawable(dw);
        fileomenu.setAnimationStyle(R.style.AnimationPreview);
        fileomenu.showAsDropDown(classfile_more_add, 0, 0);
        RelativeLayout re_add_photo = (RelativeLayout) menuView.findViewById(R.id.re_add_photo);
        RelativeLayout re_delete_class_photo = (RelativeLayout) menuView.findViewById(R.id.re_delete_class_photo);
        RelativeLayout re_add_media = (RelativeLayout) menuView.findViewById(R.id.re_add_media);
        RelativeLayout re_add_photo1 = (RelativeLayout) menuView.findViewById(R.id.re_add_photo1);
        // Each of the three upload entries passes the class id as "ClassPId", sets isselectfile
        // and finishes this screen. When there are no classes, the entry only shows a toast.
        re_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfoPesponses.size() > 0) {
                    isselectfile = true;
                    Intent intent = new Intent(TeacherClassFileListActivity.this, UpFilesListMainActivity.class);
                    intent.putExtra("ClassPId", ClassId);
                    startActivity(intent);
                    finish();
                    fileomenu.dismiss();
                } else {
                    NToast.shortToast(mContext, "请先安排班级");
                }
            }
        });
        // The delete entry keeps this screen open and starts the delete screen for result 1000, so
        // onActivityResult reloads page 1 after it closes.
        re_delete_class_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfoPesponses.size() > 0) {
                    fileomenu.dismiss();
                    isselectfile = false;
                    Intent intent = new Intent(TeacherClassFileListActivity.this, DeleteClassFileActivity.class);
                    intent.putExtra("isSelf", isdeletemaster);
                    intent.putExtra("ClassPId", ClassId);
                    startActivityForResult(intent, 1000);
                } else {
                    NToast.shortToast(mContext, "请先安排班级");
                }
            }
        });
        re_add_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfoPesponses.size() > 0) {
                    isselectfile = true;
                    Intent intent = new Intent(TeacherClassFileListActivity.this, UpMediaFileListMainActivity.class);
                    intent.putExtra("ClassPId", ClassId);
                    startActivity(intent);
                    finish();
                    fileomenu.dismiss();
                } else {
                    NToast.shortToast(mContext, "请先安排班级");
                }
            }
        });
        re_add_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfoPesponses.size() > 0) {
                    isselectfile = true;
                    Intent intent = new Intent(TeacherClassFileListActivity.this, UpImageAndFileListMainActivity.class);
                    intent.putExtra("ClassPId", ClassId);
                    startActivity(intent);
                    finish();
                    fileomenu.dismiss();
                } else {
                    NToast.shortToast(mContext, "请先安排班级");
                }
            }
        });
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only file-list replies are handled here, and every request code still reaches
        // super.onSuccess.
        if (requestCode == All_Class_File) {
            fileResponse = (ClassFileResponse) result;
            // A null reply is treated as a lost session: the loading dialog closes, a toast shows,
            // and the login screen replaces this one.
            if (fileResponse == null) {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(TeacherClassFileListActivity.this, LoginActivity.class));
                finish();
            } else if (fileResponse.getCode() == null) {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, fileResponse.getMessage());
            } else if (fileResponse.getCode().equals("")) {
                // A first-page reply (refresh, class switch or resume) clears the search source
                // and replaces the adapter. The reply's row list becomes the list that search
                // filters. With no adapter yet (the first load failed), a load-more reply is
                // handled the same way.
                if (!issecondrespon || adapter == null) {
                    infosearchlist.clear();
                    // currentindex becomes the page the next load-more asks for. For pagedIndex 1
                    // of pagedCount 3 it is 2. On the last page it stays on that page.
                    if (fileResponse.getData().getPagedRows().size() > 0) {
                        adapter = new FileGridViewAdapter(this, fileResponse.getData().getPagedRows());
                        filesGirdView.setAdapter(adapter);
                        infosearchlist = fileResponse.getData().getPagedRows();
                        if (fileResponse.getData().getPagedCount() > fileResponse.getData().getPagedIndex()) {
                            currentindex = fileResponse.getData().getPagedIndex() + 1;
                        } else {
                            currentindex = fileResponse.getData().getPagedIndex();
                        }
                        mNoDataView.setVisibility(View.GONE);
                        // Each first page loaded replaces the cache under "loadfilelist" plus the
                        // class id, and any error is ignored.
                        try {
                            try {
                                String listsave = null;
                                listsave = SharedPreferencesListSave.SceneList2String(fileResponse.getData().getPagedRows());
                                edit.putString("loadfilelist" + ClassId, listsave);
                                edit.commit();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // An empty first page still gets a new adapter, so rows from the class
                        // shown before disappear, and the no-data text appears.
                        adapter = new FileGridViewAdapter(this, fileResponse.getData().getPagedRows());
                        filesGirdView.setAdapter(adapter);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Append mode: an empty page changes nothing. Otherwise the rows are added on
                    // the main thread via addMoreData.
                    if (fileResponse.getData().getPagedRows().size() > 0) {
                        if (fileResponse.getData().getPagedCount() > fileResponse.getData().getPagedIndex()) {
                            currentindex = fileResponse.getData().getPagedIndex() + 1;
                            addMoreData(fileResponse.getData().getPagedRows());
                        } else if (fileResponse.getData().getPagedCount() == fileResponse.getData().getPagedIndex()) {
                            if (infosearchlist.size() != fileResponse.getData().getTotalCount()) {
                                currentindex = fileResponse.getData().getPagedIndex();
                                addMoreData(fileResponse.getData().getPagedRows());
                            }
                        } else {
                            currentindex = fileResponse.getData().getPagedIndex();
                            addMoreData(fileResponse.getData().getPagedRows());
                        }
                    }
                }
            } else {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, fileResponse.getMessage());
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 shows a toast and sends the user to the login screen. The cache fallback
        // below still runs before finish takes effect.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
        // The loading dialog is closed here only when there is no network connection.
        boolean State = cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext);
        if (!State) {
            LoadDialog.dismiss(mContext);
        }
        // Falls back to the rows saved for the current class by the last successful first page. A
        // missing or unreadable cache leaves the list unchanged, and its exception is dropped.
        try {
            String temp = mySharedPreferences.getString("loadfilelist" + ClassId, "");
            List<PagedRowsInfo> localinfo = SharedPreferencesListSave.String2SceneList(temp);
            if (localinfo.size() > 0) {
                // 15 must match the page size passed in doInBackground. A cache holding 15 or
                // more rows makes the next load-more request page 2.
                if (localinfo.size() >= 15) {
                    currentindex = 2;
                } else {
                    currentindex = 1;
                }
                adapter = new FileGridViewAdapter(this, localinfo);
                filesGirdView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        super.onFailure(requestCode, state, result);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case All_Class_File:
                // Fetches page currentindex of ClassId at 15 rows per page. The page number is
                // read when the call runs, so it must be set before request is called.
                return action.getClassFileList(Token, ClassId, currentindex, 15);
            case Delete_Class_File:
                return action.DeleteClassFile(Token, FileIds);
        }
        return super.doInBackground(requestCode, id);
    }

    /**
     * Created when the activity is built on the main thread, so setData, and the adapter updates
     * it makes, run on that thread. msg.obj must be an ArrayList or the cast throws.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setData((ArrayList<PagedRowsInfo>) msg.obj);
        }
    };

    /**
     * Passes the rows to mHandler from a short-lived thread. The append happens later, on the main
     * thread, not before this method returns.
     */
    private void addMoreData(List<PagedRowsInfo> _listinfo) {
        final List<PagedRowsInfo> listinfo = _listinfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = listinfo;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }).start();

    }

    /**
     * 打开在线文件
     *
     * @param ranFile
     */
    private void openOnLineFile(File ranFile) {
        // Used only as the fallback ACTION_VIEW intent in the last branch. NEW_TASK lets it start
        // an outside viewer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = getMIMEType(ranFile);
        String url = BaseAction.geServerUpURL() + ranFile.getPath();
        // These are substring tests on the whole URL, so ".xls" also matches ".xlsx" and ".doc"
        // matches ".docx". Documents go to the file viewer without checking that the server has
        // them.
        if (url.contains(".docx") || url.contains(".txt") || url.contains(".xlsx") || url.contains(".xls") || url.contains(".pptx") || url.contains(".pdf") || url.contains(".doc") || url.contains(".csv")) {
            FileDisplayActivity.show(this, url);
            NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_on_load));
            return;
        }
        try {
            // x is the path length and y the length of its last segment, so substring(0, x - y)
            // keeps the folder with its trailing slash. For "/up/a b.mp4", x is 11 and y is 7,
            // which leaves "/up/".
            int x = ranFile.getPath().length();
            int y = ranFile.getPath().substring(ranFile.getPath().lastIndexOf("/") + 1).length();
            String strurl = encode(ranFile.getPath().substring(ranFile.getPath().lastIndexOf("/") + 1));
            String requesturl = BaseAction.geServerUpURL() + ranFile.getPath().substring(0, x - y).toString() + strurl;
            String value = new String(requesturl.getBytes("UTF-8"));
            // URLEncoder turns spaces into "+", so "+" is rewritten to "%20" for a URL path. "a
            // b.mp4" becomes "a+b.mp4" and then "a%20b.mp4".
            HttpURLConnection conn = (HttpURLConnection) new URL(value.replaceAll("\\+", "%20")).openConnection();
            // The connect timeout is 2000 ms. The connection is used only to read the status code,
            // and it is always disconnected in the finally block.
            conn.setConnectTimeout(2000);
            int responseCode;
            try {
                conn.connect();
                responseCode = conn.getResponseCode();
            } finally {
                conn.disconnect();
            }
            // Only a 200 reply opens a viewer. The target is picked by the first matching
            // extension in the order tif, video, html, audio, gif, then any other type.
            if (responseCode == 200) {
                if (url.contains(".tif")) {
                    Intent intent1 = new Intent(this, FilesListManagerActivity.class);
                    intent1.putExtra("fileurl", value);
                    startActivity(intent1);
                } else if (url.contains(".wmv") || url.contains(".mp4") || url.contains(".MP4") || url.contains(".avi") || url.contains(".AVI") || url.contains(".3gp") || url.contains(".3GP") || url.contains(".mov") || url.contains(".MOV") || url.contains(".rmvb")) {
                    Intent intent1 = new Intent(this, OnLineMediaPlayerActivity.class);
                    intent1.putExtra("ClassUrl", value.replaceAll("\\+", "%20"));
                    intent1.putExtra("filename", ranFile.getPath().substring(ranFile.getPath().lastIndexOf("/") + 1));
                    startActivity(intent1);
                } else if (url.contains(".html") || url.contains(".HTML")) {
                    Intent intent1 = new Intent(this, TreeWebActivity.class);
                    intent1.putExtra("website", value);
                    startActivity(intent1);
                } else if (url.contains(".mp3") || url.endsWith(".ra") || url.contains(".wav") || url.contains(".wma")) {
                    Intent intent1 = new Intent(this, MiniMusicViewActivity.class);
                    intent1.putExtra("filename", ranFile.getPath().substring(ranFile.getPath().lastIndexOf("/") + 1));
                    intent1.putExtra("website", value.replaceAll("\\+", "%20"));
                    startActivity(intent1);
                } else if (url.contains(".gif")) {
                    Intent intent1 = new Intent(this, OpenGifFileShowActivity.class);
                    intent1.putExtra("filename", ranFile.getPath().substring(ranFile.getPath().lastIndexOf("/") + 1));
                    intent1.putExtra("website", value.replaceAll("\\+", "%20"));
                    startActivity(intent1);
                } else {
                    intent.setDataAndType(Uri.parse(value), type);
                    intent.putExtra("output", value.replaceAll("\\+", "%20"));
                    startActivity(intent);
                }
            } else {
                NToast.shortToast(mContext, "访问失败 地址不存在");
            }

        } catch (Exception e) {
            NToast.shortToast(mContext, "访问失败 地址不存在 ");
            e.printStackTrace();
        }
    }

    /**
     * 转码文件名称，用于获取在线文件时请求的路径
     */
    private String encode(String pagename) throws Exception {
        String strfilename = pagename;
        // Encodes with UTF-8 in form style, so spaces become "+". The caller rewrites those to
        // "%20".
        strfilename = URLEncoder.encode(strfilename, "utf-8");
        return strfilename;
    }

    /**
     * 判断文件MimeType的method
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        // The extension is the text after the last dot, lower-cased. A name with no dot uses the
        // whole name, since lastIndexOf gives -1 and the substring starts at 0.
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        // Known audio, video and image extensions map to a major type. "apk" maps to the full
        // package-archive type, and anything else maps to "*".
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";

        } else {
            type = "*";
        }
        if (end.equals("apk")) {
            return type;
        } else {
            type += "/*";
        }
        return type;
    }

    /**
     * 文件列表Grid列表适配器
     */
    private class FileGridViewAdapter extends BaseAdapter {
        /**
         * Rows shown by the list. setData appends to this list object itself, so a list passed in
         * by a caller grows with it.
         */
        public List<PagedRowsInfo> _Infos;
        private Context context;

        public FileGridViewAdapter(Context context, List<PagedRowsInfo> listinfos) {
            this.context = context;
            this._Infos = listinfos;
        }

        /**
         * Appends a page of rows. While a search is active and this adapter shows the filtered
         * list, the raw rows go into infosearchlist and only the matches are added here. Otherwise
         * every row is added directly.
         */
        public void setData(ArrayList<PagedRowsInfo> listinfo) {
            String key = mEtSearch.getText().toString();
            if (_Infos != infosearchlist && !key.equals("")) {
                infosearchlist.addAll(listinfo);
                listinfo = new ArrayList<PagedRowsInfo>(CommonUtils.Search(listinfo, key));
            }
            for (int i = 0; i < listinfo.size(); i++) {
                _Infos.add(listinfo.get(i));
            }
            // Notifies through the activity's current adapter field, which is the adapter set most
            // recently on the list.
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (_Infos == null) {
                return 0;
            } else {
                return _Infos.size();
            }
        }

        @Override
        public Object getItem(int arg0) {
            if (_Infos == null) {
                return null;
            } else {
                return _Infos.get(arg0);
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = null;
            LayoutInflater inflater = null;
            inflater = LayoutInflater.from(context);
            ClassFileViewHolder mViewHolder = null;
            // Rows are inflated once and then reused. The view holder in the tag keeps the child
            // views, so findViewById runs only on inflate.
            if (arg1 == null) {
                view = inflater.inflate(R.layout.activity_teacher_class_file_list_item, null);
                mViewHolder = new ClassFileViewHolder(arg0);
                mViewHolder.IsCheckDelete = (CheckBox) view.findViewById(R.id.IsCheckDelete);
                mViewHolder.TxtFileName = (TextView) view.findViewById(R.id.TxtFileName);
                mViewHolder.ImgFileImage = (ImageView) view.findViewById(R.id.ImgFileImage);
                mViewHolder.TxtTime = (TextView) view.findViewById(R.id.TxtTime);
                mViewHolder.txtFileSize = (TextView) view.findViewById(R.id.txtFileSize);
                mViewHolder.txtTeacherName = (TextView) view.findViewById(R.id.txtTeacherName);
                mViewHolder.LinearLayoutOnClickfile = (LinearLayout) view.findViewById(R.id.LinearLayoutOnClickfile);
                mViewHolder.ImgSelect = (ImageView) view.findViewById(R.id.ImgSelect);
                view.setTag(mViewHolder);
            } else {
                view = arg1;
                mViewHolder = (ClassFileViewHolder) view.getTag();
            }
            try {
                // Shows the last path segment of the stored name. The icon comes from substring
                // extension tests that are case-sensitive apart from ".JPG". A null name clears
                // the text.
                String filename = _Infos.get(arg0).getFileName().toString().substring(_Infos.get(arg0).getFileName().toString().lastIndexOf("/") + 1);
                mViewHolder.TxtFileName.setText(filename);
                if (filename.contains(".jpg") || filename.contains(".png") || filename.contains(".bmp") || filename.contains(".gif") || filename.contains(".JPG")) {
                    mViewHolder.ImgFileImage.setBackgroundResource(R.mipmap.photo);
                } else if (filename.contains(".mp4") || filename.contains(".mp3") || filename.contains(".flv") || filename.contains(".3gp")) {
                    mViewHolder.ImgFileImage.setBackgroundResource(R.mipmap.video);
                } else {
                    mViewHolder.ImgFileImage.setBackgroundResource(R.mipmap.file);
                }
            } catch (Exception e) {
                mViewHolder.TxtFileName.setText("");
            }
            try {
                // A time shaped like "yyyy-MM-ddTHH:mm:ss" shows as its first 16 characters,
                // "yyyy-MM-dd HH:mm". A shorter or null value throws, and the time text is
                // cleared.
                String time = _Infos.get(arg0).getCreateTime().replace('T', ' ').substring(0, 16);
                mViewHolder.TxtTime.setText(time);
            } catch (Exception se) {
                mViewHolder.TxtTime.setText("");
                se.printStackTrace();
            }
            // The file size is formatted by CommonUtils and shown along with the uploader's name.
            mViewHolder.txtFileSize.setText(CommonUtils.FormetFileSize(_Infos.get(arg0).getSize()));
            mViewHolder.txtTeacherName.setText(_Infos.get(arg0).getUserName());
            // Each getView call re-installs the list's click listener, so a click resolves against
            // the _Infos of the adapter that last drew a row.
            filesGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    PagedRowsInfo dealwitmodel = _Infos.get(arg2);
                    File ranFile = new File(_Infos.get(arg2).getFileName());
                    // Clearing isselectfile stops onResume from reloading the list when the viewer
                    // closes.
                    isselectfile = false;
                    openOnLineFile(ranFile);
                }
            });
            return view;
        }

        /**
         * Holds one row's child views. _index is the position at inflate time and is not updated
         * when the row is reused.
         */
        class ClassFileViewHolder {
            int _index;
            CheckBox IsCheckDelete;
            TextView TxtFileName;
            TextView TxtTime;
            TextView txtFileSize;
            TextView txtTeacherName;
            ImageView ImgFileImage;
            ImageView ImgSelect;
            LinearLayout LinearLayoutOnClickfile;

            public ClassFileViewHolder(int index) {
                this._index = index;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 (back from deleting files) reloads page 1 in replace mode.
        if (requestCode == 1000) {
            issecondrespon = false;
            currentindex = 1;
            request(All_Class_File, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One-based page number the next file-list request asks for. Every replace-mode load sets it
     * to 1 first.
     */
    int currentindex = 1;

    @Override
    protected void onResume() {
        // Reloads page 1 only when isselectfile is set. Returning from a file viewer or the delete
        // screen leaves it false.
        if (isselectfile) {
            issecondrespon = false;
            currentindex = 1;
            request(All_Class_File, true);
        }
        super.onResume();
    }

    /**
     * True when the pending file-list reply should be appended as a further page. False makes it
     * replace the list.
     */
    boolean issecondrespon = false;

    private void InuitDownBooksSubitemTypeMenus() {
        // Class picker: a full-width pop-up listing every saved class, drawn 20 px below the class
        // text.
        fileclassmenu = new PopupWindow();
        if (fileclassmenu != null && fileclassmenu.isShowing()) {
            fileclassmenu.dismiss();
        }
        LayoutInflater inflater = this.getLayoutInflater();
        View viewUp = inflater.inflate(R.layout.activity_current_menu_list, null);
        fileclassmenu.setContentView(viewUp);
        fileclassmenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fileclassmenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fileclassmenu.setFocusable(true);
        fileclassmenu.setOutsideTouchable(true);
        fileclassmenu.update();
        ColorDrawable dw = new ColorDrawable(0x0000000);
        fileclassmenu.setBackgroundDrawable(dw);
        fileclassmenu.setAnimationStyle(R.style.AnimationPreview);
        ListView ListVideodown = (ListView) viewUp.findViewById(R.id.menu_listView2);
        // Before the list is shown, ClassId is synced to the class marked selected. When more than
        // one is marked, the last one wins.
        for (StudyClassOrMemberInfo info : classInfoPesponses) {
            if (info.isSelected()) {
                ClassId = info.getId();
            }
        }
        classadapter = new IsMasterClassListAdapter(this);
        classadapter.setList(classInfoPesponses);
        ListVideodown.setAdapter(classadapter);
        // 显示在指定控件下方
        fileclassmenu.showAsDropDown(TxtCurrentClassFile, 0, 20);
        ListVideodown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a class marks it in the adapter, closes both pop-ups, and loads page 1
                // of that class in replace mode.
                classadapter.select(position);
                StudyClassOrMemberInfo memberInfo = (StudyClassOrMemberInfo) classadapter.getItem(position);
                if (fileomenu != null && fileomenu.isShowing()) {
                    fileomenu.dismiss();
                }
                if (fileclassmenu != null && fileclassmenu.isShowing()) {
                    fileclassmenu.dismiss();
                }
                issecondrespon = false;
                // The delete screen gets true only for a class whose isMaster flag is false.
                isdeletemaster = memberInfo.isMaster() ? false : true;
                try {
                    // The id is read by position from classInfoPesponses, which is the same list
                    // handed to the picker adapter.
                    ClassId = classInfoPesponses.get(position).getId();
                    currentindex = 1;
                    request(All_Class_File, true);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sent to the delete screen as "isSelf". It is reset whenever a class becomes the selected
     * one.
     */
    boolean isdeletemaster = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen is destroyed, so it does not stay open over the next
        // screen.
        hintKbTwo();
    }
}
