/*
 * Shows two tabbed, paged lists for the signed-in user. One tab holds homework rows, filtered by
 * the chosen class and a status; the other holds micro-class media rows, filtered by class, grade,
 * subject, version and an own-only flag. Pull-to-refresh, tab changes, onResume, the class
 * drop-down and the filter screens set the filter and page fields and then call request.
 * AsyncTaskManager then calls doInBackground, which builds the server call from those fields, and
 * onSuccess, which replaces the list for a first page or appends for a load-more and moves the
 * next page index on. Each first page is cached in the "loaddatalist" preferences so that
 * onFailure can show it instead.
 */
package cn.rongcloud.schooltree.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.GetSelectWeekMicroClassInfo;
import cn.rongcloud.schooltree.server.response.HomeWorkPagedRows;
import cn.rongcloud.schooltree.server.response.MyClassResponse;
import cn.rongcloud.schooltree.server.response.MyCoursePagedRowsInfo;
import cn.rongcloud.schooltree.server.response.SelectTeacherHomeWorkResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.adapter.ListAdapter;
import cn.rongcloud.schooltree.ui.mediaplayer.CheckMySelfWeekSubjectActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.mediaplayer.TeacherStudyClassMediaPlayerList;
import cn.rongcloud.schooltree.ui.teacher.TeacherHomeWorkCheckStatusActivity;
import cn.rongcloud.schooltree.ui.teacher.TeacherOrderWorkDetailActivity;
import cn.rongcloud.schooltree.ui.widget.AddMedaiPlayerPopWindow;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDataListener so that AsyncTaskManager can call doInBackground, onSuccess and
 * onFailure back with the request code that was passed to request.
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener, OnDataListener {
    /**
     * Static, so every instance of this fragment shares it. InuitDownBooksSubitemTypeMenus
     * replaces it each time the class menu opens, and a tab change or the fragment becoming
     * visible dismisses it when it is showing.
     */
    public static PopupWindow fileclassmenu;
    NoScrollListView MediaplayerListView;
    MediaplayerViewAdapter adapter;
    /**
     * The "loaddatalist" preferences file, which holds the serialized class list and the cached
     * first pages of both lists.
     */
    SharedPreferences mySharedPreferences;
    /**
     * Editor for mySharedPreferences, used by onSuccess to write the page caches.
     */
    SharedPreferences.Editor edit;
    NoScrollListView StudentJobListView;
    StudentJobViewAdapter studentjobadapter;
    TextView TxtSelectClassWeekList;
    ImageView seal_more_add_mediaplayer;
    View view;
    ListAdapter classadapter;
    LinearLayout RelativeLayoutClassFile;
    //加载数据
    List<HomeWorkPagedRows> homelist = new ArrayList<>();
    /**
     * Media rows for the current filter. It is set to the first page, and onSuccess compares its
     * size with the server total when the last page is reached.
     */
    List<MyCoursePagedRowsInfo> mediainfos = new ArrayList<>();
    /**
     * Class list read from "classBeanList". The entry whose selected flag is set gives the ClassId
     * that the homework request uses.
     */
    List<MyClassResponse> classInfoPesponses = new ArrayList<>();
    private SharedPreferences sp;
    /**
     * Read from the "config" preferences under "classid" and sent as the first argument of both
     * server calls.
     */
    String connectResultId;
    /**
     * Request codes that doInBackground and onSuccess switch on; a filter-screen result comes back
     * under Check_Select_WeekSubject.
     */
    private static final int SELECT_Week_MicroClass = 10;
    private static final int Select_Teacher_HomeWork = 11;
    SealAction action = null;
    public AsyncTaskManager mAsyncTaskManager;
    private final int Check_Select_WeekSubject = 12;
    //检查全集的查询Id
    int _ClassId = 0;
    /**
     * Media filter values, 0 until the filter screen returns them. They are sent with every media
     * request and passed back to that screen when it opens again.
     */
    int Gradeid = 0;
    int Subjectid = 0;
    int Veversionid = 0;
    boolean ismyself = false;
    TextView mNoDataView1, mNoDataView;
    MaterialRefreshLayout materialRefreshLayout, materialRefreshLayout1;
    /**
     * True while a homework load-more is in progress, which makes onSuccess append rows instead of
     * replacing the list. A refresh, a tab change or onResume sets it back to false.
     */
    boolean ishomeworksecondresponse = false;
    /**
     * Page number of the next homework request. It starts at 1 and onSuccess or onFailure moves
     * it.
     */
    int _indexcount = 1;
    /**
     * Page size for both lists. onFailure uses the same number, 15, to pick the page after a
     * cached first page.
     */
    int index = 15;
    //media 根据条件查询
    int _indexmediacount = 1;
    boolean ismediasecondresponse = false;
    /**
     * Homework status filter, set from the status screen's result (request code 1100) and sent
     * with each homework request.
     */
    private int status = 0;
    /**
     * True while the media tab is current. It decides which filter screen TxtSelectClassWeekList
     * opens.
     */
    boolean isresponse = false;
    /**
     * Id of the selected class for homework requests. It stays null when the cached class list is
     * empty or cannot be read.
     */
    private String ClassId;

    /**
     * Public. When it is false, the next tap on the class button reloads the class list from
     * preferences before the menu opens, and opening the menu sets it back to true.
     */
    public boolean isselecttab = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chatroom_list, container, false);
        action = new SealAction(getActivity());
        initViews(view);
        LoadUITabsMenu(view);
        // request does nothing while this is null, so it is assigned before any refresh or tab
        // event can fire.
        mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
        hintKbTwo();
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        connectResultId = sp.getString("classid", "");
        mySharedPreferences = getActivity().getSharedPreferences("loaddatalist", getActivity().MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        // Role 0 is the default when none is stored. Roles 2 and 4 hide both the add button and
        // the class selector.
        int roletype = sp.getInt("roletype", 0);
        if (roletype == 2 || roletype == 4) {
            seal_more_add_mediaplayer.setVisibility(View.GONE);
            RelativeLayoutClassFile.setVisibility(View.GONE);
        }

        try {
            // A read error leaves classInfoPesponses as the empty initial list and ClassId null.
            // Otherwise the first class is preselected, and its id is what the first homework
            // request sends.
            classInfoPesponses = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("classBeanList", ""));
            if (classInfoPesponses.size() > 0) {
                ClassId = classInfoPesponses.get(0).getId();
                classInfoPesponses.get(0).setSelected(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        RelativeLayoutClassFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isselecttab) {
                    // Takes the id of the selected class; if more than one is flagged, the last
                    // one wins.
                    String ID = null;
                    for (int i = 0; i < classInfoPesponses.size(); i++) {
                        if (classInfoPesponses.get(i).isSelected()) {
                            ID = classInfoPesponses.get(i).getId();
                        }
                    }
                    try {
                        List<MyClassResponse> classlist = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("classBeanList", ""));
                        if (classlist.size() > 0) {
                            for (int i = 0; i < classlist.size(); i++) {
                                // Marks only the entries whose id matches the previous selection.
                                // With a null ID no entry matches, so all are cleared.
                                if (classlist.get(i).getId().equals(ID)) {
                                    classlist.get(i).setSelected(true);
                                } else {
                                    classlist.get(i).setSelected(false);
                                }
                            }

                            // If the stored list has changed size, for example from 3 classes to
                            // 4, the first entry is also marked selected so the menu has a
                            // selection.
                            if (classlist.size() != classInfoPesponses.size()) {
                                classlist.get(0).setSelected(true);
                            }

                            classInfoPesponses = classlist;

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // The menu opens only when at least one class is known.
                if (classInfoPesponses.size() > 0) {
                    isselecttab = true;
                    InuitDownBooksSubitemTypeMenus();
                }
            }
        });
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        // Homework pull-to-refresh reloads page 1 in replace mode. finishRefresh runs straight
        // after request, so the spinner stops without waiting for the reply.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                ishomeworksecondresponse = false;
                _indexcount = 1;
                request(Select_Teacher_HomeWork, true);
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more waits 1000 ms, then asks for page _indexcount in append mode. The flag
                // stays set until something else resets it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ishomeworksecondresponse = true;
                        request(Select_Teacher_HomeWork, true);
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });
        materialRefreshLayout1 = (MaterialRefreshLayout) view.findViewById(R.id.refreshmedia);
        materialRefreshLayout1.setLoadMore(true);
        // Same refresh and load-more logic as above for the media list, using the media page index
        // and flag.
        materialRefreshLayout1.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                ismediasecondresponse = false;
                _indexmediacount = 1;
                request(SELECT_Week_MicroClass, true);
                materialRefreshLayout1.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ismediasecondresponse = true;
                        request(SELECT_Week_MicroClass, true);
                        materialRefreshLayout1.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });
        return view;
    }

    /**
     * Forwards to AsyncTaskManager, with isDialog passed through. Every call site in this fragment
     * passes true.
     */
    public void request(int what, boolean isDialog) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(what, isDialog, this);
        }
    }

    public void request(int what) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(what, this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object object = null;
        switch (requestCode) {
            case SELECT_Week_MicroClass:
                object = action.GetSelectWeekMicroClass(connectResultId, _ClassId, Subjectid, Veversionid, Gradeid, ismyself, _indexmediacount, index);
                break;
            case Select_Teacher_HomeWork:
                object = action.GetSelectTeacherHomeWorkResponse(connectResultId, ClassId, status, _indexcount, index);
                break;
        }
        return object;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case SELECT_Week_MicroClass:
                GetSelectWeekMicroClassInfo getIOTResponse = (GetSelectWeekMicroClassInfo) result;
                if (getIOTResponse != null && getIOTResponse.getMessage().equals("")) {
                    if (getIOTResponse.getCode().equals("")) {
                        // A first-page load replaces the list. With zero rows an empty adapter is
                        // set, the no-data view is shown, and the page index is left unchanged.
                        // With no adapter yet (the first load failed), a load-more reply is shown
                        // as a first load.
                        if (!ismediasecondresponse || adapter == null) {
                            mediainfos.clear();
                            if (getIOTResponse.getData().getPagedRows().size() > 0) {
                                adapter = new MediaplayerViewAdapter(getActivity(), getIOTResponse.getData().getPagedRows());
                                MediaplayerListView.setAdapter(adapter);
                                mediainfos = getIOTResponse.getData().getPagedRows();
                                // Worked example: pagedCount 3 with pagedIndex 1 sets the next
                                // page to 2. When pagedIndex equals pagedCount, say 3 of 3, the
                                // index stays at 3.
                                if (getIOTResponse.getData().getPagedCount() > getIOTResponse.getData().getPagedIndex()) {
                                    _indexmediacount = getIOTResponse.getData().getPagedIndex() + 1;
                                } else {
                                    _indexmediacount = getIOTResponse.getData().getPagedIndex();
                                }
                                mNoDataView.setVisibility(View.GONE);
                                try {
                                    String SceneList2String = null;
                                    // Each first page loaded replaces the cached one.
                                    try {
                                        SceneList2String = SharedPreferencesListSave.SceneList2String(getIOTResponse.getData().getPagedRows());
                                        edit.putString("loadmedialist", SceneList2String);
                                        edit.commit();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                }

                            } else {
                                adapter = new MediaplayerViewAdapter(getActivity(), getIOTResponse.getData().getPagedRows());
                                MediaplayerListView.setAdapter(adapter);
                                mNoDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Load-more with an empty page changes nothing. Otherwise, if pages
                            // remain, the index moves to the next page and the rows are appended.
                            if (getIOTResponse.getData().getPagedRows().size() > 0) {
                                if (getIOTResponse.getData().getPagedCount() > getIOTResponse.getData().getPagedIndex()) {
                                    _indexmediacount = getIOTResponse.getData().getPagedIndex() + 1;
                                    addMoreMediaData(getIOTResponse.getData().getPagedRows());
                                } else if (getIOTResponse.getData().getPagedCount() == getIOTResponse.getData().getPagedIndex()) {
                                    // On the last page, rows are appended only while the shown
                                    // count differs from the server's total. Once they match, the
                                    // reply is ignored and the index is left as it is.
                                    if (mediainfos.size() == getIOTResponse.getData().getTotalCount()) {

                                    } else {
                                        _indexmediacount = getIOTResponse.getData().getPagedIndex();
                                        addMoreMediaData(getIOTResponse.getData().getPagedRows());
                                    }
                                } else {
                                    // A reply whose index is past the page count still appends its
                                    // rows and keeps that index.
                                    _indexmediacount = getIOTResponse.getData().getPagedIndex();
                                    addMoreMediaData(getIOTResponse.getData().getPagedRows());
                                }

                            }
                        }
                    } else {
                        NToast.shortToast(getActivity(), R.string.strloginerror);
                    }
                } else {
                    NToast.shortToast(getActivity(), R.string.strloginerror);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
            case Select_Teacher_HomeWork:
                SelectTeacherHomeWorkResponse homeWorkResponse = (SelectTeacherHomeWorkResponse) result;
                if (homeWorkResponse != null && homeWorkResponse.getMessage().equals("")) {
                    if (homeWorkResponse.getCode().equals("")) {
                        // Same replace, append and index rules as the media branch above, applied
                        // to homelist, studentjobadapter and _indexcount.
                        if (!ishomeworksecondresponse || studentjobadapter == null) {
                            homelist.clear();
                            if (homeWorkResponse.getData().getPagedRows().size() > 0) {
                                studentjobadapter = new StudentJobViewAdapter(getActivity(), homeWorkResponse.getData().getPagedRows());
                                StudentJobListView.setAdapter(studentjobadapter);
                                homelist = homeWorkResponse.getData().getPagedRows();
                                if (homeWorkResponse.getData().getPagedCount() > homeWorkResponse.getData().getPagedIndex()) {
                                    _indexcount = homeWorkResponse.getData().getPagedIndex() + 1;
                                } else {
                                    _indexcount = homeWorkResponse.getData().getPagedIndex();
                                }
                                mNoDataView1.setVisibility(View.GONE);
                                try {
                                    String SceneList2String = null;
                                    // Replaced like the media cache. onFailure shows these rows
                                    // when a request fails.
                                    try {
                                        SceneList2String = SharedPreferencesListSave.SceneList2String(homeWorkResponse.getData().getPagedRows());
                                        edit.putString("loadhomeworklist", SceneList2String);
                                        edit.commit();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                }

                            } else {
                                studentjobadapter = new StudentJobViewAdapter(getActivity(), homeWorkResponse.getData().getPagedRows());
                                StudentJobListView.setAdapter(studentjobadapter);
                                mNoDataView1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Load-more for homework, following the media rules: advance and
                            // append while pages remain, and on the last page append only while
                            // homelist is short of the total.
                            if (homeWorkResponse.getData().getPagedRows().size() > 0) {
                                if (homeWorkResponse.getData().getPagedCount() > homeWorkResponse.getData().getPagedIndex()) {
                                    _indexcount = homeWorkResponse.getData().getPagedIndex() + 1;
                                    addMoreData(homeWorkResponse.getData().getPagedRows());
                                } else if (homeWorkResponse.getData().getPagedCount() == homeWorkResponse.getData().getPagedIndex()) {
                                    if (homelist.size() == homeWorkResponse.getData().getTotalCount()) {

                                    } else {
                                        _indexcount = homeWorkResponse.getData().getPagedIndex();
                                        addMoreData(homeWorkResponse.getData().getPagedRows());
                                    }
                                } else {
                                    _indexcount = homeWorkResponse.getData().getPagedIndex();
                                    addMoreData(homeWorkResponse.getData().getPagedRows());
                                }
                            }
                        }
                    }
                } else {
                    NToast.shortToast(getActivity(), R.string.strloginerror);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (state == -999) {
            NToast.shortToast(getActivity(), R.string.update_pwd_success);
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        if (state == -999) {
            LoadDialog.dismiss(getActivity());
            cn.rongcloud.schooltree.widget.NToast.shortToast(getActivity(), "网络问题请稍后重试");
        } else if (state == -400) {
            LoadDialog.dismiss(getActivity());
            cn.rongcloud.schooltree.widget.NToast.shortToast(getActivity(), "当前网络不可用");
        } else if (state == -200) {
            LoadDialog.dismiss(getActivity());
            cn.rongcloud.schooltree.widget.NToast.shortToast(getActivity(), "网络问题请稍后重试");
        }
        try {
            // A failed request falls back to the cached rows of its own list, if present. Parse
            // errors and an empty cache are ignored, and then the current list stays as it is.
            List<HomeWorkPagedRows> classlist = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadhomeworklist", ""));
            if (requestCode == Select_Teacher_HomeWork && classlist.size() > 0) {
                // The 15 matches the page size in index. 15 or more cached rows means the next
                // load-more asks for page 2, otherwise page 1.
                if (classlist.size() >= 15) {
                    _indexcount = 2;
                } else {
                    _indexcount = 1;
                }
                studentjobadapter = new StudentJobViewAdapter(getActivity(), classlist);
                StudentJobListView.setAdapter(studentjobadapter);
                mNoDataView1.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            // The media cache follows the homework rule above. Both caches are parsed on every
            // failure, but only the one matching requestCode is applied.
            List<MyCoursePagedRowsInfo> classlist1 = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadmedialist", ""));
            if (requestCode == SELECT_Week_MicroClass && classlist1.size() > 0) {
                if (classlist1.size() >= 15) {
                    _indexmediacount = 2;
                } else {
                    _indexmediacount = 1;
                }
                adapter = new MediaplayerViewAdapter(getActivity(), classlist1);
                MediaplayerListView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (data == null ? 0 : requestCode) { // Back from a filter screen returns no data
            case Check_Select_WeekSubject:
                ismediasecondresponse = false;
                _indexmediacount = 1;
                // A missing extra resets that filter to 0, while ismyself keeps its current value
                // when absent. The media list then reloads from page 1 in replace mode.
                _ClassId = data.getIntExtra("classid", 0);
                Gradeid = data.getIntExtra("gradeid", 0);
                Subjectid = data.getIntExtra("subjectid", 0);
                Veversionid = data.getIntExtra("versionid", 0);
                ismyself = data.getBooleanExtra("ismyself", ismyself);
                request(SELECT_Week_MicroClass, true);
                break;
            // The code LoadCheckHomeWork starts with. It only stores the status; it makes no
            // request of its own.
            case 1100:
                status = data.getIntExtra("status", 0);
                break;
        }
        // Called for every request code, including ones this fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //跳转检查当前选择周的下载信息
    private void LoadCheckSelectWeekSubject() {
        // Passes the current media filter so the screen opens with it. Its result comes back to
        // onActivityResult under Check_Select_WeekSubject.
        Intent intent = new Intent(getActivity(), CheckMySelfWeekSubjectActivity.class);
        intent.putExtra("classid", _ClassId);
        intent.putExtra("gradeid", Gradeid);
        intent.putExtra("subjectid", Subjectid);
        intent.putExtra("versionid", Veversionid);
        intent.putExtra("ismyself", ismyself);
        startActivityForResult(intent, Check_Select_WeekSubject);
    }

    private void LoadCheckHomeWork() {
        // Sends the current status. The chosen one comes back under request code 1100.
        Intent intent = new Intent(getActivity(), TeacherHomeWorkCheckStatusActivity.class);
        intent.putExtra("status", status);
        startActivityForResult(intent, 1100);
    }


    /**
     * Builds a fresh class drop-down each time, stored in the static fileclassmenu, and anchors it
     * below RelativeLayoutClassFile.
     */
    private void InuitDownBooksSubitemTypeMenus() {
        fileclassmenu = new PopupWindow();
        if (fileclassmenu != null && fileclassmenu.isShowing()) {
            fileclassmenu.dismiss();
        }
        View view = this.getLayoutInflater().inflate(R.layout.activity_current_menu_list, null);
        fileclassmenu.setContentView(view);
        fileclassmenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fileclassmenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fileclassmenu.setFocusable(true);
        fileclassmenu.setOutsideTouchable(true);
        fileclassmenu.update();
        // ARGB 0x00000000 is fully transparent, so only the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        fileclassmenu.setBackgroundDrawable(dw);
        fileclassmenu.setAnimationStyle(R.style.AnimationPreview);
        ListView mListViewTwo = (ListView) view.findViewById(R.id.menu_listView2);
        // Syncs ClassId with the selected entry before the menu shows, without making a request.
        for (MyClassResponse info : classInfoPesponses) {
            if (info.isSelected()) {
                ClassId = info.getId();
            }
        }
        classadapter = new ListAdapter(getActivity());
        classadapter.setList(classInfoPesponses);
        mListViewTwo.setAdapter(classadapter);
        fileclassmenu.showAsDropDown(RelativeLayoutClassFile, 0, 0);
        mListViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After the tap, the menu closes and homework reloads from page 1 in replace mode
                // for the class at that position. An exception from an out-of-range position is
                // swallowed, so nothing reloads.
                classadapter.select(position);
                MyClassResponse object = (MyClassResponse) classadapter.getItem(position);
                if (fileclassmenu != null && fileclassmenu.isShowing()) {
                    fileclassmenu.dismiss();
                }
                ishomeworksecondresponse = false;
                _indexcount = 1;
                try {
                    ClassId = classInfoPesponses.get(position).getId();
                    request(Select_Teacher_HomeWork, true);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Looks up the views that onCreateView and the listeners use, so it must run before they touch
     * those fields.
     */
    private void initViews(View view) {
        seal_more_add_mediaplayer = (ImageView) view.findViewById(R.id.seal_more_add_mediaplayer);
        MediaplayerListView = (NoScrollListView) view.findViewById(R.id.MediaplayerListView);
        seal_more_add_mediaplayer.setOnClickListener(this);
        RelativeLayoutClassFile = (LinearLayout) view.findViewById(R.id.RelativeLayoutClassFile);
        mNoDataView1 = (TextView) view.findViewById(R.id.mNoDataView1);
        mNoDataView = (TextView) view.findViewById(R.id.mNoDataView);
        StudentJobListView = (NoScrollListView) view.findViewById(R.id.StudentJobListView);
        TxtSelectClassWeekList = (TextView) view.findViewById(R.id.TxtSelectClassWeekList);
        TxtSelectClassWeekList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the media filter while the media tab is current, and the homework status
                // screen otherwise.
                if (isresponse) {
                    LoadCheckSelectWeekSubject();
                } else {
                    LoadCheckHomeWork();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; it shows a popup anchored to that button.
        switch (v.getId()) {
            case R.id.seal_more_add_mediaplayer:
                AddMedaiPlayerPopWindow playerPopWindow = new AddMedaiPlayerPopWindow(getActivity());
                playerPopWindow.showPopupWindow(seal_more_add_mediaplayer);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            studentjobadapter.setData((ArrayList<HomeWorkPagedRows>) msg.obj);
        }
    };

    /**
     * Hands the page to mHandler from a short-lived thread, so the append happens in a later
     * message after onSuccess returns. Any exception is dropped.
     */
    private void addMoreData(final List<HomeWorkPagedRows> _listinfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = _listinfo;
                    mHandler.sendMessage(msg);
                    //刷新事件
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Same pattern as mHandler, for the media adapter. adapter must already be set, which holds
     * after any successful load.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlermedia = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setMediaData((List<MyCoursePagedRowsInfo>) msg.obj);
        }
    };

    /**
     * Works as addMoreData, but delivers to mHandlermedia and the media adapter.
     */
    private void addMoreMediaData(final List<MyCoursePagedRowsInfo> _listinfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = mHandlermedia.obtainMessage();
                    msg.obj = _listinfo;
                    mHandlermedia.sendMessage(msg);
                    //刷新事件
                } catch (Exception e) {

                }
            }
        }).start();
    }


    /**
     * Sets up the two tabs, with homework as tab 0 and media as tab 1.
     */
    private void LoadUITabsMenu(View view) {
        final TabHost mTabMenus = (TabHost) view.findViewById(R.id.myTabMenusMenu);
        mTabMenus.setup();
        View meesageIndicator = getActivity().getLayoutInflater().inflate(R.layout.tabhost_tabmini_p_first, null);
        View newsIndicator = getActivity().getLayoutInflater().inflate(R.layout.tabhost_tabmini_p_two, null);
        mTabMenus.addTab(mTabMenus.newTabSpec("linearlayoutMenuMeesage").setIndicator(meesageIndicator).setContent(R.id.linearlayoutMenuMeesage));
        mTabMenus.addTab(mTabMenus.newTabSpec("linearlayoutMenuNews").setIndicator(newsIndicator).setContent(R.id.linearlayoutMenuNews));
        // The change listener is attached after this call, so selecting the first tab sends no
        // request. At this point mAsyncTaskManager and materialRefreshLayout are still null.
        mTabMenus.setCurrentTab(0);
        mTabMenus.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Switching to homework reloads page 1. Switching to media reloads media page 1
                // and closes any open class menu.
                if (tabId.equals("linearlayoutMenuMeesage")) {
                    isresponse = false;
                    ishomeworksecondresponse = false;
                    _indexcount = 1;
                    request(Select_Teacher_HomeWork, true);
                    materialRefreshLayout.finishRefresh();
                } else {
                    isresponse = true;
                    _indexmediacount = 1;
                    ismediasecondresponse = false;
                    request(SELECT_Week_MicroClass, true);
                    if (fileclassmenu != null && fileclassmenu.isShowing()) {
                        fileclassmenu.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        ishomeworksecondresponse = false;
        _indexcount = 1;
        request(Select_Teacher_HomeWork, true);
        materialRefreshLayout.finishRefresh();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (fileclassmenu != null && fileclassmenu.isShowing()) {
                fileclassmenu.dismiss();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void hintKbTwo() {
        // Hides the soft keyboard only when a view in the activity has focus and has a window
        // token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroy() {
        hintKbTwo();
        super.onDestroy();
    }

    /**
     * Adapter for homework rows, backed by the list it is given. setData grows that same list in
     * place.
     */
    private class StudentJobViewAdapter extends BaseAdapter {

        private Context context;
        public List<HomeWorkPagedRows> _Infos;

        public StudentJobViewAdapter(Context context, List<HomeWorkPagedRows> infos) {
            this.context = context;
            this._Infos = infos;
        }

        @Override
        public int getCount() {
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        /**
         * Appends each row and then notifies studentjobadapter, which is this adapter whenever
         * mHandler calls it.
         */
        public void setData(ArrayList<HomeWorkPagedRows> _Info) {
            for (int i = 0; i < _Info.size(); i++) {
                _Infos.add(_Info.get(i));
            }
            studentjobadapter.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            if (_Infos == null)
                return null;
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StudentJobView holder;
            LayoutInflater mInflater = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_teacher_mack_study_job_list_item, null);
                holder = new StudentJobView(position);
                holder.TxtName = (TextView) convertView.findViewById(R.id.TxtName);
                holder.TxtCount = (TextView) convertView.findViewById(R.id.TxtCount);
                holder.txtSTime = (TextView) convertView.findViewById(R.id.txtSTime);
                holder.TxtSubimtHomeWork = (TextView) convertView.findViewById(R.id.TxtSubimtHomeWork);
                holder.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
                convertView.setTag(holder);
            } else {
                holder = (StudentJobView) convertView.getTag();
            }
            // The click listener is rebound to the current position each time the row is shown.
            holder.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
            holder.TxtName.setText(_Infos.get(position).getName());
            if (_Infos.get(position).getCreateTime() != null) {
                // Swaps 'T' for a space and keeps the first 16 characters, so the time must be at
                // least 16 characters long.
                String time = _Infos.get(position).getCreateTime().replace('T', ' ').substring(0, 16);
                holder.txtSTime.setText(time);
            }
            // Shown as completed over all students, for example "12/30". The next line shows
            // reviewed over all in the same form.
            holder.TxtSubimtHomeWork.setText(_Infos.get(position).getCompleteStudentNum() + "/" + _Infos.get(position).getAllStudentNum());
            holder.TxtCount.setText(_Infos.get(position).getReviewStudentNum() + "/" + _Infos.get(position).getAllStudentNum());
            return convertView;
        }

        /**
         * Opens the homework detail screen for the row at the position it was built with, passing
         * the row as "homeworkinfo".
         */
        private class linearLayoutCenterClick implements View.OnClickListener {
            int index;

            public linearLayoutCenterClick(int _index) {
                index = _index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherOrderWorkDetailActivity.class);
                intent.putExtra("homeworkinfo", _Infos.get(index));
                startActivity(intent);
            }
        }

    }

    /**
     * Holds the views of one homework row so that recycled rows skip findViewById.
     */
    static class StudentJobView {
        TextView TxtName;
        TextView TxtCount;
        TextView txtSTime;
        TextView TxtSubimtHomeWork;
        LinearLayout LinearLayoutOnClickBookInfo;
        /**
         * Position the holder was first built for; a recycled row does not update it.
         */
        int _index;

        public StudentJobView(int index) {
            this._index = index;
        }
    }

    /**
     * Adapter for media rows, backed by the list it is given. setMediaData appends to that list.
     */
    private class MediaplayerViewAdapter extends BaseAdapter {

        private Context context;
        public List<MyCoursePagedRowsInfo> _Infos;

        public MediaplayerViewAdapter(Context context, List<MyCoursePagedRowsInfo> infos) {
            this.context = context;
            this._Infos = infos;

        }

        public void setMediaData(List<MyCoursePagedRowsInfo> _Info) {
            for (int i = 0; i < _Info.size(); i++) {
                _Infos.add(_Info.get(i));
            }
            // Notifies the adapter field, which is this adapter whenever mHandlermedia calls it.
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        @Override
        public Object getItem(int position) {
            if (_Infos == null)
                return null;
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MediaplayerViewHolder holder;
            LayoutInflater mInflater = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_teacher_media_player_list_item, null);
                holder = new MediaplayerViewHolder(position);
                holder.TxtPlayerName = (TextView) convertView.findViewById(R.id.TxtPlayerName);
                holder.BtnImage = (ImageView) convertView.findViewById(R.id.BtnImage);
                holder.TxtTime = (TextView) convertView.findViewById(R.id.TxtTime);
                holder.TxtViewCount = (TextView) convertView.findViewById(R.id.TxtViewCount);
                holder.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
                convertView.setTag(holder);
            } else {
                holder = (MediaplayerViewHolder) convertView.getTag();
            }
            // The click listener is rebound to the current position each time the row is shown.
            holder.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
            // Cleared first because the row may be recycled.
            holder.TxtViewCount.setText("");
            // Names longer than 18 characters are cut to 18; a 25-character name shows only its
            // first 18.
            if (_Infos.get(position).getName().length() > 18) {
                holder.TxtPlayerName.setText(_Infos.get(position).getName().substring(0, 18));
            } else {
                holder.TxtPlayerName.setText("" + _Infos.get(position).getName());
            }
            holder.TxtTime.setText(_Infos.get(position).getSubjectName());

            // Shows the list count in parentheses, for example "(3)", and "(0)" when it is zero.
            if (_Infos.get(position).getListCount() == 0) {
                holder.TxtViewCount.setText("(0)");
            } else {
                holder.TxtViewCount.setText("(" + _Infos.get(position).getListCount() + ")");
            }
            // The tag holds the URL from SrtParser.GetURLString. A null or empty cover URL shows
            // the default image.
            holder.BtnImage.setTag(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()));
            if (_Infos.get(position).getCoverImgUrl() == null || _Infos.get(position).getCoverImgUrl().equals("")) {
                holder.BtnImage.setImageResource(R.mipmap.defalut_media);
            }
            // The image loads through ImageLoader only when the tag is non-null and equals the URL
            // computed for this row.
            if (holder.BtnImage.getTag() != null && holder.BtnImage.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()))) {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()), holder.BtnImage);
            }
            return convertView;
        }

        /**
         * Holds the views of one media row so that recycled rows skip findViewById.
         */
        public class MediaplayerViewHolder {
            TextView TxtPlayerName;
            ImageView BtnImage;
            TextView TxtTime;
            TextView TxtViewCount;
            LinearLayout LinearLayoutOnClickBookInfo;
            int _index;

            public MediaplayerViewHolder(int index) {
                this._index = index;
            }
        }

        /**
         * Opens the media player list for the tapped row, passing its id as "weekid".
         */
        private class linearLayoutCenterClick implements View.OnClickListener {
            int index;

            public linearLayoutCenterClick(int _index) {
                index = _index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherStudyClassMediaPlayerList.class);
                intent.putExtra("weekid", _Infos.get(index).getId());
                startActivity(intent);
            }
        }

    }

}
