/*
 * Lets the user pick a class, subject, version and grade filter plus a mine/all choice, and hands
 * those picks back to the caller. onCreate reads the token and builds the views in LoadUI.
 * GetParams then reads the caller's current ids and highlights a toggle, so LoadUI must run before
 * it. A single request fetches four category lists; onSuccess puts an id-0 entry at the front of
 * each, marks the entry matching the incoming id, and binds each list to its grid through its own
 * adapter. Taps on grid items write the chosen id straight into the activity fields, and
 * LoadReturnActivity packs those fields into the result.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.CheckSynCategoryListResponse;
import cn.rongcloud.schooltree.server.response.WeekSubjectInfoDto;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;

import java.util.List;

public class CheckMySelfWeekSubjectActivity extends PublicBaseActivity {

    ImageView btnBack;

    private SharedPreferences sp;
    /**
     * Read once in onCreate from the "config" preferences and sent with the category request; it
     * is empty when no token is stored.
     */
    String Token;
    /**
     * The request code passed to request and matched in doInBackground and onSuccess, so all three
     * places must use this same constant.
     */
    private final int Check_Subject_Class_Type_List = 100;

    /**
     * The current selections, 0 when the caller passes none. The entry added in front of each list
     * also has id 0, so a 0 here selects that entry. They go back to the caller unchanged unless a
     * grid item is tapped.
     */
    int classid = 0;
    int gradeid = 0;
    int subjectid = 0;
    int versionid = 0;
    /**
     * Only decides which toggle background is drawn; it is not returned to the caller.
     */
    boolean ismyself = false;

    TextView TxtMyself;
    TextView TxtAll;
    TextView AddSubimtMedia;
    /**
     * Each adapter's click listener refreshes through one of these fields, so each field must hold
     * the adapter bound to its own grid.
     */
    CheckClassListAdapter adapter;
    CheckSubjectListAdapter adapter1;
    CheckVersionListAdapter adapter2;
    CheckGradeListAdapter adapter3;

    /**
     * The mine/all flag that is actually returned. TxtAll taps set it true and TxtMyself taps set
     * it false; otherwise it keeps the caller's value.
     */
    boolean checkismyself = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_my_self_week_subject_list);

        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        Token = sp.getString("token", "");

        LinearLayout layout_head = (LinearLayout) findViewById(R.id.layout_head);
        layout_head.setVisibility(View.GONE);

        LoadUI();
        GetParams();

        // Starts the category fetch; its outcome arrives in onSuccess or onFailure under this
        // code.
        request(Check_Subject_Class_Type_List, true);

        // Users with roletype 2 or 4 get no TxtMyself toggle, so for them the returned flag can
        // change only through TxtAll.
        int roletype = sp.getInt("roletype", 0);
        if (roletype == 2 || roletype == 4) {
            TxtMyself.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the caller's selections from the intent. It must run after LoadUI because it sets
     * backgrounds on TxtAll and TxtMyself, which LoadUI looks up.
     */
    private void GetParams() {
        classid = getIntent().getIntExtra("classid", 0);
        gradeid = getIntent().getIntExtra("gradeid", 0);
        subjectid = getIntent().getIntExtra("subjectid", 0);
        versionid = getIntent().getIntExtra("versionid", 0);
        ismyself = getIntent().getBooleanExtra("ismyself", ismyself);
        // Both flags read the same extra, using ismyself (still false here) as the default, so a
        // missing extra means false.
        checkismyself = getIntent().getBooleanExtra("ismyself", ismyself);

        // An incoming true highlights TxtAll, which matches TxtAll taps setting checkismyself to
        // true. ismyself ends up false either way, and only one toggle gets its background set
        // here.
        if (ismyself) {
            ismyself = false;
            TxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
        } else {
            ismyself = false;
            TxtMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
        }
    }

    GridView CheckClassGridview;
    GridView CheckSubjectGridview;
    GridView CheckWeekVGridview;
    GridView CheckGradeGridview;

    /**
     * Looks up the four grids and the buttons and wires their click handlers; the adapters are
     * attached later, in onSuccess.
     */
    private void LoadUI() {
        CheckClassGridview = (GridView) findViewById(R.id.CheckClassGridview);
        CheckSubjectGridview = (GridView) findViewById(R.id.CheckSubjectGridview);
        CheckWeekVGridview = (GridView) findViewById(R.id.CheckWeekVGridview);
        CheckGradeGridview = (GridView) findViewById(R.id.CheckGradeGridview);

        AddSubimtMedia = (TextView) findViewById(R.id.AddSubimtMedia);
        // The confirm button returns the current selections through the same path as the back
        // button.
        AddSubimtMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadReturnActivity();
            }
        });

        TxtMyself = (TextView) findViewById(R.id.TxtMyself);
        TxtAll = (TextView) findViewById(R.id.TxtALL);

        // While ismyself is false, this highlights TxtMyself and dims TxtAll.
        TxtMyself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ismyself) {
                    TxtMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                    TxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                    ismyself = false;
                } else {
                    TxtMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                    TxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                    ismyself = true;
                }
                // Whichever branch runs, a tap here makes the returned flag false.
                checkismyself = false;
            }
        });

        TxtAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ismyself) {
                    ismyself = false;
                    TxtMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                    TxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                } else {
                    ismyself = true;
                    TxtMyself.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                    TxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                }
                // Any tap on TxtAll makes the returned flag true.
                checkismyself = true;
            }
        });

        // Back also goes through LoadReturnActivity, so leaving by this button still returns the
        // selections made so far, with result code 12.
        btnBack = (ImageView) super.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadReturnActivity();
            }
        });
    }

    /**
     * Runs the category call for this screen's request code through the inherited action object;
     * any other code is passed to the base class.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Check_Subject_Class_Type_List:
                return action.GetCheckSynCategoryList(Token);
        }
        return super.doInBackground(requestCode, id);
    }

    /**
     * Builds each of the four lists the same way: put an id-0 entry at position 0, check every
     * entry whose id equals the incoming id, then bind a new adapter. For example, classid 0
     * leaves only the added entry checked. With classid 7, the server entry with id 7 is checked,
     * or nothing is checked if no entry has that id. Entries that share an id would all be
     * checked.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Check_Subject_Class_Type_List) {
            CheckSynCategoryListResponse response = (CheckSynCategoryListResponse) result;
            // The grids are filled only when the response code equals the compared value;
            // otherwise they stay empty, and the base class still receives the result.
            if (response.getCode().equals("")) {


                // The response's own list is changed in place and given to the adapter, so the
                // adapter and the response share the same entries and check flags.
                response.getData().getSectionList().add(0, new WeekSubjectInfoDto(0, "全部", false));
                for (WeekSubjectInfoDto t : response.getData().getSectionList()) {
                    if (t.getId() == classid) {
                        t.setIscheck(true);
                    }
                }
                adapter = new CheckClassListAdapter(CheckMySelfWeekSubjectActivity.this, response.getData().getSectionList());
                CheckClassGridview.setAdapter(adapter);


                // Same steps for subjects, matched against subjectid.
                response.getData().getSubjectList().add(0, new WeekSubjectInfoDto(0, "全部", false));
                for (WeekSubjectInfoDto t : response.getData().getSubjectList()) {
                    if (t.getId() == subjectid) {
                        t.setIscheck(true);
                    }
                }
                adapter1 = new CheckSubjectListAdapter(CheckMySelfWeekSubjectActivity.this, response.getData().getSubjectList());
                CheckSubjectGridview.setAdapter(adapter1);


                // Same steps for versions, matched against versionid.
                response.getData().getVersionList().add(0, new WeekSubjectInfoDto(0, "全部", false));
                for (WeekSubjectInfoDto t : response.getData().getVersionList()) {
                    if (t.getId() == versionid) {
                        t.setIscheck(true);
                    }
                }
                adapter2 = new CheckVersionListAdapter(CheckMySelfWeekSubjectActivity.this, response.getData().getVersionList());
                CheckWeekVGridview.setAdapter(adapter2);


                // Same steps for grades, matched against gradeid.
                response.getData().getGradeList().add(0, new WeekSubjectInfoDto(0, "全部", false));
                for (WeekSubjectInfoDto t : response.getData().getGradeList()) {
                    if (t.getId() == gradeid) {
                        t.setIscheck(true);
                    }
                }
                adapter3 = new CheckGradeListAdapter(CheckMySelfWeekSubjectActivity.this, response.getData().getGradeList());
                CheckGradeGridview.setAdapter(adapter3);

            }
        }

        // Reached for every request code, after any grids have been bound.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // For state -999, the user sees the update_pwd_success string, LoginActivity is started
        // and this screen finishes; other states go only to the base class.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        super.onFailure(requestCode, state, result);
    }

    /**
     * Puts the four ids and checkismyself into an intent, sets result code 12 and finishes. The
     * MainActivity target is not started here; the intent only carries the data back to the
     * caller.
     */
    private void LoadReturnActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("classid", classid);
        intent.putExtra("gradeid", gradeid);
        intent.putExtra("subjectid", subjectid);
        intent.putExtra("versionid", versionid);
        // The returned flag is checkismyself, not ismyself.
        intent.putExtra("ismyself", checkismyself);
        setResult(12, intent);
        finish();
    }


    /**
     * Shows the section entries as a grid of labelled buttons where only one can be selected, and
     * writes the tapped entry's id into classid. The other three adapters repeat this code and
     * differ only in the field they write and the adapter field they refresh.
     */
    public class CheckClassListAdapter extends BaseAdapter {
        /**
         * One holder is shared by the whole adapter and reassigned on every getView call, so it is
         * valid only inside that call.
         */
        ViewHolder holder;
        LayoutInflater mInflater;
        Context context;

        List<WeekSubjectInfoDto> checkclass;

        public CheckClassListAdapter(Context context, List<WeekSubjectInfoDto> checkclassrooms) {

            this.context = context;
            this.checkclass = checkclassrooms;

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.checkclass.size();
        }

        @Override
        public Object getItem(int i) {
            return checkclass.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id; the entry's own id is read through getItem.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated and tagged only when no recycled view is offered; otherwise
            // the recycled view's holder is reused.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.the_subject_check_week_item, null);

                holder.TxtShowName = (TextView) view.findViewById(R.id.TxtShowName);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The listener is replaced on every bind because a recycled view may now show a
            // different position; keeping the old one would select the wrong entry.
            holder.TxtShowName.setOnClickListener(new ImageOnClickListener(i));

            holder.TxtShowName.setText(checkclass.get(i).getName());

            // Checked entries get blue and all others gray, so each bind redraws the row from its
            // check flag.
            if (checkclass.get(i).isIscheck()) {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
            } else {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
            }

            return view;
        }

        private class ViewHolder {
            TextView TxtShowName;
        }

        /**
         * Keeps the row position captured at bind time.
         */
        private class ImageOnClickListener implements View.OnClickListener {
            int index;

            private ImageOnClickListener(int i) {
                index = i;
            }

            /**
             * Writes the tapped entry's id to classid, clears every check flag and sets only the
             * tapped one, then redraws the grid. For example, tapping position 0 sets classid to
             * 0, the added entry.
             */
            @Override
            public void onClick(View view) {
                classid = checkclass.get(index).getId();
                for (int i = 0; i < checkclass.size(); i++) {
                    checkclass.get(i).setIscheck(false);
                }
                checkclass.get(index).setIscheck(true);

                // Refreshes through the activity field, which holds this same adapter once
                // onSuccess has bound it.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as the class adapter, but taps write subjectid and refresh adapter1.
     */
    public class CheckSubjectListAdapter extends BaseAdapter {
        ViewHolder holder;
        LayoutInflater mInflater;
        Context context;

        List<WeekSubjectInfoDto> checkclass;

        public CheckSubjectListAdapter(Context context, List<WeekSubjectInfoDto> checkclassrooms) {

            this.context = context;
            this.checkclass = checkclassrooms;

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.checkclass.size();
        }

        @Override
        public Object getItem(int i) {
            return checkclass.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.the_subject_check_week_item, null);

                holder.TxtShowName = (TextView) view.findViewById(R.id.TxtShowName);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.TxtShowName.setOnClickListener(new ImageOnClickListener(i));

            holder.TxtShowName.setText(checkclass.get(i).getName());

            if (checkclass.get(i).isIscheck()) {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
            } else {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
            }

            return view;
        }

        private class ViewHolder {
            TextView TxtShowName;
        }

        private class ImageOnClickListener implements View.OnClickListener {
            int index;

            private ImageOnClickListener(int i) {
                index = i;
            }

            @Override
            public void onClick(View view) {
                subjectid = checkclass.get(index).getId();
                for (int i = 0; i < checkclass.size(); i++) {
                    checkclass.get(i).setIscheck(false);
                }
                checkclass.get(index).setIscheck(true);

                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern; taps write versionid and refresh adapter2.
     */
    public class CheckVersionListAdapter extends BaseAdapter {
        ViewHolder holder;
        LayoutInflater mInflater;
        Context context;

        List<WeekSubjectInfoDto> checkclass;

        public CheckVersionListAdapter(Context context, List<WeekSubjectInfoDto> checkclassrooms) {

            this.context = context;
            this.checkclass = checkclassrooms;

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.checkclass.size();
        }

        @Override
        public Object getItem(int i) {
            return checkclass.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.the_subject_check_week_item, null);

                holder.TxtShowName = (TextView) view.findViewById(R.id.TxtShowName);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.TxtShowName.setOnClickListener(new ImageOnClickListener(i));

            holder.TxtShowName.setText(checkclass.get(i).getName());

            if (checkclass.get(i).isIscheck()) {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
            } else {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
            }

            return view;
        }

        private class ViewHolder {
            TextView TxtShowName;
        }

        private class ImageOnClickListener implements View.OnClickListener {
            int index;

            private ImageOnClickListener(int i) {
                index = i;
            }

            @Override
            public void onClick(View view) {
                versionid = checkclass.get(index).getId();
                for (int i = 0; i < checkclass.size(); i++) {
                    checkclass.get(i).setIscheck(false);
                }
                checkclass.get(index).setIscheck(true);

                adapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern; taps write gradeid and refresh adapter3.
     */
    public class CheckGradeListAdapter extends BaseAdapter {
        ViewHolder holder;
        LayoutInflater mInflater;
        Context context;

        List<WeekSubjectInfoDto> checkclass;

        public CheckGradeListAdapter(Context context, List<WeekSubjectInfoDto> checkclassrooms) {

            this.context = context;
            this.checkclass = checkclassrooms;

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.checkclass.size();
        }

        @Override
        public Object getItem(int i) {
            return checkclass.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.the_subject_check_week_item, null);

                holder.TxtShowName = (TextView) view.findViewById(R.id.TxtShowName);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.TxtShowName.setOnClickListener(new ImageOnClickListener(i));

            holder.TxtShowName.setText(checkclass.get(i).getName());

            if (checkclass.get(i).isIscheck()) {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
            } else {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
            }

            return view;
        }

        private class ViewHolder {
            TextView TxtShowName;
        }

        private class ImageOnClickListener implements View.OnClickListener {
            int index;

            private ImageOnClickListener(int i) {
                index = i;
            }

            @Override
            public void onClick(View view) {
                gradeid = checkclass.get(index).getId();
                for (int i = 0; i < checkclass.size(); i++) {
                    checkclass.get(i).setIscheck(false);
                }
                checkclass.get(index).setIscheck(true);

                adapter3.notifyDataSetChanged();
            }
        }
    }

}
