/*
 * Profile tab that shows the signed-in user's name, portrait and role icon, fetched from the
 * server through AsyncTaskManager with this fragment as the OnDataListener. A request goes out on
 * every onResume, on pull-to-refresh and whenever a CHANGEINFO broadcast arrives. doInBackground
 * calls SealAction with the token and user id read from the "config" preferences, and onSuccess
 * passes the returned entity to updateUserInfo. A null response or failure state -999 sends the
 * user to LoginActivity and finishes the host activity. onCreateView must run first because it
 * sets action, sp, Token and the manager that the request path depends on.
 */
package cn.rongcloud.schooltree.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.SealUserInfoManager;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.broadcast.BroadcastManager;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataEntity;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.AccountSettingActivity;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.MyAccountActivity;
import cn.rongcloud.schooltree.ui.chat.App;
import cn.rongcloud.schooltree.ui.classfile.TeacherClassFileListActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.myself.MyAllClassActivity;
import cn.rongcloud.schooltree.ui.photo.TeacherClassPhotoListActivity;
import cn.rongcloud.schooltree.ui.widget.ShapedImageView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MineFragment extends Fragment implements View.OnClickListener, OnDataListener {
    /**
     * Request code routed through doInBackground and onSuccess; any other code makes
     * doInBackground return null and onSuccess ignore it.
     */
    private static final int Get_User_Info = 130;
    public static final String SHOW_RED = "SHOW_RED";
    private SharedPreferences sp;
    /**
     * Read once in onCreateView, so a token written to the preferences later is not used until the
     * view is recreated.
     */
    String Token;
    ImageView ImgType;
    TextView TxtMyClass;
    /**
     * Null until onCreateView, and both request overloads do nothing while it is null.
     */
    public AsyncTaskManager mAsyncTaskManager;
    private BroadcastReceiver changeInfoReceiver;
    SealAction action = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tree_my_mine_fragment, container, false);
        // Created before any request can run, since doInBackground dereferences action.
        action = new SealAction(getActivity());
        // Runs before the role check below, which writes to TxtMyClass.
        initViews(view);
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        Token = sp.getString("token", "");
        // Role 4 gets the child-class label; every other value, including a missing key read as 0,
        // gets the my-class label.
        if (sp.getInt("roletype", 0) == 4) {//1是老师 2是学生 4是家长
            TxtMyClass.setText("孩子班级");
        } else {
            TxtMyClass.setText("我的班级");
        }
        mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
        // When another screen sends CHANGEINFO, this tab reloads the user info with a progress
        // dialog. The receiver lives as long as this view: onDestroyView removes it.
        changeInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                request(Get_User_Info, true);
            }
        };
        BroadcastManager.getInstance(getActivity()).addAction("CHANGEINFO", changeInfoReceiver);
        MaterialRefreshLayout materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // finishRefresh is called right after the request is handed to the manager, so the spinner
        // does not wait for the response.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                request(Get_User_Info, true);
                materialRefreshLayout.finishRefresh();
            }
        });

        return view;
    }

    /**
     * 开始请求服务器
     */
    public void request(int requestCode, boolean isShowDialog) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestCode, isShowDialog, this);
        }
    }

    /**
     * Same guard, using the manager's overload without the dialog flag.
     */
    public void request(int requestCode) {

        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestCode, this);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Get_User_Info:
                // The user id falls back to an empty string when the key is absent, and the call
                // uses whatever Token held when the view was created.
                return action.getUserInfoById(Token, sp.getString("userid", ""));
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Get_User_Info:
                UserInfoByIdDataResponse userInfoByIdDataResponse = (UserInfoByIdDataResponse) result;

                // A null result is handled as a lost login: a toast, then LoginActivity, then the
                // host activity is finished.
                if (userInfoByIdDataResponse == null) {
                    NToast.shortToast(getContext(), R.string.strloginerror);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else if (userInfoByIdDataResponse.getCode().equals("")) {
                    updateUserInfo(userInfoByIdDataResponse.getData());
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every other failure state is ignored, so the screen keeps the data it last showed.
        if (state == -999) {
            NToast.shortToast(getActivity(), R.string.update_pwd_success);
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Set in initViews and written by updateUserInfo.
     */
    private ShapedImageView imageView;
    private TextView mName;

    private void initViews(View view) {
        TxtMyClass = (TextView) view.findViewById(R.id.TxtMyClass);
        imageView = (ShapedImageView) view.findViewById(R.id.mine_header);
        mName = (TextView) view.findViewById(R.id.mine_name);
        LinearLayout startUser = (LinearLayout) view.findViewById(R.id.start_user_profile);
        ImageView mSetting = (ImageView) view.findViewById(R.id.mine_setting);
        ImgType = (ImageView) view.findViewById(R.id.ImgType);
        startUser.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        LinearLayout mLinearLayoutMyclasse = (LinearLayout) view.findViewById(R.id.my_wallet2);
        mLinearLayoutMyclasse.setOnClickListener(this);//班级相册
        LinearLayout mLinearLayoutPhoto = (LinearLayout) view.findViewById(R.id.my_wallet1);
        mLinearLayoutPhoto.setOnClickListener(this);//班级文件
        //我的班级
        LinearLayout mLinearLayoutMyclass = (LinearLayout) view.findViewById(R.id.my_class);
        mLinearLayoutMyclass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_user_profile:
                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting:
                Intent mSettingIntent = new Intent(getActivity(), AccountSettingActivity.class);
                startActivity(mSettingIntent);
                break;
            case R.id.my_wallet2:
                Intent mMyClassIntent = new Intent(getActivity(), TeacherClassPhotoListActivity.class);
                startActivity(mMyClassIntent);
                break;
            case R.id.my_wallet1:
                Intent mMyClassFileIntent = new Intent(getActivity(), TeacherClassFileListActivity.class);
                startActivity(mMyClassFileIntent);
                break;
            case R.id.my_class:
                startActivity(new Intent(getActivity(), MyAllClassActivity.class));
                break;
        }
    }

    private void updateUserInfo(UserInfoByIdDataEntity mUserInfoByidEntity) {
        mName.setText(mUserInfoByidEntity.getRealName());
        // The portrait address is built by plain concatenation of the server base from
        // BaseAction.geServerUpURL and the head image path, with no separator added.
        UserInfo userInfo = new UserInfo(mUserInfoByidEntity.getId(), mUserInfoByidEntity.getRealName(), Uri.parse(BaseAction.geServerUpURL() + mUserInfoByidEntity.getHeadImgUrl()));
        URL url;
        try {
            // A string that java.net.URL cannot parse falls to the outer catch and shows the
            // built-in p1 image.
            url = new URL(userInfo.getPortraitUri().toString());
            try {
                // openConnection only creates the connection object and does not contact the
                // server, so this catch covers failures in setting up that object.
                url.openConnection();
                // The image that is loaded comes from SealUserInfoManager for this UserInfo, goes
                // through SrtParser.GetURLStringFace, and is displayed with App's display options.
                String Url = SealUserInfoManager.getInstance().getPortraitUri(userInfo);
                ImageLoader.getInstance().displayImage(SrtParser.GetURLStringFace(Url), imageView, App.getOptions());
            } catch (IOException e) {
                imageView.setImageResource(R.mipmap.p1);
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            imageView.setImageResource(R.mipmap.p1);
        }
        // Types other than 1, 2 and 4 leave ImgType showing whatever it showed before.
        if (mUserInfoByidEntity.getType() == 1) {
            ImgType.setImageResource(R.mipmap.send_teacher);
        } else if (mUserInfoByidEntity.getType() == 2) {
            ImgType.setImageResource(R.mipmap.send_student);
        } else if (mUserInfoByidEntity.getType() == 4) {
            ImgType.setImageResource(R.mipmap.send_parent);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each view instance registers and
        // unregisters the receiver once.
        BroadcastManager.getInstance(getActivity()).removeAction(changeInfoReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the fragment is torn down.
        hintKbTwo();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Closes DiscoverFragment's shared menu if it is open on every visibility-hint change,
        // then lets Fragment record the hint.
        if (DiscoverFragment.fileclassmenu != null) {
            if (DiscoverFragment.fileclassmenu.isShowing()) {
                DiscoverFragment.fileclassmenu.dismiss();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hides the soft keyboard from the focused view's window, and does nothing when the input
     * method is inactive, nothing has focus, or there is no window token.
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

    @Override
    public void onResume() {
        // Reloads with a dialog every time the fragment resumes, so edits made in
        // MyAccountActivity or other screens show up on return.
        request(Get_User_Info, true);
        super.onResume();
    }
}
