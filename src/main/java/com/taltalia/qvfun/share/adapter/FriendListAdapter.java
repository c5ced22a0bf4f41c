/*
 * Binds a list of User rows for a ListView. Each row shows the memo name and a status line, and
 * the first row of each first-letter group also shows that letter as an upper-case header. Rows
 * are recycled through a holder kept in the view's tag.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    class FriendListHolder{
        ImageView ivAvatar;
        ImageView ivMore;
        TextView tvName;
        TextView tvTitle;
        TextView tvStatus;
    }
    private List<User> users;
    private Context context;
    public FriendListAdapter(Context context ,List<User> users){
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the User.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FriendListHolder holder;
        if(view ==null){
            holder = new FriendListHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_friends_list,null);
            holder.ivAvatar = view.findViewById(R.id.iv_avatar);
            holder.ivMore = view.findViewById(R.id.iv_more);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvStatus = view.findViewById(R.id.tv_status);
            view.setTag(holder);
        }else {
            holder = (FriendListHolder) view.getTag();
        }

        User user = users.get(position);
        // Reset on each bind because a recycled view may carry another row's state.
        holder.ivAvatar.setBackgroundResource(R.drawable.friend_default_avatar);

        holder.ivMore.setVisibility(View.GONE);
        holder.tvName.setText(user.getMemoName());

        // show the letter header only on the first item of each letter group
        if (position == getPositionByLetter(user.getFirstLetter())) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(user.getFirstLetter().toUpperCase());
        } else{
            holder.tvTitle.setVisibility(View.GONE);
        }
        int status = user.getStatus();
        if(status == 1){
            holder.tvStatus.setText(context.getResources().getString(R.string.key_new_friends_wait_for_regist));
        } else if(status == 2){
            holder.tvStatus.setText(context.getResources().getString(R.string.key_new_friends_wait_for_verification));
        } else {
            // Clearing the text matters because a recycled row may still show another user's
            // status.
            holder.tvStatus.setText("");
        }

        return view;
    }

    /**
     * Scans linearly on each call, so binding one row costs O(n) in the list size. Returns -1 when
     * no user has the letter, and letter must not be null.
     */
    public int getPositionByLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            User user = users.get(i);
            if (letter.equalsIgnoreCase(user.getFirstLetter()))
                return i;
        }
        return -1;
    }
}
