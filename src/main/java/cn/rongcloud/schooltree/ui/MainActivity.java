/*
 * Builds the four-page home screen in onCreate. Each addTab call pairs a bottom button with a page
 * by index, and the adapter serves pages from mFragments. Page swipes and button clicks both go
 * through that index, which keeps the selected button and the visible page in step. A receiver
 * registered in onCreate and removed in onDestroy shows the red dot, and onResume refreshes the
 * notices button.
 */
package cn.rongcloud.schooltree.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.broadcast.BroadcastManager;
import cn.rongcloud.schooltree.ui.fragment.ContactsFragment;
import cn.rongcloud.schooltree.ui.fragment.DiscoverFragment;
import cn.rongcloud.schooltree.ui.fragment.MineFragment;
import cn.rongcloud.schooltree.ui.fragment.MyConversationListFragment;
import cn.rongcloud.schooltree.ui.fragment.ParentDiscoverFragment;
import cn.rongcloud.schooltree.ui.fragment.StudentDiscoverFragment;
import cn.rongcloud.schooltree.ui.message.NoticesButton;

/**
 * 首页：ViewPager 里的各个页面（消息、学习、通讯录、我的），底部每页一个按钮。
 * 每页在 onCreate 里用一行 addTab(按钮 id, 页面) 加入；没有加入的页面，按钮不显示。
 * 页面里 startActivityForResult 的结果由 FragmentActivity 转回该页面。
 * 收到广播 SHOW_RED（有新版本）时，“我的”按钮上显示红点。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Action name of the broadcast that shows the red dot; senders must use this exact string.
     */
    public static final String SHOW_RED = "SHOW_RED";

    private ViewPager mViewPager;
    /**
     * mFragments and mTabs are filled together by addTab, so index i in one matches index i in the
     * other and the ViewPager position i.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<View> mTabs = new ArrayList<>();
    private View mMineRedDot;
    private NoticesButton mNotices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mMineRedDot = findViewById(R.id.main_mine_red_dot);
        mNotices = new NoticesButton(this);

        addTab(R.id.main_tab_chat, new MyConversationListFragment());
        // roletype is read once from the config preferences and defaults to 0. A value of 1 picks
        // DiscoverFragment, 2 picks StudentDiscoverFragment, and any other value, a missing key
        // included, picks ParentDiscoverFragment. A change takes effect only when the activity is
        // created again.
        int roletype = getSharedPreferences("config", MODE_PRIVATE).getInt("roletype", 0);
        addTab(R.id.main_tab_study, roletype == 1 ? new DiscoverFragment() : roletype == 2 ? new StudentDiscoverFragment() : new ParentDiscoverFragment());
        addTab(R.id.main_tab_contacts, new ContactsFragment());
        addTab(R.id.main_tab_mine, new MineFragment());

        // With four pages, a limit of 3 keeps every other page alive beside the current one, so
        // switching pages never tears down a page's views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the instance built in onCreate for this position instead of creating
                // a new one.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener is added only after the adapter is set, so the first button is marked here
        // directly.
        selectTab(0);

        BroadcastManager.getInstance(this).addAction(SHOW_RED, mShowRedReceiver);
    }

    /**
     * Kept in a field so that the same instance can be passed to removeAction in onDestroy.
     */
    private final BroadcastReceiver mShowRedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mMineRedDot.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        BroadcastManager.getInstance(this).removeAction(mShowRedReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so returning from another screen refreshes
        // the notices button.
        mNotices.refresh();
    }

    private void addTab(int tabId, Fragment fragment) {
        View tab = findViewById(tabId);
        tab.setVisibility(View.VISIBLE);
        // The tag is the page's index, taken before the page is added, so onClick can read back
        // the page that belongs to the button.
        tab.setTag(mFragments.size());
        tab.setOnClickListener(this);
        mTabs.add(tab);
        mFragments.add(fragment);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            // Marks the button at position as selected and clears all the others.
            mTabs.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem with smoothScroll false jumps straight to the page, and onPageSelected
        // then updates the selected button.
        mViewPager.setCurrentItem((Integer) v.getTag(), false);
    }
}
