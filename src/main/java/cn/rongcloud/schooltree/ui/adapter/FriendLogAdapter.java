/*
 * Adapter for a list of posts. Each row shows the author title, the time, the content, all replies
 * joined into one text, and a head image. Tapping a row's reply control sends what=0 to the
 * supplied Handler with the row position under "position", so the owner decides what happens next.
 * The list is held by reference and never changed here.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.FriendLogBean;
import cn.rongcloud.schooltree.entity.ReplyBean;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

/**
 * 朋友圈评论列表：作者、时间、内容和回复；点“回复”时向 handler 发 what=0，data 里 position 为该行位置。
 */
public class FriendLogAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<FriendLogBean> list;

    public FriendLogAdapter(Context context, Handler handler, List<FriendLogBean> list) {
        this.context = context;
        this.handler = handler;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_log_item, parent, false);
        }
        FriendLogBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.friend_log_name)).setText(bean.getArticleTitile());
        ((TextView) convertView.findViewById(R.id.friend_log_time)).setText(bean.getArticleTime());
        ((TextView) convertView.findViewById(R.id.friend_log_content)).setText(bean.getArticleContent());
        // Replies are joined one per line, with user and content placed side by side with no
        // separator. For example, replies (A,"hi") and (B,"ok") give "Ahi\nBok".
        StringBuilder replies = new StringBuilder();
        if (bean.getReplyList() != null) {
            for (ReplyBean r : bean.getReplyList()) {
                if (replies.length() > 0) replies.append('\n');
                replies.append(r.getrUser()).append(r.getrCotent());
            }
        }
        ((TextView) convertView.findViewById(R.id.friend_log_replies)).setText(replies);
        ImageView head = (ImageView) convertView.findViewById(R.id.friend_log_head);
        // A null or empty URL falls back to the bundled picture. Otherwise the shared ImageLoader
        // loads the image into the row.
        if (bean.getUserHeaderImageUrl() != null && !bean.getUserHeaderImageUrl().equals("")) {
            ImageLoader.getInstance().displayImage(bean.getUserHeaderImageUrl(), head);
        } else {
            head.setImageResource(R.mipmap.p1);
        }
        // The listener is replaced on every bind, so a recycled row always reports the position it
        // shows now, not the one it was first built for.
        convertView.findViewById(R.id.friend_log_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(0);
                Bundle data = new Bundle();
                data.putInt("position", position);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
