/*
 * Binds friend-request rows: a name, a message, and either buttons or a status text, chosen by the
 * user's status code. Button taps and long presses are passed as positions to the
 * FriendActionListener, which does the work; the adapter only renders.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
    class NewFriendHolder{
        ImageView ivAvatar;
        TextView tvName;
        TextView tvMsg;
        TextView tvStatus;
        Button btPermit;
        Button btRefuse;
        Button btAdd;
    }
    private List<User> users;
    private FriendActionListener listener;

    private Context context;

    public NewFriendAdapter(Context context,List<User> users, FriendActionListener listener){
        this.users = users;
        this.listener = listener;
        this.context = context;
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
        NewFriendHolder holder;
        if(view == null){
            holder = new NewFriendHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_friends_new,null);
            holder.ivAvatar = view.findViewById(R.id.iv_avatar);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvMsg = view.findViewById(R.id.tv_msg);
            holder.tvStatus = view.findViewById(R.id.tv_status);
            holder.btPermit = view.findViewById(R.id.bt_permit);
            holder.btRefuse = view.findViewById(R.id.bt_refuse);
            holder.btAdd = view.findViewById(R.id.bt_add);
            view.setTag(holder);
        } else {
            holder = (NewFriendHolder) view.getTag();
        }
        User user = users.get(position);

        // The three button listeners are set on each bind so a recycled row reports its current
        // position; the listener must be non-null.
        holder.btPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPermit(position);
            }
        });

        holder.btRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefuse(position);
            }
        });

        holder.btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdd(position);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the status from users at press time, so rows with status 5 ignore a long
                // press. Returning false leaves the long press unconsumed.
                if(users.get(position).getStatus() != 5)
                    listener.onItemLongClick(position);
                return false;
            }
        });

        holder.tvMsg.setText(user.getMsg());
        // The name falls back from memo to nick to account, each taken only when the earlier one
        // is empty or null. For example, memo "" with nick "Bo" shows "Bo"; if both are empty, the
        // account is shown.
        String nick = user.getNick();
        String memo = user.getMemoName();
        if(TextUtils.isEmpty(memo)){
            if(TextUtils.isEmpty(nick)){
                String account = user.getAccount();
                holder.tvName.setText(account);
            }else
                holder.tvName.setText(nick);

        }else
            holder.tvName.setText(memo);

        int status = user.getStatus();
        // Status 5 shows only the permit and refuse buttons. Status 3 shows the add button with
        // the refused text. Status 2 shows the waiting-for-verification text and no buttons. Each
        // branch sets all four views because a recycled row may carry another row's visibility.
        if(status == 5){
            holder.btPermit.setVisibility(View.VISIBLE);
            holder.btRefuse.setVisibility(View.VISIBLE);
            holder.btAdd.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
        }
        else if(status == 3) {
            holder.btPermit.setVisibility(View.GONE);
            holder.btRefuse.setVisibility(View.GONE);
            holder.btAdd.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(context.getString(R.string.key_new_friends_refused));
        }
        else if(status ==2){
            holder.btPermit.setVisibility(View.GONE);
            holder.btRefuse.setVisibility(View.GONE);
            holder.btAdd.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(context.getString(R.string.key_new_friends_wait_for_verification));
        }

        return view;
    }

    /**
     * Every callback gets the row's index into the users list that was passed to the constructor.
     */
    public interface FriendActionListener{
        void onPermit(int position);
        void onRefuse(int position);
        void onAdd(int position);
        void onItemLongClick(int position);
    }
}
