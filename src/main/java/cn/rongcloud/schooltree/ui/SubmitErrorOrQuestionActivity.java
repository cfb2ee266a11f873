/*
 * Collects feedback text under a 500-character counter, with a submit label in the title bar and
 * the image send button hidden. A TextWatcher recomputes Rest_Length on each edit and redraws the
 * red counter from it. Blank input only prompts; any other text clears the box, shows a thank-you
 * toast and finishes the activity.
 */
package cn.rongcloud.schooltree.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.utils.NToast;

public class SubmitErrorOrQuestionActivity extends PublicBaseActivity{
    EditText EditSendContent;
    int      MAX_LENGTH            = 500;
    /**
     * Remaining characters. It starts at the full 500, and the watcher below is the only code that
     * changes it.
     */
    int      Rest_Length           = MAX_LENGTH;
    TextView tv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("反馈意见");
        setContentView(R.layout.activity_submit_error_questoin);
        EditSendContent = (EditText)findViewById(R.id.EditSendContent);
        tv = (TextView)findViewById(R.id.textView_show);
        TextView AddSubimtHomeWorkViewById = (TextView)findViewById(R.id.AddSubimtHomeWork);
        AddSubimtHomeWorkViewById.setVisibility(View.VISIBLE);
        ImageView viewById1 = (ImageView)findViewById(R.id.activity_selectimg_send);
        viewById1.setVisibility(View.GONE);
        // This first counter has no 剩余 prefix; the prefixed form replaces it on the first edit.
        tv.setText(Html.fromHtml("<font color=\"red\">" + 500 + "/" + 500 + "</font>"));
        EditSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tv.setText(Html.fromHtml("剩余：<font color=\"red\">" + Rest_Length + "/500</font>"));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rest_Length only changes while it is positive or the text fits. Example: pasting
                // from 499 to 501 characters sees Rest_Length 1, so it becomes -1. Typing on to
                // 502 then fails both tests, and the counter stays at -1.
                if (Rest_Length >0 || EditSendContent.getText().length() <= MAX_LENGTH){
                    Rest_Length = MAX_LENGTH - EditSendContent.getText().length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This redraw runs after onTextChanged, so it shows the new value; the draw in
                // beforeTextChanged still shows the previous one.
                tv.setText(Html.fromHtml("剩余：<font color=\"red\">" + Rest_Length + "/500</font>"));
            }
        });
        //提交
        AddSubimtHomeWorkViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes input of only whitespace count as empty.
                String trim = EditSendContent.getText().toString().trim();
                if (trim.equals("")){
                    NToast.shortToast(mContext,"请输入反馈意见");
                }else{
                    EditSendContent.setText("");
                    NToast.shortToast(mContext,"谢谢您的宝贵的反馈意见");
                    finish();
                }
            }
        });
    }
}
