/*
 * Lets the user pick one of eight homework filters from a grid and returns the choice to the
 * caller. onCreate builds one StringCheckValue per label in strtext and marks the one whose index
 * equals the incoming status extra. Tapping a cell makes it the only checked entry and copies its
 * id into checkstatus. Both the confirm text and the back image put checkstatus into a result
 * intent with result code 1100 and finish, so backing out through that image also returns the
 * current selection.
 */
package cn.rongcloud.schooltree.ui.student;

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

public class StudentHomeWorkCheckStatusActivity extends PublicBaseActivity {

    ImageView btnBack;
    TextView AddSubimt;
    GridView noScrollgridview;
    StringListAdapter adapter = null;
    /**
     * Index of the selected filter, 0 to 7 matching strtext; it is seeded from the status extra
     * (default 0) and updated by each tap.
     */
    int checkstatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_work_check_status);
        setTitle("筛选");
        ImageView imgientation = (ImageView) findViewById(R.id.activity_selectimg_send);
        imgientation.setVisibility(View.GONE);
        checkstatus = getIntent().getIntExtra("status", 0);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        btnBack = (ImageView) findViewById(R.id.btn_left);
        // The bound of 8 matches the length of strtext; an incoming status outside 0 to 7 leaves
        // no cell checked until the user taps one.
        for (int i = 0; i < 8; i++) {
            StringCheckValue stringCheckValue = new StringCheckValue();
            if (checkstatus == i) {
                stringCheckValue.setIscheck(true);
            } else {
                stringCheckValue.setIscheck(false);
            }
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
                Intent start = new Intent(StudentHomeWorkCheckStatusActivity.this, MainActivity.class);
                start.putExtra("status", checkstatus);
                setResult(1100, start);
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent start = new Intent(StudentHomeWorkCheckStatusActivity.this, MainActivity.class);
                start.putExtra("status", checkstatus);
                setResult(1100, start);
                finish();

            }
        });
    }


    /**
     * Field initializers run when the activity is constructed, so this list and strtext exist
     * before onCreate fills the list, even though they are declared below it. The adapter holds
     * this same list, so its click listener changes the objects onCreate created.
     */
    List<StringCheckValue> stringCheckValues = new ArrayList<StringCheckValue>();
    /**
     * Labels in display order; position i is the filter id sent back as status.
     */
    String strtext[] = {"全部", "未查看", "未提交", "未批阅", "已打回", "已批改", "优秀", "已标星"};

    /**
     * Grid adapter over the shared StringCheckValue list; checked entries get the blue background
     * and the rest get gray.
     */
    public class StringListAdapter extends BaseAdapter {

        // 填充数据的list
        List<StringCheckValue> checkclass;
        // 上下文
        Context context;
        // 用来导入布局
        LayoutInflater mInflater;
        // 构造器
        public StringListAdapter(Context icontext,
                                 List<StringCheckValue> checkclass1) {
            context = icontext;
            checkclass = checkclass1;
            mInflater = LayoutInflater.from(context);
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
            // The position serves as the id because the list is never reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled through ViewHolder tags, and a recycled view may have served
            // another position, so the click listener is replaced on every call rather than only
            // at inflation.
            ViewHolder holder = null;
            if (convertView == null) {
                // 实例化
                holder = new ViewHolder();
                // 获得页面选项
                convertView = mInflater.inflate(
                        R.layout.the_check_home_work_item_type,
                        null);
                holder.TxtShowName = (TextView) convertView
                        .findViewById(R.id.TxtShowName);
                holder.TxtShowName.setOnClickListener(new ImageOnClickListener(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.TxtShowName.setOnClickListener(new ImageOnClickListener(position));

            holder.TxtShowName
                    .setText(checkclass.get(position).getChecktxt());
            if (checkclass.get(position).isIscheck()) {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
            } else {
                holder.TxtShowName.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));

            }

            return convertView;
        }

        // 缓存列表项的控件
        private class ViewHolder {
            TextView TxtShowName;
        }

        /**
         * Keeps the position it was created for, so a tap selects that entry.
         */
        private class ImageOnClickListener implements View.OnClickListener {
            int index;

            private ImageOnClickListener(int i) {
                super();
                this.index = i;
            }

            @Override
            public void onClick(View v) {
                // Clears every entry and then checks the tapped one, which keeps exactly one
                // checked; notifyDataSetChanged redraws the backgrounds. For example, tapping
                // position 3 sets checkstatus to 3 and turns only that cell blue.
                checkstatus = checkclass.get(index).getCheckid();
                for (int i = 0; i < checkclass.size(); i++) {
                    checkclass.get(i).setIscheck(false);
                }
                checkclass.get(index).setIscheck(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds one filter: its id, its label and whether it is selected.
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
}
