/*
 * Shows class photo albums in a non-scrolling grid, one card per album with its name, owner, photo
 * count, date and cover image. The adapter reads directly from classPhotoInfolist, which onCreate
 * hands it while the list is still empty, so the grid shows rows only after entries are added to
 * that same list and the adapter is refreshed. Cards reuse their views through a holder stored in
 * each row's tag.
 */
package cn.rongcloud.schooltree.ui.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.PhotoPagedRowsInfo;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.widget.NoScrollGridView;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotosActivity extends PublicBaseActivity {
    GridView photoGirdView = null;
    /**
     * Stored in the row's tag so a recycled row finds its views without calling findViewById
     * again.
     */
    static class sViewHolder {
        int _index; // 记住当前位置

        public sViewHolder(int idx)
        {
            // Set only when the row is first inflated; a recycled row keeps the position it was
            // created for.
            _index = idx;
        }
        TextView TxtName;
        ImageView ImgViewBookName;
        TextView TxtClass;
        TextView TxtSumPhoto;
        TextView TxtTime;
        LinearLayout LinearLayoutphoto;

    }
    private class PhotoGridViewAdapter extends BaseAdapter
    {
        /**
         * Kept by reference, not copied, so changes to the activity's list show up after the grid
         * is refreshed.
         */
        public List<PhotoPagedRowsInfo> _Infos;
        private Context context;

        public PhotoGridViewAdapter(Context context,List<PhotoPagedRowsInfo> ls)
        {
            this.context = context;
            _Infos = ls;
        }

        @Override
        public int getCount() {
            if(_Infos==null)
                return 0;
            return _Infos.size();
        }

        @Override
        public Object getItem(int position) {
            if(_Infos==null)
                return null;
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = LayoutInflater.from(context);
            sViewHolder item = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_class_photo_item, null);
                item = new sViewHolder(position);
                item.TxtName = (TextView) convertView.findViewById(R.id.TxtName);
                item.ImgViewBookName = (ImageView)convertView.findViewById(R.id.img_my_portrait);
                item.TxtClass = (TextView) convertView.findViewById(R.id.TxtClass);
                item.TxtSumPhoto = (TextView) convertView.findViewById(R.id.TxtSumPhoto);
                item.TxtTime = (TextView) convertView.findViewById(R.id.TxtTime);
                item.LinearLayoutphoto = (LinearLayout) convertView.findViewById(R.id.LinearLayoutphoto);
                convertView.setTag(item);
            } else {
                item = (sViewHolder) convertView.getTag();
            }
            try {
                // Names of 12 or more characters are cut to the first 12, so a 15-character name
                // shows its first 12 and a 12-character name is unchanged; a null name throws and
                // leaves the field empty.
                if(_Infos.get(position).getName().length()>=12)
                    item.TxtName.setText(_Infos.get(position).getName().substring(0, 12));
                else
                    item.TxtName.setText(_Infos.get(position).getName());
            }
            catch (Exception e)
            {
                item.TxtName.setText("");
            }
            item.TxtClass.setText(_Infos.get(position).getUserName());
            item.TxtSumPhoto.setText(_Infos.get(position).getTotal()+"");
            // Shows the first 8 characters of the creation time, so every entry needs a createTime
            // at least 8 characters long.
            item.TxtTime.setText(_Infos.get(position).getCreateTime().substring(0,8));
            // Cancelling any pending load and clearing the bitmap stops a recycled row from
            // showing, or later receiving, the previous album's cover.
            ImageLoader.getInstance().cancelDisplayTask(item.ImgViewBookName);
            item.ImgViewBookName.setImageBitmap(null);
            // The default entry shows the add icon as its background instead of loading a cover.
            if(_Infos.get(position).isDefalut())
            {
                item.ImgViewBookName.setBackgroundResource(R.mipmap.class_photo_add);
            }
            else {
                try {
                    String url = _Infos.get(position).getLogo();
                    // An album with no logo falls back to the face icon; otherwise the logo path
                    // is turned into a full URL by SrtParser.GetURLString and loaded
                    // asynchronously.
                    if (url == null || url.equals("")) {

                        item.ImgViewBookName.setBackgroundResource(R.mipmap.class_photo_face);

                    }
                    else {
                        ImageLoader.getInstance().displayImage(
                                SrtParser.GetURLString(url),
                                item.ImgViewBookName);
                    }
                }
                catch (Exception ex)
                {
                    item.ImgViewBookName.setImageBitmap(null);
                }
            }
            return convertView;
        }

    }
    /**
     * Starts empty and is shared with the adapter by reference.
     */
    List<PhotoPagedRowsInfo> classPhotoInfolist = new ArrayList<PhotoPagedRowsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_photo_list);
        setTitle("班级图片");
        photoGirdView = (NoScrollGridView) findViewById(R.id.photoGirdView);
        PhotoGridViewAdapter adapter = new PhotoGridViewAdapter(ClassPhotosActivity.this,classPhotoInfolist);
        photoGirdView.setAdapter(adapter);
    }

}
