/*
 * Displays a feed of posts in a ListView, and each post row holds a nested ListView of its
 * comments and a GridView of its picture URLs. onCreate binds the page's views and sets AnchorId
 * to 1. It then attaches a UserCommentsListViewAdapter to the commentslist it creates. That
 * adapter's getView builds a fresh BookCommentPictureListViewAdapter and PictureListViewAdapter
 * for each row it binds. Tapping the more icon opens CircleSayMainActivity with AnchorId, and
 * tapping a row's header or comment area opens FriendLogActivity with that row's item, its id and
 * userid; both paths call finish(), so pressing back from the new screen does not return here.
 */
package cn.rongcloud.schooltree.ui.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.CommentsInfo;
import cn.rongcloud.schooltree.entity.OnLineCommentsInfo;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.circlesays.circle_of_friends.CircleSayMainActivity;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ALLFriendAndStudentActivity extends PublicBaseActivity {

    //需要传递过去的学生或老师的ID
    int userid;
    String str_userid;

    TextView TxtTitle;

    ImageView ImgUserFace;

    TextView TxtContent;

    TextView TxtViewCount;

    TextView TxtTypeid;

    ImageView seal_more;

    TextView BtnSendMessage;

    ListView mYLoveUserTallListView = null;

    /**
     * Backing list for the feed, shared by reference with UserCommentsListViewAdapter; it is
     * created before the adapter in onCreate, so getCount sees an empty list rather than null.
     */
    ArrayList<OnLineCommentsInfo> commentslist = null;

    /**
     * Assigned 1 in onCreate and read when the more icon is tapped, where it travels as the
     * "anchorId" extra to CircleSayMainActivity.
     */
    int AnchorId = 0;

    LinearLayout bottomView = null;

    ScrollView scrollViewlist = null;

    EditText EditTextTalling = null;

    TextView TxtSortStarList = null;

    LinearLayout mRootView;

    DisplayMetrics mDisplayMetrics;

    int commentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_friend_and_student_list);

        TxtTitle = (TextView) this
                .findViewById(R.id.TxtTitle);

        ImgUserFace = (ImageView) this
                .findViewById(R.id.ImgUserFace);

        TxtContent = (TextView) this
                .findViewById(R.id.TxtContent);

        TxtViewCount = (TextView) this
                .findViewById(R.id.TxtViewCount);

        TxtTypeid = (TextView) this
                .findViewById(R.id.TxtTypeid);

        seal_more = (ImageView) this
                .findViewById(R.id.seal_more);

        BtnSendMessage = (TextView) this
                .findViewById(R.id.BtnSendMessage);

        mYLoveUserTallListView = (ListView) this
                .findViewById(R.id.mYLoveUserTallListView);

        bottomView = (LinearLayout) this
                .findViewById(R.id.bottomView);

        scrollViewlist = (ScrollView) this
                .findViewById(R.id.scrollViewlist);

        mRootView = (LinearLayout) this
                .findViewById(R.id.mRootView);

        EditTextTalling = (EditText) this.findViewById(R.id.EditTextTalling);
        // getMetrics fills the object passed to it with the default display's size and density, so
        // the DisplayMetrics instance has to be allocated first.
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // The more icon leaves for CircleSayMainActivity with the current AnchorId; finish() drops
        // this activity from the back stack, so back from the new screen skips it.
        seal_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ALLFriendAndStudentActivity.this, CircleSayMainActivity.class);
                intent.putExtra("anchorId",AnchorId);
                startActivity(intent);
                finish();
            }
        });

        // Any exception while building the list or attaching the adapter is caught and ignored,
        // which leaves the ListView with no adapter and no rows.
        try {
            AnchorId = 1;

            // The adapter keeps this same list reference, so items added to commentslist later
            // appear once the adapter is told its data changed.
            commentslist = new ArrayList<OnLineCommentsInfo>();
            UserCommentsListViewAdapter _BookCommentListViewAdapter = new UserCommentsListViewAdapter(
                    ALLFriendAndStudentActivity.this, commentslist);
            mYLoveUserTallListView.setAdapter(_BookCommentListViewAdapter);

        } catch (Exception e) {
        }

        BtnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the window's soft-input state to SOFT_INPUT_STATE_HIDDEN, the mode in which
                // the system keeps the on-screen keyboard hidden.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });
    }

    /**
     * 评论条目的视图缓存
     */
    public static class ViewHolder {

        TextView TxtSayName;

        TextView TxtToSayName;

        TextView TxtSayContent = null;

        TextView TxtSpeakview = null;

        TextView TxtIsUserView = null;

        /**
         * Row position at the moment the holder was created; a recycled view keeps this first
         * value even after it is rebound to another position.
         */
        int _index;

        public ViewHolder(int index) {
            this._index = index;
        }

        LinearLayout LinearLayoutOnClickBookInfo = null;

    }

    /**
     * 图片条目的视图缓存
     */
    public static class PicturesViewHolder {

        ImageView ImgUsrePictures;

        /**
         * Same as in ViewHolder, the position recorded when the picture cell was first inflated,
         * not the one it currently shows.
         */
        int _index;

        public PicturesViewHolder(int index) {
            this._index = index;
        }

        LinearLayout LinearLayoutOnClickBookInfo = null;

    }

    /**
     * 动态条目的视图缓存
     */
    public static class UserCommentsViewHolder {
        ImageView ImgUsreFase;

        TextView TxtUserName;

        TextView TxtisUpdate;

        TextView TxtFenxiang;

        LinearLayout LinearLayoutShowAnchorInfo = null;

        TextView TxtNews;

        TextView TxtTallContent;

        TextView TxtDianzhan;

        LinearLayout LinearLayoutDianzhan = null;

        ListView mYPicture = null;

        GridView mYGistView = null;

        LinearLayout LinearLayoutTxt = null;

        LinearLayout LinearLayoutFenTxt = null;

        /**
         * Position when the post row was first inflated; it is not updated on rebinds.
         */
        int _index;

        public UserCommentsViewHolder(int index) {
            this._index = index;
        }

    }

    /**
     * 评论列表
     */
    private class BookCommentPictureListViewAdapter extends BaseAdapter {
        /**
         * Only used to get a LayoutInflater for each comment row.
         */
        private Context context;

        public ArrayList<CommentsInfo> _Infos;

        public BookCommentPictureListViewAdapter(Context context,
                                                 ArrayList<CommentsInfo> _Infos) {
            super();

            this.context = context;
            this._Infos = _Infos;

        }

        /**
         * A null list counts as zero rows, so a post whose getComments returns null shows an empty
         * nested list instead of throwing.
         */
        public int getCount() {
            if (_Infos == null) {
                return 0;
            } else {
                return _Infos.size();
            }
        }

        /**
         * With a non-null list, a position outside its range throws IndexOutOfBoundsException from
         * ArrayList.get.
         */
        public Object getItem(int position) {
            if (_Infos == null) {
                return null;
            } else {
                return _Infos.get(position);
            }
        }

        /**
         * The position doubles as the item id, so ids shift whenever items are inserted or
         * removed.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates online_user_tall_list_item only when the ListView has no view to recycle;
         * otherwise it reuses the holder stored as the view's tag, which avoids repeating the
         * findViewById lookups.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater
                    .from(this.context);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.online_user_tall_list_item, null);

                holder = new ViewHolder(position);

                holder.TxtSayName = (TextView) convertView
                        .findViewById(R.id.TxtSayName);

                holder.TxtSayContent = (TextView) convertView
                        .findViewById(R.id.TxtSayContent);

                holder.TxtSpeakview = (TextView) convertView
                        .findViewById(R.id.TxtSpeakview);

                holder.TxtToSayName = (TextView) convertView
                        .findViewById(R.id.TxtToSayName);

                holder.TxtIsUserView = (TextView) convertView
                        .findViewById(R.id.TxtIsUserView);

                holder.LinearLayoutOnClickBookInfo = (LinearLayout) convertView
                        .findViewById(R.id.LinearLayoutOnClickBookInfo);

                // This click handler is attached once at inflation and captures that first
                // position, so a recycled view keeps it.
                holder.LinearLayoutOnClickBookInfo
                        .setOnClickListener(new ChooseClick(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.TxtSayName
                    .setText(_Infos.get(position).getUserName());

            // A recipient name that is empty or the literal text "null" hides TxtIsUserView; any
            // other value shows it and fills TxtToSayName. A null returned by getToUserName throws
            // NullPointerException at the first equals call.
            if (_Infos.get(position).getToUserName().equals("")
                    || _Infos.get(position).getToUserName().equals("null")
                    || _Infos.get(position).getToUserName().toString().length() == 0) {
                holder.TxtIsUserView.setVisibility(View.GONE);
            } else {
                holder.TxtIsUserView.setVisibility(View.VISIBLE);
                holder.TxtToSayName.setText(_Infos.get(position)
                        .getToUserName());
            }

            // The comment text is set on every bind, so recycled rows always show the current
            // item's comment.
            holder.TxtSayContent.setText(_Infos.get(position).getComment());

            return convertView;
        }

        private class ChooseClick implements View.OnClickListener {
            private int index = 0;

            public ChooseClick(int index) {
                this.index = index;

            }

            @Override
            public void onClick(View v) {
            }

        }

    }

    /**
     * 图片
     */
    private class PictureListViewAdapter extends BaseAdapter {
        /**
         * Only used to get a LayoutInflater for each picture cell.
         */
        private Context context;

        public ArrayList<String> _Infos;

        public PictureListViewAdapter(Context context,
                                      ArrayList<String> _Infos) {
            super();

            this.context = context;
            this._Infos = _Infos;

        }

        /**
         * Treats a null URL list as zero cells, so a post without pictures leaves the GridView
         * empty.
         */
        public int getCount() {
            if (_Infos == null) {
                return 0;
            } else {
                return _Infos.size();
            }
        }

        public Object getItem(int position) {
            if (_Infos == null) {
                return null;
            } else {
                return _Infos.get(position);
            }
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each cell gets one URL string: an empty string shows the R.mipmap.p1 placeholder, any
         * other value is handed to the shared ImageLoader, which loads it into the cell's
         * ImageView.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater
                    .from(this.context);
            PicturesViewHolder holders;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.online_user_tall_list_item_img, null);

                holders = new PicturesViewHolder(position);

                holders.ImgUsrePictures = (ImageView) convertView
                        .findViewById(R.id.ImgUsrePictures);

                holders.LinearLayoutOnClickBookInfo = (LinearLayout) convertView
                        .findViewById(R.id.LinearLayoutOnClickBookInfo);

                holders.LinearLayoutOnClickBookInfo
                        .setOnClickListener(new ChooseClick(position));
                convertView.setTag(holders);
            } else {
                holders = (PicturesViewHolder) convertView.getTag();
            }

            try {
                // toString on a String returns the same string; a null element throws
                // NullPointerException here, which the catch below turns into a blank image.
                String image_file = _Infos.get(position)
                        .toString();

                if (image_file.equals("")) {
                    holders.ImgUsrePictures
                            .setImageResource(R.mipmap.p1);
                }
                else {
                    ImageLoader.getInstance().displayImage(
                            image_file, holders.ImgUsrePictures);
                }

            } catch (Exception e) {
                // Clearing the bitmap keeps a recycled cell from showing the previous URL's
                // picture when this cell fails.
                holders.ImgUsrePictures.setImageBitmap(null);
            }

            return convertView;
        }

        private class ChooseClick implements View.OnClickListener {
            private int index = 0;

            public ChooseClick(int index) {
                this.index = index;

            }

            @Override
            public void onClick(View v) {

            }

        }

    }

    /**
     * 动态列表
     */
    private class UserCommentsListViewAdapter extends BaseAdapter {

        private Context context;

        /**
         * Rows are read straight from this list by position, so it must not change size between
         * getCount and the getView calls that follow without the adapter being notified.
         */
        public List<OnLineCommentsInfo> _Infos;

        public UserCommentsListViewAdapter(Context context,
                                           List<OnLineCommentsInfo> _Infos) {
            super();

            this.context = context;
            this._Infos = _Infos;

        }

        public int getCount() {
            if (_Infos == null) {
                return 0;
            } else {
                return _Infos.size();
            }
        }

        /**
         * Reassigned on every getView call, either to a new holder or to the recycled view's tag,
         * so it only describes the row being bound during that call.
         */
        UserCommentsViewHolder holder;

        public Object getItem(int position) {
            if (_Infos == null) {
                return null;
            } else {
                return _Infos.get(position);
            }

        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater
                    .from(this.context);

            // The holder and most listeners are set up only when a row view is first inflated. Recycled
            // views keep those listeners made for the position they were inflated at.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.online_user_tall_list, null);

                holder = new UserCommentsViewHolder(position);

                holder.ImgUsreFase = (ImageView) convertView
                        .findViewById(R.id.ImgUsreFase);

                holder.TxtUserName = (TextView) convertView
                        .findViewById(R.id.TxtUserName);

                holder.TxtisUpdate = (TextView) convertView
                        .findViewById(R.id.TxtIsUpdate);

                holder.TxtFenxiang = (TextView) convertView
                        .findViewById(R.id.TxtFenxiang);

                holder.LinearLayoutShowAnchorInfo = (LinearLayout) convertView
                        .findViewById(R.id.LinearLayoutShowAnchorInfo);

                holder.TxtNews = (TextView) convertView
                        .findViewById(R.id.TxtNews);

                //评论
                holder.LinearLayoutTxt = (LinearLayout) convertView
                        .findViewById(R.id.LinearLayoutTxt);
                //转发

                holder.LinearLayoutFenTxt = (LinearLayout) convertView
                        .findViewById(R.id.LinearLayoutFenTxt);

                holder.LinearLayoutFenTxt
                        .setOnClickListener(new ChooseClick(position));

                holder.TxtTallContent = (TextView) convertView
                        .findViewById(R.id.TxtTallContent);

                holder.mYPicture = (ListView) convertView
                        .findViewById(R.id.mYPicture);

                holder.mYGistView = (GridView) convertView
                        .findViewById(R.id.mYGistView);

                holder.TxtDianzhan = (TextView) convertView
                        .findViewById(R.id.TxtDianzhan);

                holder.LinearLayoutDianzhan = (LinearLayout) convertView
                        .findViewById(R.id.LinearLayoutDianzhan);

                holder.LinearLayoutDianzhan
                        .setOnClickListener(new DianzhanChooseClick(position));

                convertView.setTag(holder);
            } else {
                holder = (UserCommentsViewHolder) convertView.getTag();
            }

            // These two listeners are replaced on every bind, so unlike those set at inflation
            // they always carry the row's current position.
            holder.LinearLayoutShowAnchorInfo
                    .setOnClickListener(new NewsChooseClick(position));
            holder.LinearLayoutTxt
                    .setOnClickListener(new NewsChooseClick(position));

            // Appending "" turns the like count into its decimal text; an int passed straight to
            // setText would be taken as a string resource id.
            holder.TxtDianzhan.setText(_Infos.get(position).getLikeNum() + "");

            // trim strips leading and trailing whitespace from the anchor name; a null name throws
            // NullPointerException at toString.
            holder.TxtUserName.setText(_Infos.get(position).getAnchorName().toString().trim());

            // Keeps only the characters at indices 5 through 9 of the creation timestamp text; a
            // value shorter than ten characters makes substring throw
            // StringIndexOutOfBoundsException.
            holder.TxtisUpdate.setText(_Infos.get(position).getCreatedOn().toString().substring(5, 10));

            // String concatenation turns a null content into the text "null" instead of throwing.
            holder.TxtTallContent.setText(_Infos.get(position).getContent() + "");

            // Same int-to-text conversion as the like count, so the comment count is not read as a
            // resource id.
            holder.TxtNews.setText(_Infos.get(position).getCommentCount() + "");


            // An empty avatar string shows the R.mipmap.p1 placeholder, and any other value loads
            // through ImageLoader; a null avatar throws at toString and ends in the catch, which
            // blanks the image.
            try {
                String image_file = _Infos.get(position)
                        .getAnchorAvatar().toString();

                if (image_file.equals("")) {
                    holder.ImgUsreFase
                            .setImageResource(R.mipmap.p1);
                }
                else {
                    ImageLoader.getInstance().displayImage(
                            image_file, holder.ImgUsreFase);
                }

            } catch (Exception e) {
                holder.ImgUsreFase.setImageBitmap(null);
            }

            // A new nested adapter is created on each bind, so the comments ListView always
            // reflects this row's getComments list, even when the row view is recycled; a null
            // list gives zero nested rows.
            BookCommentPictureListViewAdapter _BookCommentPictureListViewAdapter = new BookCommentPictureListViewAdapter(
                    this.context, _Infos.get(position).getComments());

            holder.mYPicture.setAdapter(_BookCommentPictureListViewAdapter);

            // getUrls supplies the image URL strings for the GridView; like the comments adapter,
            // it is rebuilt per bind so recycled rows never keep another post's pictures.
            PictureListViewAdapter _PictureListViewAdapter = new PictureListViewAdapter(
                    this.context, _Infos.get(position).getUrls());
            holder.mYGistView.setAdapter(_PictureListViewAdapter);

            return convertView;
        }

        private class ChooseClick implements View.OnClickListener {
            private int index = 0;

            public ChooseClick(int index) {
                this.index = index;

            }

            @Override
            public void onClick(View v) {
            }

        }

        private class DianzhanChooseClick implements View.OnClickListener {
            private int index = 0;

            public DianzhanChooseClick(int index) {
                this.index = index;

            }

            @Override
            public void onClick(View v) {
            }

        }

        private class NewsChooseClick implements View.OnClickListener {
            private int index = 0;

            public NewsChooseClick(int index) {
                this.index = index;

            }

            @Override
            public void onClick(View v) {
                // Hides the bottom bar before leaving, then passes the whole OnLineCommentsInfo of
                // the tapped row. putExtra with an object accepts only Serializable or Parcelable
                // values, so the entity must implement one of them.
                bottomView.setVisibility(View.GONE);
                Intent intent = new Intent(ALLFriendAndStudentActivity.this, FriendLogActivity.class);
                intent.putExtra("anchorcommentsinfo", _Infos.get(index));
                // The row's id is also sent separately as "anchordeaitalId", so the receiver can
                // read it without unpacking the object.
                intent.putExtra("anchordeaitalId", _Infos.get(index).getId());
                intent.putExtra("userid", userid);
                startActivity(intent);
                // finish() removes this list from the back stack, matching the more-icon path, so
                // leaving through a row does not bring the user back here on back.
                finish();
            }
        }

    }

}
