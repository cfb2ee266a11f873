package cn.rongcloud.schooltree.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;

/**
 * A text-entry box shown as a dialog. Extras: "type" ("0" review comment, "1" reason for sending the
 * homework back) and "requestcode". OK finishes with result code = requestcode and the text in the
 * "message" extra; cancel finishes without a result.
 */
public class MsgBox extends Activity implements View.OnClickListener {

    protected EditText mEditText;
    private int requestcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_box);
        requestcode = getIntent().getIntExtra("requestcode", 0);
        mEditText = (EditText) findViewById(R.id.msg_box_edit);
        ((TextView) findViewById(R.id.msg_box_title)).setText(getBoxTitle());
        mEditText.setHint(getBoxHint());
        findViewById(R.id.msg_box_ok).setOnClickListener(this);
        findViewById(R.id.msg_box_cancel).setOnClickListener(this);
    }

    protected String getBoxTitle() {
        return "1".equals(getIntent().getStringExtra("type")) ? "打回重做" : "批阅作业";
    }

    protected String getBoxHint() {
        return "1".equals(getIntent().getStringExtra("type")) ? "请输入打回原因" : "请输入评语";
    }

    protected String getResultKey() {
        return "message";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_box_ok) {
            Intent data = new Intent();
            data.putExtra(getResultKey(), mEditText.getText().toString());
            setResult(requestcode, data);
        }
        finish();
    }
}
