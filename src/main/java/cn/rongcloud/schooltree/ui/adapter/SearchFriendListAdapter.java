/*
 * Shows friend search results, each row with the member's name, head image and an icon for the
 * member type. Tapping a row opens SelectMemberDetailActivity with that member's id and friend
 * status. Any exception while filling a row is caught and ignored, so the row keeps whatever it
 * had been given up to that point.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.SearchFriendInfo;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import io.rong.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class SearchFriendListAdapter extends BaseAdapter {
    /**
     * Public, and read again at click time, so changing it after binding changes which member a
     * tap opens.
     */
    public List<SearchFriendInfo> _Infos;
    private Context context;

    public SearchFriendListAdapter(Context context,List<SearchFriendInfo> contactlist)
    {
        this.context=context;
        this._Infos=contactlist;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return _Infos == null ? 0 : _Infos.size();

    }

    @Override
    public Object getItem(int position) {
        return _Infos == null ? null : _Infos.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.rs_ada_user_ship, null);
            holder.mName = (TextView) convertView.findViewById(R.id.ship_name);
            holder.mMessage = (TextView) convertView.findViewById(R.id.ship_message);
            holder.mHead = (ImageView) convertView.findViewById(R.id.new_header);
            holder.mState = (TextView) convertView.findViewById(R.id.ship_state);

            holder.ImgType = (ImageView) convertView.findViewById(R.id.ImgType);
            holder.UnImgAgree = (ImageView) convertView.findViewById(R.id.UnImgAgree);
            holder.ImgAgree = (ImageView) convertView.findViewById(R.id.ImgAgree);
            holder.LinearLayoutSelect=(LinearLayout) convertView.findViewById(R.id.LinearLayoutSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is attached on every call, so a recycled row opens the member at its new
        // position.
        holder.LinearLayoutSelect.setOnClickListener(new SelectOnClickListener(position));
        try {
            holder.mName.setText(_Infos.get(position).getMemberName());
            // The tag records the converted URL this row wants, and the image is requested only
            // when the tag matches it.
            holder.mHead.setTag(SrtParser.GetURLString(_Infos.get(position).getMemberHeadImgUrl()));
            // A null or empty URL gets the local p1 placeholder. A non-empty one leaves the
            // current image until ImageLoader replaces it.
            if(_Infos.get(position).getMemberHeadImgUrl()==null||_Infos.get(position).getMemberHeadImgUrl().equals(""))
            {
                holder.mHead.setImageResource(R.mipmap.p1);
            }
            if (holder.mHead.getTag()!=null&&holder.mHead.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getMemberHeadImgUrl()))) {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getMemberHeadImgUrl()),holder.mHead);
            }


            // Type 1 is teacher, 2 student and 4 parent; any other value leaves ImgType showing
            // its previous picture.
            if(_Infos.get(position).getMemberUserType()==1)
            {
                //老师
                holder.ImgType.setImageResource(R.mipmap.send_teacher);
            }else if(_Infos.get(position).getMemberUserType()==2)
            {
                holder.ImgType.setImageResource(R.mipmap.send_student);
            }else if(_Infos.get(position).getMemberUserType()==4)
            {
                holder.ImgType.setImageResource(R.mipmap.send_parent);
            }
        }catch (Exception e)
        {
        }


        return convertView;
    }

    private class SelectOnClickListener implements View.OnClickListener
    {
        private int _index=0;
        /**
         * Keeps only the row position, so the member is looked up in _Infos when the click
         * happens.
         */
        private SelectOnClickListener(int index)
        {
            this._index=index;
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(context,SelectMemberDetailActivity.class);
            // The id is cast to Serializable for putExtra and sent under the key "memberid", with
            // the status under "FriendStatus".
            intent.putExtra("memberid", (Serializable) _Infos.get(_index).getId());
            intent.putExtra("FriendStatus",_Infos.get(_index).getStatus());
            context.startActivity(intent);
        }
    }
    public class ViewHolder{
        TextView mName;
        TextView mMessage;
        TextView mState;
        ImageView mHead;

        ImageView UnImgAgree,ImgAgree,ImgType;
        LinearLayout LinearLayoutSelect;
    }
}
