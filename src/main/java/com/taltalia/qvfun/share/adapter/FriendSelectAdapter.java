/*
 * Binds User rows with a check icon for multi-selection. selectedStates holds one Boolean per
 * user, filled with false in the constructor and indexed by position. Tapping the row or the icon
 * flips that entry, swaps the icon, tells the SelectionListener and rebinds.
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

import java.util.ArrayList;
import java.util.List;

public class FriendSelectAdapter extends BaseAdapter {
    class SelectHolder{
        ImageView ivCheck;
        ImageView ivAvatar;
        TextView tvName;
    }

    private List<User> users;
    private Context context;
    /**
     * Its size is fixed at construction, so users must not grow afterward, or get(position) throws
     * for the new rows.
     */
    private List<Boolean> selectedStates = new ArrayList();
    private SelectionListener listener;
    public FriendSelectAdapter(Context context, List<User> users, SelectionListener listener){
        this.users = users;
        this.context = context;
        for(User user :users){
            selectedStates.add(false);
        }
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SelectHolder holder;
        if(view == null){
            holder = new SelectHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_friends_select,null);
            holder.ivCheck = view.findViewById(R.id.iv_check);
            holder.ivAvatar = view.findViewById(R.id.iv_avatar);
            holder.tvName = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (SelectHolder) view.getTag();
        }

        final SelectHolder currentHolder = holder;

        // Listeners are set on every bind so a recycled view acts on its current position; the row
        // and the icon run the same toggle.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a tap on unselected row 3 stores true, shows the focus icon and
                // calls onItemSelected(3); a second tap reverses each step and calls
                // onItemDeselected(3).
                if(selectedStates.get(position)){
                    currentHolder.ivCheck.setBackgroundResource(R.drawable.device_select_normal);
                    selectedStates.set(position, false);
                    listener.onItemDeselected(position);
                } else {
                    currentHolder.ivCheck.setBackgroundResource(R.drawable.device_select_focus);
                    selectedStates.set(position, true);
                    listener.onItemSelected(position);
                }
                // Rebinding redraws every visible row from selectedStates, including the icon
                // changed just above.
                notifyDataSetChanged();
            }
        });

        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedStates.get(position)){
                    currentHolder.ivCheck.setBackgroundResource(R.drawable.device_select_normal);
                    selectedStates.set(position, false);
                    listener.onItemDeselected(position);
                } else {
                    currentHolder.ivCheck.setBackgroundResource(R.drawable.device_select_focus);
                    selectedStates.set(position, true);
                    listener.onItemSelected(position);
                }
                notifyDataSetChanged();
            }
        });

        // The icon is set from selectedStates on each bind because a recycled view may still show
        // another row's check state.
        final boolean check = selectedStates.get(position);
        if(check)
            holder.ivCheck.setBackgroundResource(R.drawable.device_select_focus);
        else
            holder.ivCheck.setBackgroundResource(R.drawable.device_select_normal);

        holder.tvName.setText(users.get(position).getMemoName());

        return view;
    }

    /**
     * Both methods receive indexes into the users list. The listener passed in must be non-null,
     * since both toggles call it without a check.
     */
    public interface SelectionListener{
        void onItemSelected(int position);
        void onItemDeselected(int position);
    }
}
