/*
 * Shows one notice passed in the "MessageInfo" extra and works in one of two modes chosen by
 * "isSendMessage". As sender it loads read and receipt statistics and offers delete. As receiver
 * it marks the notice read on open and, when receipts are requested, offers one button per option.
 * Every server call goes through request() with one of four codes. doInBackground maps each code
 * to an action call, and onSuccess handles its typed response. Result codes set here tell the
 * opener to refresh its list.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.CreateInformReceiptResponse;
import cn.rongcloud.schooltree.server.response.HomeWorkSubmitComment;
import cn.rongcloud.schooltree.server.response.InformMemberOptDto;
import cn.rongcloud.schooltree.server.response.InformMemberOptStatisticsDto;
import cn.rongcloud.schooltree.server.response.InformMemberOptStatisticsDtoResponse;
import cn.rongcloud.schooltree.server.response.InformReceiptOptionInfoDto;
import cn.rongcloud.schooltree.server.response.InformUrlInfoDto;
import cn.rongcloud.schooltree.server.response.SchoolMessageList;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.MessageFileViewAdapter;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollListView;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知详情：收到的通知打开即标记已读，需要回执的可选择回执项（返回 22）；
 * 自己发的通知显示阅读和回执统计，可删除（返回 99）。
 */
public class SchoolMessageDetailActivity extends PublicBaseActivity {
    private final static int Set_Readed = 10;
    private final static int Receipt = 20;
    private final static int Statistics = 30;
    private final static int Remove = 40;

    SchoolMessageList info;
    boolean isSendMessage;
    String Token;
    /**
     * Set by an option button before its Receipt request, then read both in doInBackground and in
     * onSuccess to label the choice.
     */
    int optionId;
    TextView TxtMyReceipt, TxtReadCount, TxtReceiptCount;
    LinearLayout LinearLayoutOptions;
    NoScrollListView ListViewMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_message_detail);
        setTitle("通知详情");
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        // Required: the screen reads info without a null check from here on.
        info = (SchoolMessageList) getIntent().getSerializableExtra("MessageInfo");
        isSendMessage = getIntent().getBooleanExtra("isSendMessage", false);

        ((TextView) findViewById(R.id.TxtMessageTitle)).setText(info.getItem().getTitle());
        ((TextView) findViewById(R.id.TxtMessageSender)).setText(info.getSenderName() + "  " + info.getSendTime().replace('T', ' '));
        ((TextView) findViewById(R.id.TxtMessageContent)).setText(Html.fromHtml(info.getItem().getContent()));
        LinearLayout imgs = (LinearLayout) findViewById(R.id.LinearLayoutImgs);
        if (info.getItem().getImgs() != null) {
            // One full-width ImageView per image; each stored URL is relative and is prefixed with
            // the upload server URL.
            for (InformUrlInfoDto img : info.getItem().getImgs()) {
                ImageView view = new ImageView(this);
                view.setAdjustViewBounds(true);
                imgs.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().displayImage(BaseAction.geServerUpURL() + img.getUrl(), view);
            }
        }
        ((NoScrollListView) findViewById(R.id.ListViewMessageFiles)).setAdapter(new MessageFileViewAdapter(this, info.getItem().getFiles()));
        TxtMyReceipt = (TextView) findViewById(R.id.TxtMyReceipt);
        LinearLayoutOptions = (LinearLayout) findViewById(R.id.LinearLayoutOptions);
        TxtReadCount = (TextView) findViewById(R.id.TxtReadCount);
        TxtReceiptCount = (TextView) findViewById(R.id.TxtReceiptCount);
        ListViewMembers = (NoScrollListView) findViewById(R.id.ListViewMembers);

        if (isSendMessage) {
            findViewById(R.id.LinearLayoutStatistics).setVisibility(View.VISIBLE);
            // The title bar's action view is reused as the delete button.
            TextView delete = (TextView) findViewById(R.id.AddSubimtHomeWork);
            delete.setText("删除");
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Remove request starts only after the user confirms; the negative button
                    // has no listener.
                    showAlertDialog("提示", "确定删除该通知吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoadDialog.show(mContext);
                            request(Remove, true);
                        }
                    }, null);
                }
            });
            // Statistics load without the loading dialog.
            request(Statistics, true);
        } else {
            if (info.getItem().getReceiptFlag() == 1) {
                findViewById(R.id.LinearLayoutReceipt).setVisibility(View.VISIBLE);
                showReceiptOptions();
            }
            // Already-read notices skip the call, so the opener receives no 22 for them.
            if (!info.isReaded()) {
                request(Set_Readed, true);
            }
        }
    }

    /** One button per receipt option; the chosen one is named above them. */
    private void showReceiptOptions() {
        // Only the first checked option is shown as the current receipt.
        List<InformReceiptOptionInfoDto> checked = info.getItem().getCheckReceiptOptions();
        if (checked != null && checked.size() > 0) {
            TxtMyReceipt.setText("我的回执：" + checked.get(0).getOption());
        }
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        LinearLayoutOptions.removeAllViews();
        for (final InformReceiptOptionInfoDto option : info.getItem().getReceiptOptions()) {
            Button button = new Button(this);
            button.setText(option.getOption());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionId = option.getId();
                    LoadDialog.show(mContext);
                    request(Receipt, true);
                }
            });
            LinearLayoutOptions.addView(button);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Set_Readed:
                return action.SetMessageIsRead(Token, info.getId());
            case Receipt:
                return action.InformReceipt(Token, info.getId(), optionId);
            case Statistics:
                return action.GetInformMemberOptStatistics(Token, info.getId());
            case Remove:
                return action.DeleteMessageInformRemove(Token, info.getId());
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is dismissed for every code. A null result, from any request, shows the
        // login-error string and stops.
        LoadDialog.dismiss(mContext);
        if (result == null) {
            NToast.shortToast(mContext, R.string.strloginerror);
            return;
        }
        switch (requestCode) {
            case Set_Readed: {
                CreateInformReceiptResponse response = (CreateInformReceiptResponse) result;
                if (response.getCode().equals("")) {
                    // 22 asks the opener to refresh, since the read state has changed.
                    setResult(22);
                }
            }
            break;
            case Receipt: {
                CreateInformReceiptResponse response = (CreateInformReceiptResponse) result;
                if (response.getCode().equals("")) {
                    // Relabels from the local option list by matching optionId.
                    for (InformReceiptOptionInfoDto option : info.getItem().getReceiptOptions()) {
                        if (option.getId() == optionId) {
                            TxtMyReceipt.setText("我的回执：" + option.getOption());
                        }
                    }
                    NToast.shortToast(mContext, "回执成功");
                    setResult(22);
                } else {
                    NToast.shortToast(mContext, response.getMessage());
                }
            }
            break;
            case Statistics: {
                InformMemberOptStatisticsDtoResponse response = (InformMemberOptStatisticsDtoResponse) result;
                if (response.getCode().equals("")) {
                    showStatistics(response.getData());
                } else {
                    NToast.shortToast(mContext, response.getMessage());
                }
            }
            break;
            case Remove: {
                // The delete response is read as HomeWorkSubmitComment.
                HomeWorkSubmitComment response = (HomeWorkSubmitComment) result;
                if (response.getCode().equals("")) {
                    NToast.shortToast(mContext, "删除成功");
                    // 99 tells the opener the notice is gone.
                    setResult(99);
                    finish();
                } else {
                    NToast.shortToast(mContext, response.getMessage());
                }
            }
            break;
        }
    }

    /** Read and receipt counts, the members who chose each option, and each member's state. */
    private void showStatistics(InformMemberOptStatisticsDto data) {
        // E.g. 7 of 10 members read shows "已读 7/10".
        TxtReadCount.setText("已读 " + data.getReadedCount() + "/" + data.getTotal());
        StringBuilder receipt = new StringBuilder("回执 " + data.getReceiptCount() + "/" + data.getTotal());
        List<InformReceiptOptionInfoDto> options = info.getItem().getReceiptOptions();
        // Per-option tallies are added only for receipt notices. Each option scans every member,
        // e.g. chosen ids [3, 3, 5] with options 3 "Yes" and 5 "No" append "Yes 2人" and "No 1人".
        if (info.getItem().getReceiptFlag() == 1 && options != null) {
            for (InformReceiptOptionInfoDto option : options) {
                int sum = 0;
                for (InformMemberOptDto member : data.getMembers()) {
                    if (member.getReceiptOptionId() == option.getId()) {
                        sum++;
                    }
                }
                // Stores the tally on the option objects held by info.
                option.setSumOption(sum);
                receipt.append("  ").append(option.getOption()).append(" ").append(sum).append("人");
            }
        }
        TxtReceiptCount.setText(receipt.toString());
        List<String> rows = new ArrayList<String>();
        for (InformMemberOptDto member : data.getMembers()) {
            String row = member.getMemberName() + "  " + (member.isReaded() ? "已读" : "未读");
            // A member whose chosen id matches no option gets no receipt text.
            if (options != null) {
                for (InformReceiptOptionInfoDto option : options) {
                    if (option.getId() == member.getReceiptOptionId()) {
                        row += "  回执：" + option.getOption();
                    }
                }
            }
            rows.add(row);
        }
        ListViewMembers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
