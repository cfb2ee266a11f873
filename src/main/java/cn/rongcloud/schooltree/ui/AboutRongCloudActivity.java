package cn.rongcloud.schooltree.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.VersionResponse;

public class AboutRongCloudActivity extends PublicBaseActivity {



    VersionResponse.AndroidEntity entityversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        setTitle("关于我们");

        entityversion=(VersionResponse.AndroidEntity)getIntent().getSerializableExtra("entityversion");

        /***
         * 点击打开
         */
        RelativeLayout rl_rongcloud_web = (RelativeLayout) findViewById(R.id.rl_rongcloud_web);

        TextView txtcompanytel=(TextView)findViewById(R.id.txtcompanytel);
        TextView txtemail=(TextView)findViewById(R.id.txtemail);
        TextView sealtalk_version = (TextView) findViewById(R.id.sealtalk_version);
        TextView txtcopyright=(TextView) findViewById(R.id.TxtCopyright);

        TextView rongcloudweb=(TextView)findViewById(R.id.rongcloud_web);

        rl_rongcloud_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when the entity exists and its website is non-empty; otherwise the
                // tap is ignored.
                if(entityversion!=null&&!entityversion.getWebSite().equals("")) {
                    Intent intent = new Intent(AboutRongCloudActivity.this, TreeWebActivity.class);
                    intent.putExtra("website", entityversion.getWebSite());
                    startActivity(intent);
                }
            }
        });

        if(entityversion!=null) {
            // The version comes from the installed package, not from the entity: a versionName of
            // "2.1" shows as "V2.1". If the lookup fails, the entry stays null and the text reads
            // "Vnull".
            String Vstr = "V" + getVersionInfo()[1];
            //获取版本
            sealtalk_version.setText(Vstr);

            txtcopyright.setText(entityversion.getCopyright());

            txtemail.setText(entityversion.getEmail());
            // The empty-string prefix turns whatever getTel returns into text, so setText receives
            // a string.
            txtcompanytel.setText("" + entityversion.getTel());
            rongcloudweb.setText(entityversion.getWebSite());
        }
    }

    /**
     * Returns the version code as a string at index 0 and the version name at index 1; only index
     * 1 is read here.
     */
    private String[] getVersionInfo() {
        String[] version=new String[2];
        //version[0]为code  version[1]为name
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version[0]=String.valueOf(packInfo.versionCode);
            version[1]=packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


}
