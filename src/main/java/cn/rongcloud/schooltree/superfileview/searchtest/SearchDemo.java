/*
 * Shows a search screen that filters data handed over through the launching Intent and lists the
 * matches. initData reads an int under "type" and casts the Serializable extra "EntityInfo" into
 * the field for that type. The SearchView callback searches only departinfolist, which is set only
 * for type 2. Matching goes through the reflective Search helper. Hits are copied into
 * SearchFriendInfo rows in the shared infosearchlist, and a fresh SearchFriendListAdapter is put
 * on the ListView. Tapping a row opens SelectMemberDetailActivity for that member, and the back
 * callback closes the screen.
 */
package cn.rongcloud.schooltree.superfileview.searchtest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.SearchFriendInfo;
import cn.rongcloud.schooltree.model.StudentParentGroupChildInfo;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.request.AddMemberInfo;
import cn.rongcloud.schooltree.server.response.AllGroupFriendInfo;
import cn.rongcloud.schooltree.server.response.AllTeacherDepartPersonneInfo;
import cn.rongcloud.schooltree.server.response.MyClassAndClassTeachersListPagedRows;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;
import cn.rongcloud.schooltree.server.response.StudentListPagedRows;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.chat.App;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.searchview.ICallBack;
import cn.rongcloud.schooltree.ui.searchview.SearchView;
import cn.rongcloud.schooltree.ui.searchview.bCallBack;

import io.rong.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchDemo extends PublicBaseActivity {

    /**
     * 获取好友信息
     */
    AllGroupFriendInfo groupFriendInfolist;
    /**
     * 老师信息
     */
    List<AllTeacherDepartPersonneInfo> departinfolist;

    /***
     * 群成员
     */
    AddMemberInfo  addMemberInfolist;

    /**
     * 我的孩子
     */
    MyStudentMemberInfo StudentInfolist;
    /**
     * 家长信息
     */
    StudentParentGroupChildInfo studentparentinfolist;

    /**
     * 班级、班主任
     */
    MyClassAndClassTeachersListPagedRows classteacherinfolist;
    /**
     * 学生列表
     */
    StudentListPagedRows studnetlistinfolist;

    /**
     * 家长
     */
    StudentParentGroupChildInfo parentinfolist;


    ListView SelectListView;
    /**
     * Set from the "type" extra, default 0, and picks which field initData fills; values outside 1
     * to 7 leave every data field null.
     */
    int  mType;

    private SearchView searchView;

    /**
     * Single result buffer: every adapter this activity creates holds this same list, and each
     * search clears and refills it.
     */
    List<SearchFriendInfo> infosearchlist = new ArrayList<SearchFriendInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        setContentView(R.layout.activity_search_test);

        SelectListView=(ListView)findViewById(R.id.SelectListView);

        searchView = (SearchView) findViewById(R.id.search_view);

        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                System.out.println("我收到了"+string);

                // Only the teacher/department list is searched. When it is null, for example for
                // any type other than 2, the callback does nothing and the list on screen stays as
                // it was.
                if(departinfolist!=null) {
                    // Cleared first so results from an earlier query do not pile up with the new
                    // ones.
                    infosearchlist.clear();
                    List<AllTeacherDepartPersonneInfo> list = Search(departinfolist,string);
                    for (AllTeacherDepartPersonneInfo info : list) {
                        // Each match becomes a row with id, name, create time and icon copied
                        // over; no other SearchFriendInfo field is set here.
                        SearchFriendInfo  info1=new SearchFriendInfo();
                        info1.setId(info.getId());
                        info1.setMemberName(info.getName());
                        info1.setCreateTime(info.getCreateTime());
                        info1.setMemberHeadImgUrl(info.getIcon());
                        infosearchlist.add(info1);
                    }
                    // A new adapter is attached on every search rather than notifying the old one.
                    SearchFriendListAdapter adapter = new SearchFriendListAdapter(SearchDemo.this, infosearchlist);
                    SelectListView.setAdapter(adapter);
                }

            }
        });

        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                SearchDemo.this.finish();
            }
        });
    }

    /**
     * Returns, in input order, the elements whose own declared field named exactly "Name" holds a
     * value whose toString contains s, case-sensitive. Null or empty input gives a new empty list,
     * and the input list is not changed. For example, with s "Li" an element whose Name is "Li
     * Ming" is kept and one named "Wang" is dropped. An empty s keeps every element whose Name is
     * non-null.
     */
    private static <T> List<T> Search(List<T> list, String s) {
        if(list==null||list.size()<=0){
            return new ArrayList<T>();
        }else{
            List<T> list2 = new ArrayList<T>();
            for(T t:list){
                // getDeclaredFields covers only the element's runtime class, so a Name field
                // inherited from a superclass is never checked.
                Field[] fields = t.getClass().getDeclaredFields();
                boolean flag = false;
                for(Field field:fields){
                    // Needed so a private Name field can be read by reflection.
                    field.setAccessible(true);
                    switch (field.getName()) {
                        case "Name":
                            try {
                                Object value = field.get(t);
                                if(value!=null && value.toString().contains(s)) {
                                    flag = true;
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Stops scanning the remaining fields once this element has matched.
                    if(flag){break;}
                }
                if(flag){
                    list2.add(t);
                }
            }
            return list2;
        }
    }


    /****
     * 获取数据
     */
    private void initData() {
        //类型
        mType=getIntent().getIntExtra("type",0);

        // Every type reads the same "EntityInfo" extra but casts it to a different class, so the
        // sender must supply the object that matches the type. For types 1 and 3 to 7 a mismatch
        // throws ClassCastException here during onCreate. Types 4 and 7 use the same class but
        // store it in different fields.
        if(mType==2) {
            departinfolist = (List<AllTeacherDepartPersonneInfo>) getIntent().getSerializableExtra("EntityInfo");
        }else if(mType==1){
            groupFriendInfolist=(AllGroupFriendInfo)getIntent().getSerializableExtra("EntityInfo");
        }else if(mType==3){
            StudentInfolist=(MyStudentMemberInfo)getIntent().getSerializableExtra("EntityInfo");
        }else if(mType==4){
            studentparentinfolist=(StudentParentGroupChildInfo)getIntent().getSerializableExtra("EntityInfo");
        }else if(mType==5){
            classteacherinfolist=(MyClassAndClassTeachersListPagedRows)getIntent().getSerializableExtra("EntityInfo");
        }else if(mType==6){
            studnetlistinfolist=(StudentListPagedRows)getIntent().getSerializableExtra("EntityInfo");
        }else if(mType==7){
            parentinfolist=(StudentParentGroupChildInfo)getIntent().getSerializableExtra("EntityInfo");
        }

    }

    //搜索好友
    private class SearchFriendListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Holds the caller's list itself, not a copy, so later changes to infosearchlist show
         * through this adapter.
         */
        public List<SearchFriendInfo> _Infos;


        public SearchFriendListAdapter(Context mcontext, List<SearchFriendInfo> infos) {
            this.context = mcontext;
            _Infos = infos;

        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            if (_Infos == null) {
                return  0;
            }
            return _Infos.size();
        }

        @Override
        public Object getItem(int i) {
            if (_Infos == null) {
                return null;
            }
            return _Infos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            SearchFriendListAdapter.ViewHolder holder;
            LayoutInflater mlayoutInflater = null;
            // Inflates only when there is no recycled row; the holder kept in the view tag lets
            // recycled rows skip the findViewById lookups.
            if (view == null) {
                mlayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new SearchFriendListAdapter.ViewHolder();
                view = mlayoutInflater.inflate(R.layout.rs_ada_user_ship, null);
                holder.mName = ((TextView) view.findViewById(R.id.ship_name));
                holder.mMessage = ((TextView) view.findViewById(R.id.ship_message));
                holder.mHead = ((ImageView) view.findViewById(R.id.new_header));

                //好友 已接受
                //好友 待接受
                holder.mState = ((TextView) view.findViewById(R.id.ship_state));
                holder.ImgType = ((ImageView) view.findViewById(R.id.ImgType));

                holder.UnImgAgree = ((ImageView) view.findViewById(R.id.UnImgAgree));
                holder.ImgAgree = ((ImageView) view.findViewById(R.id.ImgAgree));
                holder.LinearLayoutSelect = ((LinearLayout) view.findViewById(R.id.LinearLayoutSelect));

                view.setTag(holder);
            } else {
                holder = (SearchFriendListAdapter.ViewHolder) view.getTag();
            }
            //监听，复用的行也要绑定当前位置
            holder.LinearLayoutSelect.setOnClickListener(new SelectOnClickListener(i));
            try {
                holder.mName.setText(_Infos.get(i).getMemberName());
                if (_Infos.get(i).getMemberHeadImgUrl() != null && !_Infos.get(i).getMemberHeadImgUrl().equals("")) {
                    // The stored avatar path is relative and is appended to the server base URL; a
                    // null or empty path falls back to the default p1 image.
                    ImageLoader.getInstance().displayImage(BaseAction.geServerUpURL() + _Infos.get(i).getMemberHeadImgUrl(), holder.mHead, App.getOptions());
                } else {
                    holder.mHead.setImageResource(R.mipmap.p1);
                }
                //处理时间
                String date = _Infos.get(i).getCreateTime().replace('T', ' ').substring(0, 19);

                holder.mMessage.setText(date);
                // User type 1 shows the teacher icon, 2 the student icon and 4 the parent icon;
                // any other value leaves the icon as it was.
                if (_Infos.get(i).getMemberUserType() == 1) {
                    //老师
                    holder.ImgType.setImageResource(R.mipmap.send_teacher);
                } else if (_Infos.get(i).getMemberUserType() == 2) {
                    //学生
                    holder.ImgType.setImageResource(R.mipmap.send_student);
                } else if (_Infos.get(i).getMemberUserType() == 4) {
                    //家长
                    holder.ImgType.setImageResource(R.mipmap.send_parent);
                }

            } catch (Exception e) {
            }
            return view;


        }

        //列表项控件缓存
        public class ViewHolder {
            TextView mName;
            //头像
            ImageView mHead;
            //状态
            TextView mState;
            //信息
            TextView mMessage;
            //好友用户类型
            ImageView ImgType;
            ImageView UnImgAgree;
            ImageView ImgAgree;
            /***
             * 好友申请信息
             */
            LinearLayout LinearLayoutSelect;
        }

        private class SelectOnClickListener implements View.OnClickListener {
            /**
             * Keeps the position captured at bind time; the item is looked up in _Infos only when
             * the click happens.
             */
            private int _index = 0;

            private SelectOnClickListener(int index) {
                _index = index;
            }

            public void onClick(View v) {
                Intent intent = new Intent(SearchDemo .this, SelectMemberDetailActivity.class);
                // The detail screen gets the member id under "memberid", a fixed type of 1 and the
                // row's status under "FriendStatus".
                intent.putExtra("memberid", (Serializable) _Infos.get(_index).getId());
                intent.putExtra("type", 1);
                intent.putExtra("FriendStatus", _Infos.get(_index).getStatus());
                startActivity(intent);
            }
        }


    }
}
