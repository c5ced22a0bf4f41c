/*
 * Binds one row per User for sharing a single device, showing the memo name, a schedule text and a
 * permission text; both texts are formatted by FriendsDeviceShareActivity's static helpers.
 * Tapping the time row opens FriendsShareTimeActivity, and tapping the permission row opens
 * FriendsSharePermissionActivity. Each screen is passed the user's id and account, the adapter's
 * deviceId, and the values that screen edits.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.FriendsSharePermissionActivity;
import com.taltalia.qvfun.share.view.FriendsShareTimeActivity;

import java.util.List;

public class FriendShareAdapter extends BaseAdapter {
    class FriendShareHolder{
        ImageView ivAvatar;
        TextView tvName;
        RelativeLayout rlTime;

        RelativeLayout rlPermission;
        TextView tvTime;
        TextView tvPermission;
    }
    private List<User> users;
    private Context context;

    /**
     * One device for every row; each intent passes it so the opened screen works on that device's
     * share.
     */
    private String deviceId;
    public FriendShareAdapter(Context context ,List<User> users, String deviceId){
        this.users = users;
        this.context = context;
        this.deviceId = deviceId;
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
        FriendShareHolder holder;
        if(view == null){
            holder = new FriendShareHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_friends_device_share,null);

            holder.ivAvatar = view.findViewById(R.id.iv_avatar);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.rlTime = view.findViewById(R.id.rl_time);
            holder.rlPermission = view.findViewById(R.id.rl_permission);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvPermission = view.findViewById(R.id.tv_permission);

            view.setTag(holder);
        } else {
            holder = (FriendShareHolder) view.getTag();
        }

        // Final so the click listeners can capture it. The listeners are set on every bind, so a
        // recycled row opens the screen for the user it now shows.
        final User user = users.get(position);

        holder.rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FriendsShareTimeActivity.class);
                i.putExtra("accountId", user.getId());
                i.putExtra("account", user.getAccount());
                i.putExtra("deviceId", deviceId);
                // weekdays and periods carry the current schedule, the same values that are
                // formatted into tvTime below.
                i.putExtra("weekdays", user.getWeekdays());
                i.putExtra("periods", user.getPeriods());
                context.startActivity(i);
            }
        });

        holder.rlPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FriendsSharePermissionActivity.class);
                i.putExtra("accountId", user.getId());
                i.putExtra("account", user.getAccount());
                i.putExtra("deviceId", deviceId);
                // powers is the same value that is formatted into tvPermission below.
                i.putExtra("powers", user.getPowers());
                context.startActivity(i);
            }
        });

        holder.tvName.setText(user.getMemoName());
        // Both texts are recomputed on each bind, so after notifyDataSetChanged they reflect the
        // list's current values.
        String time = FriendsDeviceShareActivity.formatSchedule(context, user.getWeekdays(), user.getPeriods());
        holder.tvTime.setText(time);
        String permission = FriendsDeviceShareActivity.formatPermissions(context, user.getPowers());
        holder.tvPermission.setText(permission);

        return view;
    }
}
