/*
 * Shows a paged list of one class's files and deletes a file after the user confirms in a dialog.
 * Work runs through the base activity's request cycle, where doInBackground and onSuccess switch
 * on two request codes: one fetches a page of 15 rows and the other deletes the ids held in
 * FileIds. A pull-down refresh or a successful delete reloads from page 1 and rebuilds the
 * adapter. A pull-up load-more appends the next page through mHandler. The first page of each
 * class is cached in SharedPreferences, and a failed request shows that cache instead.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.ClassFileResponse;
import cn.rongcloud.schooltree.server.response.DeleteClassFileResponse;
import cn.rongcloud.schooltree.server.response.PagedRowsInfo;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理界面，用于删除文件
 */
public class DeleteClassFileActivity extends PublicBaseActivity {
    /**
     * Session token read from the "config" preferences in onCreate; both server calls send it.
     */
    private String Token;
    private SharedPreferences sp;
    /**
     * Class id from the "ClassPId" intent extra; it selects the server list and is also the suffix
     * of this class's cache key.
     */
    private String ClassId;
    ListView filesGirdView;
    /**
     * Preferences file "loaddatalist", which holds the cached first page per class under
     * "loaddeletefilelist" plus ClassId; edit is its writer.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    FileGridViewAdapter adapter;
    TextView mNoDataView;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Empty list given to the first adapter so the list can be drawn before the first page
     * arrives; a confirmed delete also removes its row from here.
     */
    List<PagedRowsInfo> deletelist = new ArrayList<PagedRowsInfo>();

    /**
     * Request code for the delete call; it must differ from All_Class_File so that doInBackground
     * and onSuccess pick the right branch.
     */
    final int Delete_Class_File = 100;
    /**
     * Ids sent with the delete request; each confirmed delete adds one id before the request
     * starts.
     */
    List<String> FileIds = new ArrayList<String>();
    /**
     * Request code for fetching one page of the class's files.
     */
    private final int All_Class_File = 22;
    /**
     * False means the next page result replaces the list (first load, refresh, after a delete);
     * true means it is appended (load-more).
     */
    boolean ishomeworksecondresponse = false;
    /**
     * Comes from the "isSelf" intent extra, true when the extra is absent, and is passed unchanged
     * to the list request.
     */
    boolean isSelf = true;
    /**
     * 1-based page number sent with the next list request; onSuccess moves it from the page index
     * in each response, and onFailure sets it from the cache size.
     */
    int currentindex = 1;
    /**
     * Rows of the last first-page load; on the last page its size is compared with the server's
     * total count before more rows are appended.
     */
    ArrayList<PagedRowsInfo> infosearchlist = new ArrayList<PagedRowsInfo>();
    /**
     * Created on the main thread, so addMoreData's background thread can post a page here and the
     * rows are appended to the adapter on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            adapter.setData((ArrayList<PagedRowsInfo>) msg.obj);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("管理文件");
        TextView txtaddhomework = (TextView) findViewById(R.id.AddSubimtHomeWork);
        txtaddhomework.setVisibility(View.GONE);
        mySharedPreferences = getSharedPreferences("loaddatalist",
                MODE_PRIVATE);
        edit = mySharedPreferences.edit();

        ((ImageView) findViewById(R.id.activity_selectimg_send)).setVisibility(View.INVISIBLE);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        setContentView(R.layout.activity_delete_class_file);

        //获取Token值
        Token = sp.getString("token", "");
        //获取ClassId
        ClassId = getIntent().getStringExtra("ClassPId");

        isSelf = getIntent().getBooleanExtra("isSelf", isSelf);

        filesGirdView = (ListView) findViewById(R.id.filesGirdView);
        // Until the first page arrives, the list is bound to the empty deletelist.
        adapter = new FileGridViewAdapter(this, deletelist);
        filesGirdView.setAdapter(adapter);
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Refresh goes back to page 1 in replace mode, so the result builds a new adapter
                // and rewrites the cache.
                ishomeworksecondresponse = false;
                currentindex = 1;
                request(All_Class_File, true);
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more waits 1000 ms, then switches to append mode and requests the page
                // number currentindex holds now.
                Handler ha = new Handler();
                ha.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ishomeworksecondresponse = true;
                        request(All_Class_File, true);
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });
        // First load: page 1 in replace mode, since ishomeworksecondresponse starts false.
        request(All_Class_File, true);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Maps each request code to its server call; the list call asks for page currentindex with
        // 15 rows, the same size onFailure uses to decide whether a cached first page is full.
        switch (requestCode) {
            case All_Class_File:
                return action.getDeleteClassFileList(Token, ClassId, isSelf, currentindex, 15);
            case Delete_Class_File:
                return action.DeleteClassFile(Token, FileIds);
        }
        // Any other request code goes to the base activity.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case All_Class_File:
                ClassFileResponse t = (ClassFileResponse) result;
                // A null list result is treated as a lost login: show the error toast, open
                // LoginActivity and close this screen.
                if (t == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(DeleteClassFileActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // A response without a code is shown as its server message.
                    if (t.getCode() == null)
                    {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, t.getMessage());
                    }
                    else
                    {
                        // An empty code means success; any other code falls to the message toast
                        // in the else branch.
                        if (t.getCode().equals("")) {
                            if (!ishomeworksecondresponse) {
                                infosearchlist.clear();
                                if (t.getData().getPagedRows().size() > 0) {
                                    // A new adapter is bound to the server's rows, so later
                                    // load-more pages are added to this list through setData.
                                    adapter = new FileGridViewAdapter(DeleteClassFileActivity.this, t.getData().getPagedRows());
                                    filesGirdView.setAdapter(adapter);
                                    infosearchlist = t.getData().getPagedRows();
                                    // Example: page 1 of 3 sets currentindex to 2; page 3 of 3
                                    // keeps it at 3, so the next load-more asks for the last page
                                    // again.
                                    if (t.getData().getPagedCount() > t.getData().getPagedIndex()) {
                                        currentindex = t.getData().getPagedIndex() + 1;
                                    } else {
                                        currentindex = t.getData().getPagedIndex();
                                    }
                                    mNoDataView.setVisibility(View.GONE);
                                    try
                                    {
                                        // Each first page loaded replaces the cached one for
                                        // its class. onFailure reads this cache as the offline
                                        // fallback.
                                        try {
                                            String todoListStr = SharedPreferencesListSave.SceneList2String(t.getData().getPagedRows());
                                            edit.putString("loaddeletefilelist" + ClassId, todoListStr);
                                            edit.commit();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }catch (Exception e)
                                    {

                                    }

                                } else {
                                    // An empty first page binds an empty adapter and shows the
                                    // no-data view.
                                    adapter = new FileGridViewAdapter(DeleteClassFileActivity.this, t.getData().getPagedRows());
                                    filesGirdView.setAdapter(adapter);
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // In append mode an empty page changes nothing.
                                if (t.getData().getPagedRows().size() > 0) {
                                    // More pages remain: advance currentindex and append this
                                    // page.
                                    if (t.getData().getPagedCount() > t.getData().getPagedIndex()) {
                                        currentindex = t.getData().getPagedIndex() + 1;
                                        addMoreData(t.getData().getPagedRows());
                                    } else {
                                        // On the last page, rows are appended only when
                                        // infosearchlist does not already hold the server's total
                                        // count; currentindex stays on the last page.
                                        if (t.getData().getPagedCount() == t.getData().getPagedIndex()) {
                                            if (infosearchlist.size() != t.getData().getTotalCount()) {
                                                currentindex = t.getData().getPagedIndex();
                                                addMoreData(t.getData().getPagedRows());
                                            }
                                        } else {
                                            // A page index past the page count is taken as it
                                            // stands, and its rows are appended.
                                            currentindex = t.getData().getPagedIndex();
                                            addMoreData(t.getData().getPagedRows());
                                        }
                                    }
                                }

                            }
                        } else {
                            // A non-empty code is a server error: close the loading dialog and
                            // show its message.
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, t.getMessage());
                        }
                    }

                }
                break;
            case Delete_Class_File:
                // A null delete result is handled like a null list result, as a lost login.
                DeleteClassFileResponse r = (DeleteClassFileResponse) result;
                if (r == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(DeleteClassFileActivity.this, LoginActivity.class));
                    finish();
                } else {
                    if ("".equals(r.getCode())) {
                        // A successful delete reloads the list from the server, from page 1.
                        ishomeworksecondresponse = false;
                        currentindex = 1;
                        request(All_Class_File, true);
                        NToast.shortToast(mContext, "文件删除成功");
                    } else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, r.getMessage());
                    }
                }
                // Reached for every delete outcome, so the loading dialog closes whether the
                // delete worked or not.
                LoadDialog.dismiss(mContext);
        }
        // The base activity gets the result after the branch for this request code has run.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The loading dialog is closed here only when there is no network connection.
        if(!CommonUtils.isNetworkConnected(mContext))
        {
            LoadDialog.dismiss(mContext);
        }
        try
        {
            // Any failed request falls back to this class's cached first page, if there is one.
            String key1 = mySharedPreferences.getString("loaddeletefilelist" + ClassId, "");

                // Any decode error is caught below, which leaves the list as it was.
                List<PagedRowsInfo> mmlist =  SharedPreferencesListSave.String2SceneList(key1);
                if(mmlist != null && mmlist.size() > 0)
                {
                    // 15 or more cached rows counts as a full first page, so loading continues
                    // from page 2.
                    if(mmlist.size() >= 15)
                    {
                        currentindex = 2;
                    }
                    else
                    {
                        currentindex = 1;
                    }
                    // Cached rows are shown in a fresh adapter, which replaces whatever list was
                    // bound before.
                    adapter = new FileGridViewAdapter(DeleteClassFileActivity.this,mmlist);
                    filesGirdView.setAdapter(adapter);
                    mNoDataView.setVisibility(View.GONE);
                }
        }catch (Exception ex)
        {

        }

        // The base activity also handles the failure after the cache fallback.
        super.onFailure(requestCode, state, result);
    }

    /**
     * Passes a page to mHandler from a short-lived thread; the rows reach the adapter on the main
     * thread through handleMessage and setData.
     */
    private void addMoreData(final List<PagedRowsInfo> _listinfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = _listinfo;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Holds the views of one list row so that a reused row does not need findViewById again;
     * _index is set only when the row is first inflated.
     */
    class ClassFileViewHolder {
        CheckBox IsCheckDelete;
        TextView TxtFileName;
        ImageView ImgFileImage;
        TextView TxtTime;
        TextView txtFileSize;
        TextView txtTeacherName;
        LinearLayout LinearLayoutOnClickfile;
        ImageView ImgDelete;
        int _index = 0;

        public ClassFileViewHolder(int index) {
            _index = index;
        }
    }

    /**
     * Binds PagedRowsInfo rows to list items and handles each row's delete icon; _Infos is the
     * list it was built with, and setData adds to it in place.
     */
    private class FileGridViewAdapter extends BaseAdapter {
        private Context context;
        public List<PagedRowsInfo> _Infos;

        public FileGridViewAdapter(Context _context, List<PagedRowsInfo> _info) {
            context = _context;
            this._Infos = _info;
        }

        /**
         * Appends each row to _Infos in order, then calls notifyDataSetChanged on the activity's
         * adapter field.
         */
        public void setData(ArrayList<PagedRowsInfo> result) {
            for (int i = 0; i < result.size(); i++) {
                _Infos.add(result.get(i));
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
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
            // The row position is used as its id.
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            ClassFileViewHolder strHolder = null;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // A new row is inflated only when there is no view to reuse; its views are looked up
            // once and kept in a holder stored as the view's tag.
            if (arg1 == null) {
                arg1 = layoutInflater
                        .inflate(
                                R.layout.activity_teacher_delete_class_file_list_item,
                                null);
                strHolder = new ClassFileViewHolder(arg0);

                strHolder.IsCheckDelete = (CheckBox) arg1
                        .findViewById(R.id.IsCheckDelete);

                strHolder.TxtFileName = (TextView) arg1
                        .findViewById(R.id.TxtFileName);
                strHolder.ImgFileImage = (ImageView) arg1
                        .findViewById(R.id.ImgFileImage);
                strHolder.TxtTime = (TextView) arg1.findViewById(R.id.TxtTime);
                strHolder.txtFileSize = (TextView) arg1.findViewById(R.id.txtFileSize);
                strHolder.txtTeacherName = (TextView) arg1.findViewById(R.id.txtTeacherName);
                strHolder.LinearLayoutOnClickfile = (LinearLayout) arg1.findViewById(R.id.LinearLayoutOnClickfile);
                strHolder.ImgDelete = (ImageView) arg1.findViewById(R.id.ImgDelete);
                arg1.setTag(strHolder);
            } else {
                strHolder = (ClassFileViewHolder) arg1.getTag();
            }
            // 复用的行也要绑定当前位置
            strHolder.ImgDelete.setOnClickListener(new DeleteFileChilck(arg0));

            try {
                // The text after the last '/' is shown: "docs/a/notes.png" gives "notes.png", and
                // a name without '/' is kept whole because lastIndexOf returns -1.
                String filename = _Infos
                        .get(arg0)
                        .getFileName()
                        .toString()
                        .substring(_Infos.get(arg0).getFileName().toString().lastIndexOf("/") + 1);

                strHolder.TxtFileName.setText(filename);
                if (filename != null) {
                    // The icon is chosen by substring match, so a name containing ".jpg" anywhere
                    // gets the photo icon; among the image types only ".JPG" is also matched in
                    // upper case.
                    if (filename.contains(".jpg") || filename.contains(".png") || filename.contains(".bmp") || filename.contains(".gif") || filename.contains(".JPG")) {

                        strHolder.ImgFileImage.setBackgroundResource(R.mipmap.photo);
                    } else if (filename.contains(".mp4") || filename.contains(".mp3") || filename.contains(".flv") || filename.contains(".3gp")) {

                        strHolder.ImgFileImage.setBackgroundResource(R.mipmap.video);
                    } else {
                        strHolder.ImgFileImage.setBackgroundResource(R.mipmap.file);
                    }
                }

            } catch (Exception ex) {
                // Any failure while reading the name, such as a null name, leaves the row with a
                // blank file name.
                strHolder.TxtFileName.setText("");
            }

            try {
                String s = _Infos.get(arg0).getCreateTime();
                // A timestamp shaped like "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss";
                // a shorter string throws and is only logged.
                s = s.replace('T', ' ').substring(0, 19);
                strHolder.TxtTime.setText(s);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The size is formatted by the utils CommonUtils helper, not the unit CommonUtils
            // imported at the top.
            strHolder.txtFileSize.setText(cn.rongcloud.schooltree.utils.CommonUtils.FormetFileSize(_Infos.get(arg0).getSize()));
            strHolder.txtTeacherName.setText(_Infos.get(arg0).getUserName());
            return arg1;
        }

        /**
         * Click handler that keeps the row position it was bound with, so the dialog acts on that
         * row of _Infos.
         */
        private class DeleteFileChilck implements View.OnClickListener {

            int index;

            public DeleteFileChilck(int _index) {
                index = _index;
            }

            @Override
            public void onClick(View v) {

                // Nothing happens until the user says yes in the confirmation dialog.
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否要删除文件?", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        // On yes, the file's id is queued for the delete request and its row is
                        // dropped from deletelist; the list itself is reloaded only after the
                        // server reports success.
                        FileIds.add(_Infos.get(index).getId());
                        deletelist.remove(_Infos.get(index));
                        request(Delete_Class_File, true);
                    }

                    @Override
                    public void executeEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPass, String newPass) {

                    }
                });
            }
        }
    }
}
