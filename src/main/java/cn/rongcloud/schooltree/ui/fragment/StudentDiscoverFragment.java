/*
 * Drives a student screen with two tabs: a paged homework list and a paged list of weekly
 * micro-classes, both loaded from the server through AsyncTaskManager with this fragment as the
 * listener. A request code picks the SealAction call in doInBackground, which reads shared fields
 * (token, page counters, filter ids, homework status). onSuccess either replaces a list with a
 * first page or hands a later page to a short thread that posts it to a Handler, which appends it
 * to the adapter. Each first page is serialized into SharedPreferences so that onFailure can show
 * the cached rows. Pull-to-refresh, tab switches, onResume and the filter screens' results restart
 * loading at page 1; load-more keeps the page counter.
 */
package cn.rongcloud.schooltree.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.GetSelectWeekMicroClassInfo;
import cn.rongcloud.schooltree.server.response.MyCoursePagedRowsInfo;
import cn.rongcloud.schooltree.server.response.SelectStudentHomeWorkResponse;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkPagedRows;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.CheckMySelfWeekSubjectActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.mediaplayer.TeacherStudyClassMediaPlayerList;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkCheckStatusActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkDetailActivity;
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
 * Fragment that is also the OnDataListener for every server call it starts, so doInBackground,
 * onSuccess and onFailure all receive one of the request codes defined below.
 */
public class StudentDiscoverFragment extends Fragment implements OnDataListener {
    /**
     * List views, adapters and empty-state labels for the two tabs; the adapters are replaced on
     * every first page and on every cache fallback.
     */
    NoScrollListView MediaplayerListView;
    View view;
    MediaplayerViewAdapter adapter;
    StudentJobViewAdapter studentjobadapter;
    NoScrollListView StudentJobListView;
    TextView TxtSelectClassWeekList;
    /**
     * Codes 10 and 11 go to AsyncTaskManager and are switched on in doInBackground, onSuccess and
     * onFailure; code 12 and the literal 1100 are startActivityForResult codes checked in
     * onActivityResult.
     */
    private static final int SELECT_Week_MicroClass = 10;
    private static final int Select_Teacher_HomeWork = 11;
    /**
     * Cache store for the first page of each list; edit is the single editor used for every write
     * to it.
     */
    SharedPreferences mySharedPreferences;
    TextView mNoDataView1, mNoDataView;
    MaterialRefreshLayout materialRefreshLayout, materialRefreshLayout1;
    SharedPreferences.Editor edit;
    /**
     * Current rows of each list; onSuccess's load-more branch compares their sizes with the
     * server's total count to decide whether the last page was already added.
     */
    List<StudentHomeWorkPagedRows> homelist = new ArrayList<StudentHomeWorkPagedRows>();
    List<MyCoursePagedRowsInfo> mediainfos = new ArrayList<MyCoursePagedRowsInfo>();
    /**
     * Homework status filter sent to the server and passed to the homework screens; it is set from
     * the status screen's result (request 1100) and defaults to 0.
     */
    private int status = 0;
    /**
     * Login token read from the "config" preferences, sent as the first argument of both server
     * calls.
     */
    String connectResultId;
    SealAction action = null;
    /**
     * Static popup that this fragment only dismisses, on a switch to the micro-class tab and on
     * every visibility-hint change.
     */
    public static PopupWindow fileclassmenu;
    public AsyncTaskManager mAsyncTaskManager;
    private final int Check_Select_WeekSubject = 12;
    /**
     * Micro-class filters sent with every micro-class request; they travel to
     * CheckMySelfWeekSubjectActivity and come back from it through onActivityResult.
     */
    int _ClassId = 0;
    int Gradeid = 0;
    int Subjectid = 0;
    int Veversionid = 0;
    boolean ismyself = true;
    /**
     * True after a homework load-more; false after refresh, tab switch or onResume. onSuccess
     * reads it to choose between appending and replacing.
     */
    boolean ishomeworksecondresponse = false;
    /**
     * _indexcount is the homework page to request next; index is the page size (15) for both
     * lists, and onFailure's threshold of 15 cached rows relies on that value.
     */
    int _indexcount = 1, index = 15;
    private SharedPreferences sp;
    /**
     * Next micro-class page and its load-more flag, playing the same roles as _indexcount and
     * ishomeworksecondresponse.
     */
    int _indexmediacount = 1;
    boolean ismediasecondresponse = false;
    /**
     * True while the micro-class tab is selected; the header text uses it to pick which filter
     * screen to open.
     */
    boolean isresponse = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_student_chatroom_list, container, false);
        // SealAction performs the two server calls used in doInBackground.
        action = new SealAction(getActivity());
        initViews(view);
        LoadUITabsMenu(view);
        // request() ignores calls while this is null, so the manager must be set before any
        // refresh, tab or resume event can reach request().
        mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
        hintKbTwo();
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // An empty token is still sent; this fragment does not check it before requesting.
        connectResultId = sp.getString("token", "");
        // Cache file for the two serialized first pages that onFailure reads back.
        mySharedPreferences = getActivity().getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // Enables the pull-up gesture that calls onRefreshLoadMore.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                                                             @Override
                                                             public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                                                                 // Clearing the flag and resetting the page makes
                                                                 // onSuccess replace the homework list with page 1
                                                                 // instead of appending.
                                                                 ishomeworksecondresponse = false;
                                                                 _indexcount = 1;
                                                                 request(Select_Teacher_HomeWork, true);
                                                                 // The indicator stops as soon as the request is
                                                                 // queued; the load dialog requested with true covers
                                                                 // the wait for the reply.
                                                                 materialRefreshLayout.finishRefresh();
                                                             }

                                                             @Override
                                                             public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                                                                 // The handler is created on the UI thread, so after
                                                                 // the 1000 ms delay the request and
                                                                 // finishRefreshLoadMore both run there.
                                                                 new Handler().postDelayed(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         // The page counter is left as onSuccess set it, so
                                                                         // this fetches the next page, or the last page again
                                                                         // when the previous reply was the last one.
                                                                         ishomeworksecondresponse = true;
                                                                         request(Select_Teacher_HomeWork, true);
                                                                         materialRefreshLayout.finishRefreshLoadMore();
                                                                     }
                                                                 }, 1000);
                                                             }
                                                         }
        );
        materialRefreshLayout1 = (MaterialRefreshLayout) view.findViewById(R.id.refreshmedia);
        materialRefreshLayout1.setLoadMore(true);

        // Same refresh and load-more pattern as the homework list, using the micro-class flag and
        // page counter.
        materialRefreshLayout1.setMaterialRefreshListener(new MaterialRefreshListener() {
                                                              @Override
                                                              public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                                                                  ismediasecondresponse = false;
                                                                  _indexmediacount = 1;
                                                                  request(SELECT_Week_MicroClass, true);
                                                                  materialRefreshLayout1.finishRefresh();
                                                              }

                                                              @Override
                                                              public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                                                                  new Handler().postDelayed(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          ismediasecondresponse = true;
                                                                          request(SELECT_Week_MicroClass, true);
                                                                          materialRefreshLayout1.finishRefreshLoadMore();
                                                                      }
                                                                  }, 1000);
                                                              }
                                                          }
        );
        return view;
    }

    /**
     * Sends the request through the manager with the load-dialog option; it does nothing before
     * mAsyncTaskManager is set.
     */
    public void request(int requestcode, boolean showDialog) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestcode, showDialog, this);
        }
    }

    /**
     * Same as above but uses the manager's overload without the dialog flag.
     */
    public void request(int requestcode) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestcode, this);
        }
    }

    /**
     * Reads the shared fields when it runs, so the page number and filters sent are whatever they
     * hold at that moment; an unknown code returns null, which onSuccess ignores.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SELECT_Week_MicroClass:
                // Sends the token, the four filter ids, ismyself, the next page number and the
                // page size of 15.
                return action.GetSelectStudentWeekMicroClass(connectResultId, _ClassId,
                        Subjectid, Veversionid, Gradeid, ismyself, _indexmediacount, index);
            case Select_Teacher_HomeWork:
                // Sends the token, the status filter, the next homework page and the page size of
                // 15.
                return action.GetSelectStudentWorkResponse(connectResultId, status, _indexcount, index);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result, including the null that doInBackground returns for unknown codes, changes
        // nothing.
        if (result != null) {

            switch (requestCode) {

                case SELECT_Week_MicroClass:
                    // An empty message plus an empty code means success; a non-empty code only
                    // shows a toast, while a null reply or a non-empty message sends the user back
                    // to login.
                    GetSelectWeekMicroClassInfo weekiinfo = (GetSelectWeekMicroClassInfo) result;
                    if (weekiinfo != null && weekiinfo.getMessage().equals("")) {
                        if (weekiinfo.getCode().equals("")) {
                            // First page (refresh, tab switch or filter change): replace the list
                            // and set the adapter again. With no adapter yet (the first load
                            // failed), a load-more reply is shown as a first page.
                            if (!ismediasecondresponse || adapter == null) {
                                // Next page rule: with 3 pages and page 1 returned, the next
                                // request asks for page 2; with page 3 of 3 returned, the counter
                                // stays at 3, so a later load-more asks for the last page again.
                                mediainfos.clear();
                                if (weekiinfo.getData().getPagedRows().size() > 0) {
                                    mediainfos = weekiinfo.getData().getPagedRows();
                                    if (weekiinfo.getData().getPagedCount() > weekiinfo.getData().getPagedIndex()) {
                                        _indexmediacount = weekiinfo.getData().getPagedIndex() + 1;
                                    } else {
                                        _indexmediacount = weekiinfo.getData().getPagedIndex();
                                    }
                                    mNoDataView.setVisibility(View.GONE);
                                } else {
                                    // An empty first page shows the no-data label; the adapter
                                    // below is still rebuilt, so old rows disappear.
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }
                                // The new adapter is built on the reply's rows, and the load-more
                                // append path later adds to that adapter's list.
                                adapter = new MediaplayerViewAdapter(getActivity(), weekiinfo.getData().getPagedRows());
                                MediaplayerListView.setAdapter(adapter);
                                try {
                                    // Each first page loaded replaces the cached one.
                                    try {
                                        // The cache is written even for an empty first page, so a
                                        // later failure finds no rows and shows nothing from it.
                                        String mDataList = SharedPreferencesListSave.SceneList2String(weekiinfo.getData().getPagedRows());
                                        edit.putString("loadstudentmedialist", mDataList);
                                        edit.commit();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                // Appends only non-empty pages. With page 2 of 4, the counter
                                // moves to 3. On the last page, the rows are added only when the
                                // list size differs from the total count; for example, 20 rows
                                // held of 20 in total means nothing is added.
                                if (weekiinfo.getData().getPagedRows().size() > 0) {
                                    if (weekiinfo.getData().getPagedCount() > weekiinfo.getData().getPagedIndex()) {
                                        _indexmediacount = weekiinfo.getData().getPagedIndex() + 1;
                                        // The rows reach the adapter through mHandlermedia, so the
                                        // list changes after this method returns.
                                        addMoreMediaData(weekiinfo.getData().getPagedRows());
                                    } else {
                                        if (weekiinfo.getData().getPagedCount() == weekiinfo.getData().getPagedIndex()) {
                                            if (mediainfos.size() == weekiinfo.getData().getTotalCount()) {

                                            } else {
                                                _indexmediacount = weekiinfo.getData().getPagedIndex();
                                                addMoreMediaData(weekiinfo.getData().getPagedRows());
                                            }
                                        } else {
                                            // The returned page index is past the page count: the
                                            // counter keeps that index and the rows are still
                                            // added.
                                            _indexmediacount = weekiinfo.getData().getPagedIndex();
                                            addMoreMediaData(weekiinfo.getData().getPagedRows());
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-empty code keeps the session and the current list.
                            NToast.shortToast(getActivity(), R.string.strloginerror);
                        }
                    } else {
                        // A null reply or a non-empty message counts as a session problem: the
                        // host activity is replaced by the login screen.
                        NToast.shortToast(getActivity(), R.string.strloginerror);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case Select_Teacher_HomeWork:
                    // Mirrors the micro-class branch, except that the cache is written only for
                    // non-empty pages and a non-empty code does nothing at all.
                    SelectStudentHomeWorkResponse role = (SelectStudentHomeWorkResponse) result;
                    if (role != null && role.getMessage().equals("")) {
                        if (role.getCode().equals("")) {
                            if (!ishomeworksecondresponse || studentjobadapter == null) {
                                homelist.clear();
                                if (role.getData().getPagedRows().size() > 0) {
                                    // The adapter is set before homelist so the list view shows
                                    // the new page even if the later bookkeeping fails.
                                    studentjobadapter = new StudentJobViewAdapter(getActivity(), role.getData().getPagedRows());
                                    StudentJobListView.setAdapter(studentjobadapter);
                                    homelist = role.getData().getPagedRows();
                                    if (role.getData().getPagedCount() > role.getData().getPagedIndex()) {
                                        _indexcount = role.getData().getPagedIndex() + 1;
                                    } else {
                                        _indexcount = role.getData().getPagedIndex();
                                    }
                                    mNoDataView1.setVisibility(View.GONE);
                                    try {
                                        // Replaced by each first page, like the media cache.
                                        String mDataList = SharedPreferencesListSave.SceneList2String(role.getData().getPagedRows());
                                        edit.putString("loadstudenthomeworklist", mDataList);
                                        edit.commit();
                                    } catch (Exception e) {

                                    }
                                } else {
                                    // An empty first page still installs an adapter over those
                                    // rows, clearing the list, and leaves _indexcount unchanged.
                                    studentjobadapter = new StudentJobViewAdapter(getActivity(),
                                            role.getData().getPagedRows());
                                    StudentJobListView.setAdapter(studentjobadapter);
                                    mNoDataView1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Same append rules as the micro-class list; for example, page 1
                                // of 2 sets the next page to 2 and appends the rows.
                                if (role.getData().getPagedRows().size() > 0) {
                                    if (role.getData().getPagedCount() > role.getData().getPagedIndex()) {
                                        _indexcount = role.getData().getPagedIndex() + 1;
                                        addMoreData(role.getData().getPagedRows());
                                    } else {
                                        if (role.getData().getPagedCount() == role.getData().getPagedIndex()) {
                                            // On the last page, equal sizes mean this page's rows
                                            // are already shown, so they are not appended twice.
                                            if (homelist.size() == role.getData().getTotalCount()) {

                                            } else {
                                                _indexcount = role.getData().getPagedIndex();
                                                addMoreData(role.getData().getPagedRows());
                                            }
                                        } else {
                                            // The returned index is beyond the page count; the
                                            // counter keeps that index and the rows are added.
                                            _indexcount = role.getData().getPagedIndex();
                                            addMoreData(role.getData().getPagedRows());
                                        }


                                    }
                                }
                            }
                        }
                    } else {
                        // The homework list sends the user back to login under the same condition
                        // as the micro-class list.
                        NToast.shortToast(getActivity(), R.string.strloginerror);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;

            }
        }
    }

    /**
     * Built when the fragment is constructed, so messages are handled on that thread's looper and
     * the adapter changes there, not on the worker thread. It expects studentjobadapter to be set
     * already, which happens with the first successful load.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Appends through the adapter's setData, which then refreshes the list.
            studentjobadapter.setData((ArrayList<StudentHomeWorkPagedRows>) (msg.obj));
        }
    };

    /**
     * Counterpart of mHandler for the micro-class list; it runs only from the load-more branch,
     * which is taken only when adapter is non-null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlermedia = new Handler() {
        public void handleMessage(Message msg) {
            // The cast expects the posted object to be the list of rows that addMoreMediaData
            // sent.
            adapter.setMediaData((List<MyCoursePagedRowsInfo>) (msg.obj));
        }
    };

    /**
     * Row view holder stored in each row view's tag so findViewById runs once per inflated row;
     * _index records the position it was first built for and is not updated when the row is
     * reused.
     */
    static class StudentJobView {
        ImageView ImgShow;
        TextView TxtName;
        TextView TxtCreateName;
        TextView TxtSubimtHomeWork, txtSTime;
        ImageView txtShowHomeWorkStatus, txtShowHomeWorkStar, txtShowHomeWorkisVeryGood;
        LinearLayout LinearLayoutOnClickBookInfo;
        int _index;

        public StudentJobView(int index) {
            _index = index;
        }
    }

    /**
     * Adapter over the list reference it is given; setData grows that same list in place.
     */
    private class StudentJobViewAdapter extends BaseAdapter {
        private Context context;
        public List<StudentHomeWorkPagedRows> _Infos;

        public StudentJobViewAdapter(Context context, List<StudentHomeWorkPagedRows> _Infos) {
            this.context = context;
            this._Infos = _Infos;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        /**
         * Adds each posted row at the end, then refreshes through the fragment's current adapter
         * field, which is this adapter when mHandler calls it.
         */
        public void setData(ArrayList<StudentHomeWorkPagedRows> list) {
            for (int i = 0; i < list.size(); i++) {
                this._Infos.add(list.get(i));
            }
            studentjobadapter.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            if (_Infos == null) {
                return null;
            }
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            StudentJobView viewHolder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_student_work_list_item, null);
                viewHolder = new StudentJobView(position);
                viewHolder.TxtName = (TextView) convertView.findViewById(R.id.TxtName);
                viewHolder.TxtCreateName = (TextView) convertView.findViewById(R.id.TxtCreateName);
                viewHolder.ImgShow = (ImageView) convertView.findViewById(R.id.ImgShow);
                viewHolder.txtShowHomeWorkStatus = (ImageView) convertView.findViewById(R.id.txtShowHomeWorkStatus);
                viewHolder.txtShowHomeWorkStar = (ImageView) convertView.findViewById(R.id.txtShowHomeWorkStar);
                viewHolder.txtShowHomeWorkisVeryGood = (ImageView) convertView.findViewById(R.id.txtShowHomeWorkisVeryGood);
                viewHolder.txtSTime = (TextView) convertView.findViewById(R.id.txtSTime);
                viewHolder.TxtSubimtHomeWork = (TextView) convertView.findViewById(R.id.TxtSubimtHomeWork);
                viewHolder.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StudentJobView) convertView.getTag();
            }
            // A new listener is set on each bind so a recycled row opens the item at its current
            // position.
            viewHolder.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));

            viewHolder.TxtName.setText(_Infos.get(position).getName());
            if (_Infos.get(position).getSendTime() != null) {
                // Turns "yyyy-MM-ddTHH:mm:ss..." into "yyyy-MM-dd HH:mm" by swapping the T and
                // keeping 16 characters; it needs at least 16 characters.
                String sendtime = _Infos.get(position).getSendTime().replace('T', ' ').substring(0, 16);
                viewHolder.txtSTime.setText(sendtime);
            }

            viewHolder.TxtCreateName.setText(_Infos.get(position).getCreatorName());
            // Status values 2 to 5 each choose one of four status icons.
            if (_Infos.get(position).getStatus() == 2) {
                viewHolder.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgisnotsubmit);
            } else if (_Infos.get(position).getStatus() == 3) {
                viewHolder.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgisoksubmit);
            } else if (_Infos.get(position).getStatus() == 4) {
                viewHolder.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgisback);
            } else if (_Infos.get(position).getStatus() == 5) {
                viewHolder.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgischeckok);
            }
            if (_Infos.get(position).isIsexcellent()) {
                viewHolder.txtShowHomeWorkisVeryGood.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtShowHomeWorkisVeryGood.setVisibility(View.GONE);
            }
            if (_Infos.get(position).isIsmark()) {
                viewHolder.txtShowHomeWorkStar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtShowHomeWorkStar.setVisibility(View.GONE);
            }
            // INVISIBLE hides the unviewed marker but keeps its space, so the row layout does not
            // shift.
            if (_Infos.get(position).isIsviewed()) {
                viewHolder.ImgShow.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ImgShow.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Stores the clicked position; status 2 opens StudentHomeWorkActivity and any other status
         * opens the detail screen, each with the row and the current status filter.
         */
        private class linearLayoutCenterClick implements View.OnClickListener {
            int index;

            public linearLayoutCenterClick(int _index) {
                index = _index;
            }

            @Override
            public void onClick(View v) {
                if (_Infos.get(index).getStatus() == 2) {
                    Intent itotext = new Intent(getActivity(), StudentHomeWorkActivity.class);
                    // putExtra with an object needs a Serializable or Parcelable type, so the row
                    // class must stay one of these.
                    itotext.putExtra("HomeWork", _Infos.get(index));
                    itotext.putExtra("status", status);
                    startActivity(itotext);
                } else {
                    Intent itotext = new Intent(getActivity(), StudentHomeWorkDetailActivity.class);
                    itotext.putExtra("HomeWork", _Infos.get(index));
                    itotext.putExtra("status", status);
                    startActivity(itotext);
                }
            }
        }
    }

    /**
     * Micro-class adapter; setMediaData appends posted pages to the list it was built on.
     */
    private class MediaplayerViewAdapter extends BaseAdapter {
        private Context context;
        public List<MyCoursePagedRowsInfo> _Infos;

        public MediaplayerViewAdapter(Context context, List<MyCoursePagedRowsInfo> _Infos) {
            this.context = context;
            this._Infos = _Infos;
        }

        /**
         * Adds each row, then notifies the fragment's adapter field, which is this adapter when
         * mHandlermedia calls it.
         */
        public void setMediaData(List<MyCoursePagedRowsInfo> list) {
            for (int i = 0; i < list.size(); i++) {
                this._Infos.add(list.get(i));
            }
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
            if (_Infos == null) {
                return null;
            }
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            MediaplayerViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_teacher_media_player_list_item, null);
                viewHolder = new MediaplayerViewHolder(position);
                viewHolder.TxtPlayerName = (TextView) convertView.findViewById(R.id.TxtPlayerName);
                viewHolder.BtnImage = (ImageView) convertView.findViewById(R.id.BtnImage);
                viewHolder.TxtTime = (TextView) convertView.findViewById(R.id.TxtTime);
                viewHolder.TxtViewCount = (TextView) convertView.findViewById(R.id.TxtViewCount);
                viewHolder.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MediaplayerViewHolder) convertView.getTag();
            }
            viewHolder.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
            // Clears the count before it is set again, so a recycled row never shows the previous
            // count.
            viewHolder.TxtViewCount.setText("");
            // Names longer than 18 characters are cut to their first 18; a 25-character name shows
            // 18.
            if (_Infos.get(position).getName().length() > 18) {
                viewHolder.TxtPlayerName.setText(_Infos.get(position).getName().substring(0, 18));
            } else {
                viewHolder.TxtPlayerName.setText("" + _Infos.get(position).getName());
            }
            viewHolder.TxtTime.setText(_Infos.get(position).getSubjectName());
            // The count is always shown in parentheses; zero shows as "(0)".
            if (_Infos.get(position).getListCount() == 0) {
                viewHolder.TxtViewCount.setText("(0)");
            } else {
                viewHolder.TxtViewCount.setText("(" + _Infos.get(position).getListCount() + ")");
            }
            // The tag holds the resolved cover URL; an empty or null cover first sets the default
            // image.
            viewHolder.BtnImage.setTag(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()));
            if (_Infos.get(position).getCoverImgUrl() == null || _Infos.get(position).getCoverImgUrl().equals("")) {
                viewHolder.BtnImage.setImageResource(R.mipmap.defalut_media);
            }
            // The image loader is asked for the URL only when the tag matches the value just set
            // for this row.
            if (viewHolder.BtnImage.getTag() != null && viewHolder.BtnImage.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()))) {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()), viewHolder.BtnImage);
            }

            return convertView;
        }

        /**
         * Holder for one micro-class row, kept in the row view's tag; _index is the position when
         * first built.
         */
        public class MediaplayerViewHolder {
            TextView TxtPlayerName;
            TextView TxtTime;
            TextView TxtViewCount;
            ImageView BtnImage;
            LinearLayout LinearLayoutOnClickBookInfo;
            int _index;

            public MediaplayerViewHolder(int index) {
                _index = index;
            }
        }

        /**
         * Opens the media list screen for the clicked row, passing the row's id as "weekid".
         */
        private class linearLayoutCenterClick implements View.OnClickListener {
            int index;

            public linearLayoutCenterClick(int _index) {
                index = _index;
            }

            @Override
            public void onClick(View v) {
                Intent itotext = new Intent(getActivity(), TeacherStudyClassMediaPlayerList.class);
                itotext.putExtra("weekid", _Infos.get(index).getId());
                startActivity(itotext);
            }
        }
    }

    /**
     * The thread only posts a message; the rows are added in mHandler.handleMessage on the
     * handler's looper, so the adapter is not changed from this thread.
     */
    private void addMoreData(final List<StudentHomeWorkPagedRows> _listinfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception while posting is ignored, and that page is then lost.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = _listinfo;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {


                }
            }
        }).start();
    }

    /**
     * Same hand-off as addMoreData, posting micro-class rows to mHandlermedia.
     */
    private void addMoreMediaData(final List<MyCoursePagedRowsInfo> _listinfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = mHandlermedia.obtainMessage();
                    msg.obj = _listinfo;
                    mHandlermedia.sendMessage(msg);
                } catch (Exception e) {


                }
            }
        }).start();
    }

    /**
     * State -999 first sends the user to login and finishes the activity, and then also dismisses
     * the dialog with a toast; -400 and -200 dismiss the dialog with a toast; other states leave
     * the dialog alone. Afterwards, cached rows are shown for the list whose request failed.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (state == -999) {
            NToast.shortToast(getActivity(), R.string.update_pwd_success);
            Intent strogin = new Intent(getActivity(), LoginActivity.class);
            startActivity(strogin);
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
            // Any error while reading or casting the cache is ignored and the list stays as it
            // was.
            List<StudentHomeWorkPagedRows> mytalklist = (List<StudentHomeWorkPagedRows>)
                    SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadstudenthomeworklist", ""));
            // Only a failed homework request with at least one cached row swaps in the cached
            // list.
            if (requestCode == Select_Teacher_HomeWork && mytalklist.size() > 0) {
                // A full page (15 rows) cached means the next load-more asks for page 2.
                // Example: 15 cached rows give page 2, 10 give page 1.
                if (mytalklist.size() >= 15) {

                    _indexcount = 2;

                } else {
                    _indexcount = 1;
                }
                // The cached rows become the adapter's list, so a later load-more appends to them.
                studentjobadapter = new StudentJobViewAdapter(getActivity(), mytalklist);
                StudentJobListView.setAdapter(studentjobadapter);
                mNoDataView1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            List<MyCoursePagedRowsInfo> mytalklist = (List<MyCoursePagedRowsInfo>)
                    SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadstudentmedialist", ""));
            // Same fallback for a failed micro-class request; 15 cached rows set the next page to
            // 2 and 14 rows set it to 1.
            if (requestCode == SELECT_Week_MicroClass && mytalklist.size() > 0) {
                if (mytalklist.size() >= 15) {

                    _indexmediacount = 2;

                } else {
                    _indexmediacount = 1;
                }
                // Replaces the micro-class adapter with the cached page and hides the no-data
                // label.
                adapter = new MediaplayerViewAdapter(getActivity(), mytalklist);
                MediaplayerListView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the views shared by both tabs; the parameter named View hides the class name for local
     * variables only.
     */
    private void initViews(View View) {
        MediaplayerListView = (NoScrollListView) View.findViewById(R.id.MediaplayerListView);
        mNoDataView1 = (TextView) View.findViewById(R.id.mNoDataView1);
        mNoDataView = (TextView) View.findViewById(R.id.mNoDataView);
        StudentJobListView = (NoScrollListView) View.findViewById(R.id.StudentJobListView);
        TxtSelectClassWeekList = (TextView) View.findViewById(R.id.TxtSelectClassWeekList);
        // The one header text serves both tabs: it opens the micro-class filter screen when that
        // tab is selected, otherwise the homework status screen.
        TxtSelectClassWeekList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isresponse) {
                    LoadCheckSelectWeekSubject();
                } else {
                    LoadCheckHomeWork();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (data == null ? 0 : requestCode) { // Back from a filter screen returns no data
            // Applies the returned filters, falling back to 0 for missing ids and to the current
            // ismyself, then reloads the micro-classes from page 1 so the list is replaced.
            case Check_Select_WeekSubject:
                ismediasecondresponse = false;
                _indexmediacount = 1;
                _ClassId = data.getIntExtra("classid", 0);
                Gradeid = data.getIntExtra("gradeid", 0);
                Subjectid = data.getIntExtra("subjectid", 0);
                Veversionid = data.getIntExtra("versionid", 0);
                ismyself = data.getBooleanExtra("ismyself", ismyself);
                request(SELECT_Week_MicroClass, true);
                break;
            // Only stores the new status; the homework list reloads with it in onResume, which
            // Android runs after this result is delivered.
            case 1100:
                status = data.getIntExtra("status", 0);
                break;
        }
        // Passed to the parent for every request code, including codes that this method does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the current filters so the filter screen opens with them already selected.
     */
    private void LoadCheckSelectWeekSubject() {
        Intent intent = new Intent(getActivity(), CheckMySelfWeekSubjectActivity.class);
        intent.putExtra("classid", _ClassId);
        intent.putExtra("gradeid", Gradeid);
        intent.putExtra("subjectid", Subjectid);
        intent.putExtra("versionid", Veversionid);
        intent.putExtra("ismyself", ismyself);
        startActivityForResult(intent, Check_Select_WeekSubject);
    }

    /**
     * Opens the status picker with the current status; its answer comes back as request 1100.
     */
    private void LoadCheckHomeWork() {
        Intent intent = new Intent(getActivity(), StudentHomeWorkCheckStatusActivity.class);
        intent.putExtra("status", status);
        startActivityForResult(intent, 1100);
    }


    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view with a window token; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Two tabs are built: tab 0 is the homework list and tab 1 the micro-classes.
     */
    private void LoadUITabsMenu(View rootView) {
        TabHost tabMenu = (TabHost) rootView.findViewById(R.id.myTabMenusMenu);
        tabMenu.setup();
        View tabMessageView = getActivity().getLayoutInflater().inflate(R.layout.tabhost_tabmini_p_first, null);
        View tabNewsView = getActivity().getLayoutInflater().inflate(R.layout.tabhost_tabmini_p_two, null);
        tabMenu.addTab(tabMenu.newTabSpec("linearlayoutMenuMeesage")
                .setIndicator(tabMessageView)
                .setContent(R.id.linearlayoutMenuMeesage));
        tabMenu.addTab(tabMenu.newTabSpec("linearlayoutMenuNews")
                .setIndicator(tabNewsView)
                .setContent(R.id.linearlayoutMenuNews));
        // The tab is selected before the listener is registered, so no load starts here; the first
        // homework load comes from onResume.
        tabMenu.setCurrentTab(0);
        tabMenu.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Returning to the homework tab reloads page 1 and sets the header to open the
                // status screen.
                if (tabId.equals("linearlayoutMenuMeesage")) {
                    isresponse = false;
                    ishomeworksecondresponse = false;
                    _indexcount = 1;
                    request(Select_Teacher_HomeWork, true);
                    materialRefreshLayout.finishRefresh();
                } else {
                    // Opening the micro-class tab loads its first page; this tab has no other
                    // initial load.
                    isresponse = true;
                    _indexmediacount = 1;
                    ismediasecondresponse = false;
                    request(SELECT_Week_MicroClass, true);
                    if (fileclassmenu != null) {
                        if (fileclassmenu.isShowing()) {
                            fileclassmenu.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each resume reloads the homework list from page 1, replacing it, which also applies a status
     * chosen on the status screen.
     */
    @Override
    public void onResume() {
        ishomeworksecondresponse = false;
        _indexcount = 1;
        request(Select_Teacher_HomeWork, true);
        materialRefreshLayout.finishRefresh();
        super.onResume();
    }

    /**
     * Each visibility change, shown or hidden, dismisses the popup if it is showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fileclassmenu != null) {
            if (fileclassmenu.isShowing()) {
                fileclassmenu.dismiss();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        hintKbTwo();
        super.onDestroy();
    }
}
