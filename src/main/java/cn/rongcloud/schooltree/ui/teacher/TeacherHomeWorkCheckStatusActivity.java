/*
 * Shows a grid of four filter options and returns the one the user picks to the activity that
 * opened it. onCreate reads the incoming "status" extra, builds one StringCheckValue per label
 * with only the matching index marked selected, and binds that list to the grid through
 * StringListAdapter. Tapping a cell's text updates the shared checkstatus field and the selection
 * flags, then redraws the grid. The submit text and the back image both hand checkstatus back
 * under "status" with result code 1100 and close the screen.
 */
package cn.rongcloud.schooltree.ui.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherHomeWorkCheckStatusActivity extends PublicBaseActivity {

    ImageView btnBack;
    GridView noScrollgridview;
    /**
     * Assigned in onCreate before any cell can be tapped; the tap listener calls
     * notifyDataSetChanged on it, so it must be set by then.
     */
    StringListAdapter adapter = null;
    TextView AddSubimt;

    /**
     * State shared by onCreate, the tap listener and both exit handlers. Whatever it holds when
     * the screen closes is what the caller receives.
     */
    int checkstatus = 0;//0代表全部，1代表可批改的

    /**
     * The adapter keeps this same list object rather than a copy, so flag changes made by the tap
     * listener show up on the next redraw.
     */
    List<StringCheckValue> stringCheckValues = new ArrayList<>();
    String[] strtext = new String[]{"全部", "可批改的作业", "已到期的作业", "迟批的作业"};

    /**
     * One grid option: its index in strtext, its label, and whether it is drawn as selected.
     */
    private class StringCheckValue {
        private int checkid;
        private String checktxt;
        private boolean ischeck;

        public int getCheckid() {
            return checkid;
        }

        public void setCheckid(int checkid) {
            this.checkid = checkid;
        }

        public String getChecktxt() {
            return checktxt;
        }

        public void setChecktxt(String checktxt) {
            this.checktxt = checktxt;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_work_check_status);
        setTitle("筛选");
        // Defaults to 0 when the caller passed no "status". A value outside 0..3 leaves no cell
        // highlighted and is returned unchanged unless the user taps a cell.
        checkstatus = getIntent().getIntExtra("status", 0);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        btnBack = (ImageView) findViewById(R.id.btn_left);
        for (int i = 0; i < strtext.length; i++) {
            StringCheckValue stringCheckValue = new StringCheckValue();
            // With status 2, only the third label starts selected; the other three start cleared.
            if (checkstatus == i) {
                stringCheckValue.setIscheck(true);
            } else {
                stringCheckValue.setIscheck(false);
            }
            // The id is the loop index, so each option's id matches its grid position.
            stringCheckValue.setCheckid(i);
            stringCheckValue.setChecktxt(strtext[i].toString());
            stringCheckValues.add(stringCheckValue);
        }
        adapter = new StringListAdapter(this, stringCheckValues);
        noScrollgridview.setAdapter(adapter);
        AddSubimt = (TextView) findViewById(R.id.AddSubimtHomeWork);
        AddSubimt.setVisibility(View.VISIBLE);
        AddSubimt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherHomeWorkCheckStatusActivity.this, MainActivity.class);
                intent.putExtra("status",checkstatus);
                // The caller gets 1100 as the result code, and reads the chosen index from the
                // "status" extra.
                setResult(1100,intent);
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the back image also returns the current selection, so a tapped
                // option still takes effect without pressing submit.
                Intent intent = new Intent(TeacherHomeWorkCheckStatusActivity.this, MainActivity.class);
                intent.putExtra("status",checkstatus);
                setResult(1100,intent);
                finish();
            }
        });
    }

    public class StringListAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it only refers to the row being bound during that
         * call.
         */
        ViewHolder holder;
        Context context;
        List<StringCheckValue> checkclass;
        LayoutInflater mInflater;


        private class ViewHolder {
            TextView TxtShowName;
        }

        public StringListAdapter(Context context, List<StringCheckValue> checkclass) {
            this.context = context;
            this.checkclass = checkclass;
            mInflater = LayoutInflater.from(context);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return checkclass.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int arg0) {
            return checkclass.get(arg0);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id, since the list never reorders.
            return arg0;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated once per new cell; the holder cached in the tag avoids repeated
                // findViewById calls when a view is recycled.
                convertView = mInflater.inflate(R.layout.the_check_home_work_item_type, null);
                holder.TxtShowName = (TextView) convertView.findViewById(R.id.TxtShowName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // bind the listener on every call so recycled views point at their current position
            holder.TxtShowName.setOnClickListener(new ImageOnClickListener(position));
            holder.TxtShowName.setText(checkclass.get(position).getChecktxt());
            // Selected options get the blue background, and all others get the gray one.
            if (checkclass.get(position).isIscheck()) {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
            } else {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
            }
            return convertView;
        }

        private class ImageOnClickListener implements View.OnClickListener {
            /**
             * Position captured when the listener is created. A recycled view gets a fresh
             * listener each bind, so this value stays current.
             */
            int index;

            private ImageOnClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                // Because ids equal positions, this stores the tapped position. For example,
                // tapping the second cell sets checkstatus to 1.
                checkstatus = checkclass.get(index).getCheckid();
                // Clears every flag before setting the tapped one, so exactly one option stays
                // highlighted.
                for (int i = 0; i < checkclass.size(); i++) {
                    checkclass.get(i).setIscheck(false);
                }
                checkclass.get(index).setIscheck(true);
                // Makes the grid call getView again, which repaints the backgrounds from the
                // updated flags.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
