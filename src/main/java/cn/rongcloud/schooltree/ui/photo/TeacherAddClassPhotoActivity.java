/*
 * Lets a teacher create a class photo album: it lists the classes cached in shared preferences as
 * radio buttons, takes an album name and description, and submits them with the stored token. The
 * confirm click fills fields with the chosen class id and the entered texts, then calls request.
 * doInBackground reads those fields to build the AddOneDataEntity. onSuccess and onFailure handle
 * the reply for the same request code, either returning result code 100 with the class id to the
 * calling screen or sending the user to LoginActivity. The back button returns the same result
 * code without creating anything.
 */
package cn.rongcloud.schooltree.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.AddOneDataEntity;
import cn.rongcloud.schooltree.server.response.AddOneClassPhotoResponse;
import cn.rongcloud.schooltree.server.response.MyClassResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.jpushmessage.TagAliasOperatorHelper;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeacherAddClassPhotoActivity extends PublicBaseActivity {

    RadioGroup radioClassPhoto;
    EditText EditPhotoName,EditDescribe;
    List<MyClassResponse> classInfoPesponses = new ArrayList<>();
    Button update_photo_confirm;
    SharedPreferences mySharedPreferences;
    String Token;
    private SharedPreferences sp;
    /**
     * The radio group listener sets ClassId and ClassName, and the confirm click sets PhotoName
     * and Describe; ClassId stays null until a class is checked.
     */
    private String ClassId,PhotoName,ClassName,Describe;
    /**
     * Request code that routes the create call through doInBackground and onSuccess.
     */
    final int Add_One_Class_Photo = 0x3c;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_add_class_photo);
        setTitle(R.string.add_title_photo_submit);
        radioClassPhoto = findViewById(R.id.radioClassPhoto);
        update_photo_confirm = findViewById(R.id.update_photo_confirm);
        EditPhotoName = findViewById(R.id.EditPhotoName);
        EditDescribe=findViewById(R.id.EditDescribe);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        ImageView btnBack = findViewById(R.id.btn_left);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherAddClassPhotoActivity.this, TeacherClassPhotoListActivity.class);
                intent.putExtra("ClassPhotoId", ClassId);
                intent.putExtra("ClassName", PhotoName);
                // Result code 100 with the current class id, as after a successful create, so the
                // caller gets it either way; both extras can be null if no class was checked or
                // confirm was never clicked.
                setResult(100,intent);
                finish();
            }
        });
        try {

            mySharedPreferences = TeacherAddClassPhotoActivity.this.getSharedPreferences("loaddatalist", Activity.MODE_PRIVATE);
            // The class list comes from the "classBeanList" entry; on either caught exception the
            // list keeps its empty initial value, so no buttons are added and ClassId stays null.
            classInfoPesponses = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("classBeanList", ""));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classInfoPesponses.size() > 0) {
            for (int i = 0; i < classInfoPesponses.size(); i++) {
                RadioButton radioButton = new RadioButton(TeacherAddClassPhotoActivity.this);
                RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rp.setMargins(0,0,0,0);
                radioButton.setPadding(0,0,40,0);
                radioButton.setLeft(5);
                radioButton.setText(classInfoPesponses.get(i).getStudySectionName() + classInfoPesponses.get(i).getName());
                radioButton.setTextSize(14);
                // The view id equals the list index, so the listener can use checkedId directly as
                // an index; e.g. the third class gets id 2 and checking it reads
                // classInfoPesponses.get(2).
                radioButton.setId(i);
                radioButton.setTextColor(Color.parseColor("#777777"));
                radioClassPhoto.addView(radioButton);
                radioClassPhoto.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb=(RadioButton)group.findViewById(checkedId);
                        rb.setChecked(true);
                        ClassId = classInfoPesponses.get(checkedId).getId();
                        ClassName = classInfoPesponses.get(checkedId).getName();
                    }
                });
            }
            // Checking index 0 fires the listener, so ClassId and ClassName already hold the first
            // class before the user touches the group.
            radioClassPhoto.check(0);
        }
        // A missing token yields an empty string, which is still passed to the request.
        Token = sp.getString("token", "");
        update_photo_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoName=EditPhotoName.getText().toString().trim();
                Describe=EditDescribe.getText().toString().trim();
                if (!TextUtils.isEmpty(EditPhotoName.getText().toString().trim())) {
                    // The limit is checked on the untrimmed text, while Describe holds the trimmed
                    // value; 101 characters shows the toast and sends nothing.
                    if(EditDescribe.getText().length()>100){
                        Toast.makeText(TeacherAddClassPhotoActivity.this,"描述不能超过100个字符",Toast.LENGTH_SHORT).show();
                    }else if (ClassId == null) {
                        // No class to choose from (the stored class list is empty or unreadable).
                        Toast.makeText(TeacherAddClassPhotoActivity.this,"请先安排班级",Toast.LENGTH_SHORT).show();
                    }else {
                        // The alias is the class id without hyphens, e.g. "a1-b2" becomes "a1b2",
                        // and it is handed to the push helper before the album is created.
                        String string2 = ClassId.replaceAll("-", "");//去除杠
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.alias = string2;
                        tagAliasBean.action = 2;
                        tagAliasBean.isAliasAction = true;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                        // Every field that doInBackground reads has been set above, before this
                        // call.
                        request(Add_One_Class_Photo, true);
                    }
                }
                else {
                    Toast.makeText(TeacherAddClassPhotoActivity.this,"请输入相册名称",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Add_One_Class_Photo:
                AddOneDataEntity addOneDataEntity =new AddOneDataEntity();
                addOneDataEntity.setClassId(ClassId);
                addOneDataEntity.setName(PhotoName);
                addOneDataEntity.setDescribe(Describe);
                return action.AddOneClassPhoto(Token,addOneDataEntity);
            default:
                return super.doInBackground(requestCode, id);
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result != null) {
            switch (requestCode) {
                case Add_One_Class_Photo:
                    AddOneClassPhotoResponse addOneClassPhotoResponse = (AddOneClassPhotoResponse) result;
                    if (addOneClassPhotoResponse == null) {
                        // 返回为空时回到登录页面
                        NToast.shortToast(mContext, R.string.strloginerror);
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // An empty code string counts as success; any other code shows the failure
                        // toast and keeps the screen open so the user can retry.
                        if (addOneClassPhotoResponse.getCode().equals("")) {
                            NToast.shortToast(mContext, "创建相册成功");
                            Intent intent = new Intent(TeacherAddClassPhotoActivity.this, TeacherClassPhotoListActivity.class);
                            intent.putExtra("ClassPhotoId", ClassId);
                            intent.putExtra("ClassName", PhotoName);
                            setResult(100,intent);
                            finish();
                        } else {
                            NToast.shortToast(mContext, "创建相册失败");

                        }

                    }
                break;
            }
        }
        // The base handler runs after this one for every request code, including when result is
        // null.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 opens the login screen and closes this one; every state, this one included,
        // is then passed to the base handler.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        super.onFailure(requestCode, state, result);
    }
}
