/*
 * Shows a paged grid of one class's photo albums. It also lets the user switch class, open or add
 * an album, and delete albums in a multi-select mode. The class list and login token come from
 * SharedPreferences. Album pages and deletes go through request() codes that doInBackground turns
 * into server calls, and the results are handled in onSuccess or onFailure. A first page replaces
 * the grid and gets an "add album" placeholder row at index 0, while later pages are appended
 * through a Handler. The listeners, the adapter and the response handlers share the paging state,
 * the delete-mode state and the album list, so every path that switches class or reloads resets
 * them together.
 */
package cn.rongcloud.schooltree.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.ClassPhotosResponse;
import cn.rongcloud.schooltree.server.response.DeleteClassPhotoResponse;
import cn.rongcloud.schooltree.server.response.PhotoPagedRowsInfo;
import cn.rongcloud.schooltree.server.response.StudyClassOrMemberInfo;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.IsMasterClassListAdapter;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.DeleteBottomMenuDialog;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeacherClassPhotoListActivity extends PublicBaseActivity {

    GridView photoGirdView = null;
    PhotoGridViewAdapter adapter;
    IsMasterClassListAdapter classadapter;
    /**
     * Request code for fetching one page of albums; doInBackground and onSuccess both switch on
     * it.
     */
    private final int Select_Photos_List = 35;
    /**
     * Login token read from the "config" preferences in onCreate and passed with every server
     * call.
     */
    String Token;
    /**
     * Id of the class whose albums are shown; when it is null onCreate sends no first request.
     */
    String ClassId = null;

    private DeleteBottomMenuDialog dialog;
    /**
     * Classes decoded from the "loaddatalist" cache; an empty list disables the class picker,
     * adding albums, refreshing and load-more.
     */
    List<StudyClassOrMemberInfo> classInfoPesponses = new ArrayList<>();
    PopupWindow fileclassmenu = null;
    PopupWindow classphotomenu = null;
    /**
     * Holds the "add album" placeholder row built for the latest non-empty first page.
     */
    PhotoPagedRowsInfo photoinfo = null;
    String ClassName = "";
    ImageView classphtot_more_add = null;
    /**
     * Album ids ticked for deletion, kept in step by CheckDeleteOnChangeListener and sent as they
     * are by the delete request.
     */
    List<String> check_delete_list = new ArrayList<>();
    /**
     * Request code for deleting every album id in check_delete_list.
     */
    final int Delete_Class_Photos = 36;
    /**
     * Albums in the grid, placeholder included; after a first page it is the same list object the
     * adapter holds, so appends through setData grow it too.
     */
    List<PhotoPagedRowsInfo> Infosphotos = new ArrayList<>();

    MaterialRefreshLayout materialRefreshLayout;
    LinearLayout LinearLayoutDeletePhotos = null;
    Button BtnDeletePhototsCancel = null;

    /**
     * False means the next list response replaces the grid; true, set only by load-more, means its
     * rows are appended.
     */
    boolean issecondrespon = false;
    /**
     * One-based page number to request next; onSuccess moves it using the server's paging fields.
     */
    int currentindex = 1;

    /**
     * Delete-mode flag, read by getView for checkbox visibility and by ChooseClick to choose
     * between ticking a tile and opening it.
     */
    boolean ischeckdelete = false;
    /**
     * Copied from the current class's isMaster flag; when true, every album shows a checkbox in
     * delete mode, not only the user's own.
     */
    boolean isdeletemaster = false;

    TextView TxtCurrentClassFile;
    TextView TxtStudentCurrentClassFile;
    Button ButDeletePhotots;


    TextView mNoDataView;

    /**
     * The "config" preferences, source of the token, roletype and userid.
     */
    private SharedPreferences sp;
    /**
     * Preferences holding the cached class list and, under "loadphotolist", the last non-empty
     * first page of albums; edit writes to them.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_photo_list);
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mHeadLayout.setVisibility(View.GONE);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        photoGirdView = (GridView) findViewById(R.id.photoGirdView);

        TxtCurrentClassFile = (TextView) super.findViewById(R.id.TxtCurrentClassFile);
        TxtStudentCurrentClassFile = (TextView) findViewById(R.id.TxtStudentCurrentClassFile);

        LinearLayoutDeletePhotos = (LinearLayout) super.findViewById(R.id.LinearLayoutDeletePhotos);

        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        ButDeletePhotots = (Button) findViewById(R.id.ButDeletePhotots);

        BtnDeletePhototsCancel = (Button) findViewById(R.id.BtnDeletePhototsCancel);

        //获取本地缓存
        mySharedPreferences = getSharedPreferences("loaddatalist",
                MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        try {

            // If decoding the cached class list throws, classInfoPesponses keeps its empty initial
            // list.
            classInfoPesponses = (List<StudyClassOrMemberInfo>) SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("myallclassList", ""));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        ClassId = intent.getStringExtra("ClassPhotoId");
        ClassName = intent.getStringExtra("ClassName");

        // With no class passed in the intent, the first cached class is used and marked selected,
        // so the class picker shows it as current.
        if (TextUtils.isEmpty(ClassId) && TextUtils.isEmpty(ClassName)) {
            if (classInfoPesponses.size() > 0) {
                ClassId = classInfoPesponses.get(0).getId();
                ClassName = classInfoPesponses.get(0).getName();
                isdeletemaster = classInfoPesponses.get(0).isMaster();
                classInfoPesponses.get(0).setSelected(true);
            }
        }
        Token = sp.getString("token", "");
        TxtCurrentClassFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker only opens when there are cached classes to list.
                if (classInfoPesponses.size() > 0) {
                    InuitDownBooksSubitemTypeMenus();
                }

            }
        });
        classphtot_more_add = (ImageView) findViewById(R.id.classphtot_more_add);
        classphtot_more_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InuitClassPhotoMenus();
            }
        });


        ButDeletePhotots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs at least one ticked album, and the request is sent only after the
                // user confirms.
                if (check_delete_list.size() > 0)
                    DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否删除相册？", new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void executeEvent() {

                            request(Delete_Class_Photos, true);
                        }

                        @Override
                        public void executeEditEvent(String editText) {

                        }

                        @Override
                        public void updatePassword(String oldPassword, String newPassword) {

                        }
                    });
                else
                    NToast.shortToast(mContext, "请选择至少删除一个相册");


            }
        });

        BtnDeletePhototsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving delete mode clears every album's flag and rebuilds the adapter so
                // getView hides all checkboxes; check_delete_list is emptied only when delete mode
                // is entered again.
                for (PhotoPagedRowsInfo photoPagedRowsInfo : Infosphotos) {
                    photoPagedRowsInfo.setCheck(false);
                }
                ischeckdelete = false;
                LinearLayoutDeletePhotos.setVisibility(View.GONE);
                adapter = new PhotoGridViewAdapter(TeacherClassPhotoListActivity.this, Infosphotos);
                photoGirdView.setAdapter(adapter);

            }
        });

        ImageView imgback = (ImageView) findViewById(R.id.btn_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherClassPhotoListActivity.this.finish();
            }
        });

        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts from page 1 in replace mode and leaves delete mode; the
                // spinner is closed at once, without waiting for the response.
                if (classInfoPesponses.size() > 0) {
                    issecondrespon = false;
                    currentindex = 1;
                    ischeckdelete = false;
                    LinearLayoutDeletePhotos.setVisibility(View.GONE);
                    request(Select_Photos_List, true);
                }
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                if (classInfoPesponses.size() > 0) {

                    // Load-more waits one second, then asks for page currentindex in append mode;
                    // the footer spinner is closed at once, before that request is even sent.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            issecondrespon = true;
                            request(Select_Photos_List, true);
                        }
                    }, 1000);

                }

                materialRefreshLayout.finishRefreshLoadMore();
            }
        });


        int roletype = sp.getInt("roletype", 0);
        // Role types 2 and 4 hide the clickable class label and show the other label instead, so
        // those users get no class picker.
        if (roletype == 2 || roletype == 4) {
            TxtCurrentClassFile.setVisibility(View.GONE);
            TxtStudentCurrentClassFile.setVisibility(View.VISIBLE);
        }
        try {

            // Without a class id no first page is requested and the grid stays empty.
            if (ClassId != null) {
                request(Select_Photos_List, true);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the drop-down with "add album" and "delete albums" and shows it under the more icon;
     * each call creates a new PopupWindow.
     */
    private void InuitClassPhotoMenus() {
        classphotomenu = new PopupWindow();
        if (classphotomenu != null && classphotomenu.isShowing()) {
            classphotomenu.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //使用布局填充器，将定义好的布局xml文件填充为View
        View popupWindow = inflater.inflate(R.layout.add_class_photo_window_add, null);
        //给窗口设置View
        classphotomenu.setContentView(popupWindow);
        //给窗口设置宽度
        classphotomenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //给窗口设置高度
        classphotomenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        classphotomenu.setFocusable(true);
        classphotomenu.setOutsideTouchable(true);
        classphotomenu.update();
        ColorDrawable dw = new ColorDrawable(0x00);
        classphotomenu.setBackgroundDrawable(dw);
        classphotomenu.setAnimationStyle(R.style.AnimationPreview);
        classphotomenu.showAsDropDown(classphtot_more_add, 0, 0);
        RelativeLayout re_add_photo = (RelativeLayout) popupWindow.findViewById(R.id.re_add_photo);
        RelativeLayout re_delete_class_photo = (RelativeLayout) popupWindow.findViewById(R.id.re_delete_class_photo);

        re_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs a class; the add screen is started with request code 88, so
                // onActivityResult reloads the list when it returns.
                if (classInfoPesponses.size() > 0) {
                    Intent intent = new Intent(TeacherClassPhotoListActivity.this, TeacherAddClassPhotoActivity.class);
                    intent.putExtra("ClassPhotoId", ClassId);
                    intent.putExtra("ClassName", ClassName);
                    startActivityForResult(intent, 88);
                    classphotomenu.dismiss();
                } else {
                    NToast.shortToast(mContext, "请先安排班级");
                }

            }
        });

        re_delete_class_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode opens only if the stored userid owns at least one album; the scan
                // starts at index 1 to skip the placeholder row at 0.
                isshowopendelete = false;
                for (int i = 1; i < Infosphotos.size(); i++) {
                    if (Infosphotos.get(i).getUserId().equals(sp.getString("userid", ""))) {
                        isshowopendelete = true;
                    }
                }
                if (isshowopendelete) {
                    if (classInfoPesponses.size() > 0) {
                        // Every album is flagged, the tick list is emptied and the adapter is
                        // rebuilt, so getView shows checkboxes by its delete-mode rules.
                        for (PhotoPagedRowsInfo photoPagedRowsInfo : Infosphotos) {
                            photoPagedRowsInfo.setCheck(true);
                        }
                        ischeckdelete = true;
                        check_delete_list.clear();
                        LinearLayoutDeletePhotos.setVisibility(View.VISIBLE);
                        adapter = new PhotoGridViewAdapter(TeacherClassPhotoListActivity.this, Infosphotos);
                        photoGirdView.setAdapter(adapter);
                        if (classphotomenu != null && classphotomenu.isShowing()) {
                            classphotomenu.dismiss();
                        }
                        if (fileclassmenu != null && fileclassmenu.isShowing()) {
                            fileclassmenu.dismiss();
                        }
                    } else {
                        NToast.shortToast(mContext, "请先安排班级");

                        if (classphotomenu != null && classphotomenu.isShowing()) {
                            classphotomenu.dismiss();
                        }
                        if (fileclassmenu != null && fileclassmenu.isShowing()) {
                            fileclassmenu.dismiss();
                        }
                    }
                } else {

                    if (classphotomenu != null && classphotomenu.isShowing()) {
                        classphotomenu.dismiss();
                    }
                    if (fileclassmenu != null && fileclassmenu.isShowing()) {
                        fileclassmenu.dismiss();
                    }
                    NToast.shortToast(mContext, "没有要删除的相册");
                }
            }
        });

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Runs the server call for a request code: either page currentindex of ClassId's albums at
        // 15 per page, or deletion of every id in check_delete_list. Other codes go to the base
        // class.
        switch (requestCode) {
            case Select_Photos_List:
                return action.GetSelectClassPhotosList(Token, ClassId, currentindex, 15);
            case Delete_Class_Photos:
                return action.DeleteClassPhotos(Token, check_delete_list);

        }
        return super.doInBackground(requestCode, id);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        ClassPhotosResponse userResponse1;
        DeleteClassPhotoResponse deleteClassPhotoResponse1;
        if (result != null) {
            switch (requestCode) {
                case Select_Photos_List:
                    userResponse1 = (ClassPhotosResponse) result;
                    if (null == userResponse1) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        LoadDialog.dismiss(mContext);
                        Intent intenterror = new Intent(TeacherClassPhotoListActivity.this, LoginActivity.class);
                        startActivity(intenterror);
                        finish();
                        break;
                    }
                    // An empty code means success; any other code is handled in the else branch
                    // below.
                    if (userResponse1.getCode().equals("")) {
                        // A response is treated as a first page when replace mode is set or when
                        // no adapter exists yet, even if load-more asked for it.
                        if (!issecondrespon || adapter == null) {
                            if (userResponse1.getData().getPagedRows().size() > 0) {
                                // The placeholder has isDefalut set, an empty create time and no
                                // logo; getView draws it as the add tile and ChooseClick opens the
                                // add screen for it.
                                photoinfo = new PhotoPagedRowsInfo();
                                photoinfo.setClassId("0");
                                photoinfo.setName("新增相册");
                                photoinfo.setCreateTime("");
                                photoinfo.setDefalut(true);
                                userResponse1.getData().getPagedRows().add(0, photoinfo);
                                adapter = new PhotoGridViewAdapter(TeacherClassPhotoListActivity.this, userResponse1.getData().getPagedRows());
                                photoGirdView.setAdapter(adapter);
                                Infosphotos = userResponse1.getData().getPagedRows();
                                // When pages remain, the next request asks for the following page;
                                // on the last page currentindex stays put, so a later load-more
                                // asks for that page again.
                                if (userResponse1.getData().getPagedCount() > userResponse1.getData().getPagedIndex()) {
                                    currentindex = userResponse1.getData().getPagedIndex() + 1;
                                } else {
                                    currentindex = userResponse1.getData().getPagedIndex();
                                }
                                mNoDataView.setVisibility(View.GONE);
                                try {
                                    // Each non-empty first page loaded replaces the cached one,
                                    // placeholder included.
                                    String SearchClassPhotoListJson = SharedPreferencesListSave.SceneList2String(userResponse1.getData().getPagedRows());
                                    edit.putString("loadphotolist", SearchClassPhotoListJson);
                                    edit.commit();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // An empty first page still replaces the grid, without a
                                // placeholder, and shows the no-data text.
                                Infosphotos = userResponse1.getData().getPagedRows();
                                adapter = new PhotoGridViewAdapter(TeacherClassPhotoListActivity.this, userResponse1.getData().getPagedRows());
                                photoGirdView.setAdapter(adapter);
                                mNoDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (userResponse1.getData().getPagedRows().size() > 0) {
                                // While more pages remain, the next page is queued and the
                                // returned rows are appended.
                                if (userResponse1.getData().getPagedCount() > userResponse1.getData().getPagedIndex()) {
                                    currentindex = userResponse1.getData().getPagedIndex() + 1;
                                    addMoreData(userResponse1.getData().getPagedRows());
                                } else {
                                    if (userResponse1.getData().getPagedCount() == userResponse1.getData().getPagedIndex()) {
                                        // The placeholder is not counted, hence the minus one.
                                        // Worked case, 20 albums at 15 per page: the first page
                                        // leaves 16 entries and currentindex 2. Page 2 returns 5
                                        // rows with pagedCount equal to pagedIndex; 16 minus 1 is
                                        // 15, not 20, so the rows are appended, making 21. Another
                                        // load-more fetches page 2 again; 21 minus 1 equals 20, so
                                        // nothing is added.
                                        if (Infosphotos.size() - 1 == userResponse1.getData().getTotalCount()) {
                                            break;
                                        } else {
                                            currentindex = userResponse1.getData().getPagedIndex();
                                            addMoreData(userResponse1.getData().getPagedRows());
                                        }
                                    } else {
                                        // A pagedIndex beyond pagedCount still appends the rows
                                        // and keeps currentindex on the returned page.
                                        currentindex = userResponse1.getData().getPagedIndex();
                                        addMoreData(userResponse1.getData().getPagedRows());
                                    }

                                }
                            }
                        }

                    } else {
                        NToast.shortToast(mContext, getString(R.string.reponse_data_photo_list));
                        // A non-empty code counts as failure and is only reported.
                    }
                    break;
                case Delete_Class_Photos:
                    deleteClassPhotoResponse1 = (DeleteClassPhotoResponse) result;
                    // A null delete response opens the login screen; unlike the list case, this
                    // activity is not finished.
                    if (deleteClassPhotoResponse1 == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        Intent intent = new Intent(TeacherClassPhotoListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // After a successful delete the list reloads from page 1 in replace mode,
                        // which rebuilds the grid without the removed albums.
                        if (deleteClassPhotoResponse1.getCode().equals("")) {
                            NToast.shortToast(mContext, getString(R.string.portrait_delete_classphoto_success));
                            ischeckdelete = false;
                            issecondrespon = false;
                            currentindex = 1;
                            request(Select_Photos_List, true);
                        } else {
                            NToast.shortToast(mContext, getString(R.string.portrait_delete_classphoto_fail));
                            // A failed delete leaves delete mode as Cancel does, so taps open
                            // albums again.
                            for (PhotoPagedRowsInfo photoPagedRowsInfo : Infosphotos) {
                                photoPagedRowsInfo.setCheck(false);
                            }
                            ischeckdelete = false;
                            adapter = new PhotoGridViewAdapter(TeacherClassPhotoListActivity.this, Infosphotos);
                            photoGirdView.setAdapter(adapter);
                        }
                    }
                    // The delete bar is hidden after any delete response, success or not.
                    LinearLayoutDeletePhotos.setVisibility(View.GONE);
                    break;

            }
        }
        super.onSuccess(requestCode, result);

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 shows a message, opens the login screen and finishes this activity; the cache
        // fallback below still runs.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(TeacherClassPhotoListActivity.this, LoginActivity.class));
            finish();
        }
        // The loading dialog is dismissed here only when the device is offline.
        if (!CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try {
            // Falls back to the cached first page saved by onSuccess, which holds up to 15 albums
            // plus the placeholder. A full 16-entry cache resumes at page 2, and a smaller one at
            // page 1. A decode error or an empty cache leaves the grid as it was.
            List<PhotoPagedRowsInfo> Infosphoto = (List<PhotoPagedRowsInfo>) SharedPreferencesListSave.String2SceneList(mySharedPreferences
                    .getString("loadphotolist", ""));
            if (Infosphoto.size() > 0) {
                if (Infosphoto.size() > 15) {
                    currentindex = 2;
                } else {
                    currentindex = 1;
                }
                adapter = new PhotoGridViewAdapter(TeacherClassPhotoListActivity.this, Infosphoto);
                photoGirdView.setAdapter(adapter);
                Infosphotos = Infosphoto;
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
        super.onFailure(requestCode, state, result);
    }


    /**
     * Grid adapter over a list it does not copy, so rows added through setData also show up in any
     * field holding that same list. It draws the album tiles and wires each tile's click and
     * checkbox to its row position.
     */
    private class PhotoGridViewAdapter extends BaseAdapter {
        private Context context;

        public PhotoGridViewAdapter(Context context, List<PhotoPagedRowsInfo> _listinfo) {
            this.context = context;
            this._Infos = _listinfo;
        }

        public List<PhotoPagedRowsInfo> _Infos;

        @Override
        public int getCount() {
            if (_Infos == null) {
                return 0;
            } else {
                return _Infos.size();
            }

        }

        @Override
        public Object getItem(int i) {
            if (_Infos == null) {
                return null;
            } else {
                return _Infos.get(i);

            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Appends the given rows to the shared list and refreshes the grid through the activity's
         * adapter field; mHandler calls it on the main thread.
         */
        public void setData(ArrayList<PhotoPagedRowsInfo> _viewInfo) {
            for (int index = 0; index < _viewInfo.size(); index++) {
                _Infos.add(_viewInfo.get(index));
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rebinds a tile, reusing the holder when the view is recycled, then sets listeners,
            // text, image and checkbox from the row at position i.
            LayoutInflater mInflater = LayoutInflater.from(context);
            sViewHolder hold;
            if (view == null) {
                view = mInflater.inflate(R.layout.activity_teacher_class_photo_list_item, null);
                hold = new sViewHolder(i);
                hold.TxtName = (TextView) view.findViewById(R.id.TxtName);
                hold.ImgViewBookName = (ImageView) view.findViewById(R.id.img_my_portrait);
                hold.isDeleteCheck = (CheckBox) view.findViewById(R.id.isDeleteCheck);
                hold.TxtClass = (TextView) view.findViewById(R.id.TxtClass);
                hold.TxtSumPhoto = (TextView) view.findViewById(R.id.TxtSumPhoto);
                hold.TxtTime = (TextView) view.findViewById(R.id.TxtTime);
                hold.LinearLayoutphoto = (LinearLayout) view.findViewById(R.id.LinearLayoutphoto);

                hold.isDeleteCheck = (CheckBox) view.findViewById(R.id.isDeleteCheck);

                view.setTag(hold);

            } else {
                hold = (sViewHolder) view.getTag();
            }
            // The position is bound on every call, so a recycled view points at its current row.
            hold.LinearLayoutphoto.setOnClickListener(new ChooseClick(i));
            hold.isDeleteCheck.setOnCheckedChangeListener(new CheckDeleteOnChangeListener(i));
            try {
                // Names of 20 characters or more are cut to their first 20; a null name throws and
                // leaves the label empty.
                if (_Infos.get(i).getName().length() >= 20) {
                    hold.TxtName.setText(_Infos.get(i).getName().substring(0, 20));
                } else {
                    hold.TxtName.setText(_Infos.get(i).getName());
                }
            } catch (Exception ex) {
                hold.TxtName.setText("");
            }

            hold.TxtClass.setText(_Infos.get(i).getUserName());

            if (_Infos.get(i).getTotal() == 0) {
                hold.TxtSumPhoto.setText("共0张");
            } else {
                hold.TxtSumPhoto.setText("共" + _Infos.get(i).getTotal() + "张");
            }

            // The 'T' in a create time becomes a space and the text is cut to 16 characters, so a
            // yyyy-MM-ddTHH:mm:ss value shows as yyyy-MM-dd HH:mm. A non-empty time needs at least
            // 16 characters.
            if (_Infos.get(i).getCreateTime().equals("")) {
                hold.TxtTime.setText("");
            } else {
                String updatetime = _Infos.get(i).getCreateTime().replace('T', ' ');

                hold.TxtTime.setText(updatetime.substring(0, 16));
            }
            if (_Infos.get(i).isDefalut()) {
                // A recycled cell may still hold another album's logo, so it is cleared first.
                ImageLoader.getInstance().cancelDisplayTask(hold.ImgViewBookName);
                hold.ImgViewBookName.setImageBitmap(null);
                hold.ImgViewBookName.setBackgroundResource(R.mipmap.class_photo_add);
            } else {
                // A real album first shows the default face image, then ImageLoader loads its logo
                // from the URL that SrtParser.GetURLString builds.
                hold.ImgViewBookName.setTag(SrtParser.GetURLString(_Infos.get(i).getLogo()));
                hold.ImgViewBookName.setImageResource(R.mipmap.class_photo_face);
                if (hold.ImgViewBookName.getTag() != null && hold.ImgViewBookName.getTag().equals(SrtParser.GetURLString(_Infos.get(i).getLogo())))
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(i).getLogo()), hold.ImgViewBookName);
            }
            // Checkbox rules: never on the placeholder and none outside delete mode. In delete
            // mode a class master sees all of them; other users see them only on albums still
            // flagged and owned by the stored userid.
            if (_Infos.get(i).isDefalut()) {
                hold.isDeleteCheck.setVisibility(View.GONE);
            } else {
                if (ischeckdelete) {
                    if (isdeletemaster) {
                        hold.isDeleteCheck.setVisibility(View.VISIBLE);
                    } else {
                        if (_Infos.get(i).isCheck() && _Infos.get(i).getUserId().equals(sp.getString("userid", ""))) {
                            hold.isDeleteCheck.setVisibility(View.VISIBLE);
                        } else {
                            hold.isDeleteCheck.setVisibility(View.GONE);
                        }
                    }

                } else {
                    hold.isDeleteCheck.setVisibility(View.GONE);
                }
            }


            return view;
        }

        /**
         * Holder stored as the row view's tag so recycled views skip the lookups; _index keeps
         * only the position the view was first inflated for.
         */
        private class sViewHolder {
            public sViewHolder(int index) {
                _index = index;
            }

            int _index;
            TextView TxtName;
            LinearLayout LinearLayoutphoto;
            ImageView ImgViewBookName;
            TextView TxtClass;
            TextView TxtSumPhoto;
            TextView TxtTime;
            CheckBox isDeleteCheck;

        }


        private class CheckDeleteOnChangeListener implements CompoundButton.OnCheckedChangeListener {
            int index;

            public CheckDeleteOnChangeListener(int _index) {
                this.index = _index;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking adds the album id, and unticking removes one occurrence of it through
                // ArrayList.remove(Object).
                if (buttonView.isChecked()) {
                    check_delete_list.add(_Infos.get(index).getId());
                } else {
                    check_delete_list.remove(_Infos.get(index).getId());

                }
            }
        }


        /**
         * Tile click: in delete mode it toggles selection; otherwise it opens the album or, for
         * the placeholder, the add screen.
         */
        private class ChooseClick implements View.OnClickListener {
            int index = 0;

            public ChooseClick(int index) {
                this.index = index;
            }

            CheckBox _checkBox;

            @Override
            public void onClick(View v) {
                TeacherClassPhotoListActivity.PhotoGridViewAdapter.sViewHolder hold = (TeacherClassPhotoListActivity.PhotoGridViewAdapter.sViewHolder) v.getTag();
                if (ischeckdelete) {
                    // The flag set on entering delete mode acts as "next tap ticks": a flagged
                    // album is ticked and unflagged, and an unflagged one is unticked and flagged
                    // again. Each change of the box fires CheckDeleteOnChangeListener, which
                    // updates the id list.
                    if (_Infos.get(index).isCheck()) {
                        hold.isDeleteCheck.setChecked(true);
                        _Infos.get(index).setCheck(false);
                    } else {
                        if (!_Infos.get(index).isCheck()) {
                            hold.isDeleteCheck.setChecked(false);
                            _Infos.get(index).setCheck(true);
                        }
                    }


                } else {

                    // The placeholder opens the add screen with code 88 and no extras;
                    // onActivityResult then falls back to the first cached class when no class
                    // comes back.
                    if (_Infos.get(index).isDefalut()) {
                        Intent intent = new Intent(TeacherClassPhotoListActivity.this, TeacherAddClassPhotoActivity.class);
                        startActivityForResult(intent, 88);
                    } else {
                        // Opening an album passes its id, its name and the master flag to the
                        // photo list screen.
                        Intent intent = new Intent(TeacherClassPhotoListActivity.this, PhotosListActivity.class);
                        intent.putExtra("ClassPhotoId", _Infos.get(index).getId());
                        intent.putExtra("ClassName", _Infos.get(index).getName());
                        intent.putExtra("isdeletemaster", isdeletemaster);
                        startActivity(intent);
                    }

                }
            }
        }
    }


    /**
     * Hands the rows to mHandler from a new thread; handleMessage then appends them with
     * adapter.setData on the thread that owns mHandler.
     */
    private void addMoreData(final List<PhotoPagedRowsInfo> _listinfo) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = _listinfo;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setData((ArrayList<PhotoPagedRowsInfo>) msg.obj);

        }
    };

    boolean isshowopendelete = false;

    /**
     * Builds the class picker under the current-class label from classInfoPesponses, first syncing
     * ClassId to the entry marked selected.
     */
    private void InuitDownBooksSubitemTypeMenus() {
        fileclassmenu = new PopupWindow();
        if (fileclassmenu != null && fileclassmenu.isShowing()) {
            fileclassmenu.dismiss();
        }
        View downview = getLayoutInflater().inflate(R.layout.activity_current_menu_list, null);
        fileclassmenu.setContentView(downview);
        fileclassmenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fileclassmenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fileclassmenu.setFocusable(true);
        fileclassmenu.setOutsideTouchable(true);
        fileclassmenu.update();
        ColorDrawable dw = new ColorDrawable(0x00);
        fileclassmenu.setBackgroundDrawable(dw);
        fileclassmenu.setAnimationStyle(R.style.AnimationPreview);
        ListView lv = (ListView) downview.findViewById(R.id.menu_listView2);
        for (StudyClassOrMemberInfo schoolStageInfo : classInfoPesponses) {
            if (schoolStageInfo.isSelected()) {
                ClassId = schoolStageInfo.getId();
            }
        }

        classadapter = new IsMasterClassListAdapter(this);
        classadapter.setList(classInfoPesponses);
        lv.setAdapter(classadapter);
        fileclassmenu.showAsDropDown(TxtCurrentClassFile, 0, 20);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Choosing a class marks it in the adapter, closes both menus and takes its master
                // flag. It then reloads that class's albums from page 1 in replace mode, with
                // delete mode off.
                classadapter.select(position);
                StudyClassOrMemberInfo info = (StudyClassOrMemberInfo) classadapter.getItem(position);
                LinearLayoutDeletePhotos.setVisibility(View.GONE);
                if (fileclassmenu != null && fileclassmenu.isShowing()) {
                    fileclassmenu.dismiss();
                }
                if (classphotomenu != null && classphotomenu.isShowing()) {
                    classphotomenu.dismiss();
                }
                isdeletemaster = info.isMaster();
                issecondrespon = false;
                currentindex = 1;
                ischeckdelete = false;
                try {
                    // ClassId is read by position from classInfoPesponses, the same list given to
                    // the picker adapter; any exception is swallowed and no request is sent.
                    ClassId = classInfoPesponses.get(position).getId();
                    request(Select_Photos_List, true);
                } catch (Exception ex) {

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 88 is the add-album screen. When the result carries neither an id nor a
        // name, the first cached class is reloaded. Otherwise the returned class is reloaded from
        // page 1, so a new album shows at once.
        if (requestCode == 88 && data != null) {
            ClassId = data.getStringExtra("ClassPhotoId");
            ClassName = data.getStringExtra("ClassName");
            if (TextUtils.isEmpty(ClassId) && TextUtils.isEmpty(ClassName)) {
                if (classInfoPesponses.size() > 0) {
                    ClassId = classInfoPesponses.get(0).getId();
                    ClassName = classInfoPesponses.get(0).getName();
                    issecondrespon = false;
                    currentindex = 1;
                    request(Select_Photos_List, true);
                } else {
                    ClassId = null;
                }
            } else {
                issecondrespon = false;
                currentindex = 1;
                request(Select_Photos_List, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
