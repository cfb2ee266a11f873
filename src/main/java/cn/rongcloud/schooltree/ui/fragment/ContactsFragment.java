/*
 * Contacts tab whose rows each open a contact list screen, with the set of visible rows chosen by
 * the integer roletype stored in the "config" preferences. onCreateView inflates the layout, loads
 * the preferences, then binds and filters the rows, in that order because the filtering reads sp.
 * Nearly all rows send their taps to the shared onClick switch on view id, while the search box
 * keeps its own listener. The soft keyboard is hidden when the view is created and again on
 * destroy, and a change in the visibility hint closes the menu that DiscoverFragment keeps in a
 * static field.
 */
package cn.rongcloud.schooltree.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.AddSearchFriendActivity;
import cn.rongcloud.schooltree.ui.friend.DepartmentDetailActvitiy;
import cn.rongcloud.schooltree.ui.friend.MyFrientListActivity;
import cn.rongcloud.schooltree.ui.friend.MyStudentDetailActvitiy;
import cn.rongcloud.schooltree.ui.friend.NewFriendListActivity;
import cn.rongcloud.schooltree.ui.friend.StudentParentDetailActvitiy;
import cn.rongcloud.schooltree.ui.myself.MyClassMateActivity;
import cn.rongcloud.schooltree.ui.myself.MyClassTeacherActivity;
import cn.rongcloud.schooltree.ui.myself.MyParentActivity;
import cn.rongcloud.schooltree.ui.parent.ClassTeacherActivity;
import cn.rongcloud.schooltree.ui.parent.MyBodyActivity;
import cn.rongcloud.schooltree.ui.widget.MoreCantactsPopWindow;

public class ContactsFragment extends Fragment implements View.OnClickListener {
    /**
     * Copy of the stored roletype, filled in initView; it is 0 when the key has never been
     * written.
     */
    int RoleType=0;
    private View mHeadView;
    ImageView moreImage=null;
    private EditText mSearchEditText;
    private SharedPreferences sp;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or after the process is restored.
     */
    public ContactsFragment() {
    }

    /**
     * 加载布局
     */
    private View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.activity_address, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater, container);
        // Must run before initView(view), which reads roletype from sp.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        initView(view);
        hintKbTwo();
        return view;
    }

    private void initView(View view) {
        moreImage=(ImageView)view.findViewById(R.id.moreImage);
        mSearchEditText = (EditText) view.findViewById(R.id.search);
        RelativeLayout mNewFriends = (RelativeLayout) view.findViewById(R.id.re_newfriends);
        RelativeLayout mMyFriend = (RelativeLayout) view.findViewById(R.id.publicmyfriend);
        RelativeLayout mDepart = (RelativeLayout) view.findViewById(R.id.publicdepartment);
        RelativeLayout mPublicperent = (RelativeLayout) view.findViewById(R.id.publicperent);
        RelativeLayout mPublicstudent = (RelativeLayout) view.findViewById(R.id.publicstudent);
        RelativeLayout mClassTeacher = (RelativeLayout) view.findViewById(R.id.RelativeLayoutClassTeacher);
        RelativeLayout mMyBaby = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMybaby);
        RelativeLayout mMyParent = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMyParent);
        RelativeLayout mMyTeacher = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMyTeacher);
        RelativeLayout mMyClassMate = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMyclassmate);
        RelativeLayout mBabysParents = (RelativeLayout) view.findViewById(R.id.RelativeLayoutbabysParents);
        // The babysParents row and the MyParent row both lead to MyParentActivity in onClick.
        mBabysParents.setOnClickListener(this);
        // A view holds only one click listener, so this anonymous one is replaced further down
        // when mNewFriends is given this fragment as its listener.
        mNewFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddSearchFriendActivity.class);
                startActivity(intent);
            }
        });
        // The search box works as a button. A tap opens AddSearchFriendActivity instead of taking
        // text here.
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddSearchFriendActivity.class);
                startActivity(intent);
            }
        });

        mPublicstudent.setOnClickListener(this);
        mPublicperent.setOnClickListener(this);
        mDepart.setOnClickListener(this);
        // Replaces the listener set above, so a tap on the new-friends row reaches onClick and
        // opens NewFriendListActivity with request code 20 rather than AddSearchFriendActivity.
        mNewFriends.setOnClickListener(this);
        mMyFriend.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        mMyClassMate.setOnClickListener(this);// 同学
        mMyTeacher.setOnClickListener(this);//这是老师
        mMyParent.setOnClickListener(this);//这是我的家长
        mMyBaby.setOnClickListener(this);
        mClassTeacher.setOnClickListener(this);
        // Values other than 2 and 4, including the default 0, leave every row as the layout
        // declares it.
        RoleType=sp.getInt("roletype", 0);
        // Role 1 keeps the layout's own visibility for every row.
        if(RoleType==1)//老师
        {

        }else  if(RoleType==2){//学生
            // mMyFriend is hidden here and shown again a few calls later; the later VISIBLE call
            // is the one that sticks, so for role 2 the friend row stays on screen.
            mMyFriend.setVisibility(View.GONE);
            mDepart.setVisibility(View.GONE);
            mPublicperent.setVisibility(View.GONE);
            mPublicstudent.setVisibility(View.GONE);
            mMyFriend.setVisibility(View.VISIBLE);
            mMyParent.setVisibility(View.VISIBLE);
            mMyTeacher.setVisibility(View.VISIBLE);
            mMyClassMate.setVisibility(View.VISIBLE);
            mClassTeacher.setVisibility(View.GONE);
            mMyBaby.setVisibility(View.GONE);
            mBabysParents.setVisibility(View.GONE);
            moreImage.setVisibility(View.VISIBLE);
        }else  if (RoleType==4){//家长
            // For role 4 the new-friends row and the more button are hidden too, leaving only the
            // class-teacher, my-baby and baby's-parents rows plus the search box.
            mNewFriends.setVisibility(View.GONE);
            mMyFriend.setVisibility(View.GONE);
            mDepart.setVisibility(View.GONE);
            mPublicperent.setVisibility(View.GONE);
            mPublicstudent.setVisibility(View.GONE);
            mClassTeacher.setVisibility(View.VISIBLE);
            mMyBaby.setVisibility(View.VISIBLE);
            mMyFriend.setVisibility(View.GONE);
            mMyClassMate.setVisibility(View.GONE);
            mMyTeacher.setVisibility(View.GONE);
            mMyParent.setVisibility(View.GONE);
            mBabysParents.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each row's id to the screen it opens; an id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.re_newfriends:
                // Request code 20 is the only result request in this switch; every other case
                // starts its activity without expecting a result.
                startActivityForResult(new Intent(getActivity(), NewFriendListActivity.class), 20);
                break;
            case R.id.publicmyfriend:
                startActivity(new Intent(getActivity(), MyFrientListActivity.class));
                break;
            case R.id.publicdepartment:
                startActivity(new Intent(getActivity(),DepartmentDetailActvitiy.class));
                break;
            case R.id.publicperent:
                startActivity(new Intent(getActivity(), StudentParentDetailActvitiy.class));
                break;
            case R.id.publicstudent:
                startActivity(new Intent(getActivity(), MyStudentDetailActvitiy.class));
                break;
            case R.id.RelativeLayoutMyclassmate:
                startActivity(new Intent(getActivity(), MyClassMateActivity.class));
                break;
            case R.id.RelativeLayoutMybaby:
                startActivity(new Intent(getActivity(), MyBodyActivity.class));
                break;
            case R.id.RelativeLayoutMyParent:
                startActivity(new Intent(getActivity(), MyParentActivity.class));
                break;
            case R.id.RelativeLayoutMyTeacher:
                startActivity(new Intent(getActivity(), MyClassTeacherActivity.class));
                break;
            case R.id.RelativeLayoutClassTeacher:
                startActivity(new Intent(getActivity(), ClassTeacherActivity.class));
                break;
            case R.id.RelativeLayoutbabysParents:
                // Same target as the RelativeLayoutMyParent case.
                startActivity(new Intent(getActivity(), MyParentActivity.class));

                break;
            case R.id.moreImage:
                // A new popup is built on each tap and anchored at the more button.
                MoreCantactsPopWindow addpopWin = new MoreCantactsPopWindow(getActivity());
                addpopWin.showPopupWindow(moreImage);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the fragment is torn down.
        hintKbTwo();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // fileclassmenu is shared statically by DiscoverFragment; it is closed whenever this tab's
        // visibility hint changes, in either direction, before Fragment records the new hint.
        if (DiscoverFragment.fileclassmenu!=null)
        {
            if (DiscoverFragment.fileclassmenu.isShowing()) {
                DiscoverFragment.fileclassmenu.dismiss();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hides the soft keyboard from the window of the activity's focused view, and does nothing
     * when the input method is inactive, nothing has focus, or the focused view has no window
     * token yet. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
