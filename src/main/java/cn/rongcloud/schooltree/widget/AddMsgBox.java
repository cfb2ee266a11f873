package cn.rongcloud.schooltree.widget;

/**
 * The friend-request message box: like MsgBox, but OK returns the text in the "SendFriendTxt"
 * extra, with result code = the "requestcode" extra.
 */
public class AddMsgBox extends MsgBox {

    @Override
    protected String getBoxTitle() {
        return "添加好友";
    }

    @Override
    protected String getBoxHint() {
        return "请输入验证信息";
    }

    @Override
    protected String getResultKey() {
        return "SendFriendTxt";
    }
}
