/*
 * Shows who one device is shared with, along with its share time and permissions, and lets the
 * user add or remove friends or edit the time and permissions. The device id arrives in the
 * "deviceId" extra. initData reads it, looks the Device up in DeviceList and asks the presenter
 * for the default permissions. onResume then reloads the friends and redraws the time and
 * permission labels every time the screen comes back to the front. showUsers and onRequestDone are
 * the SharedUserContract view callbacks. The static helpers open the share chooser and turn stored
 * schedules and permission codes into display text for other screens as well.
 */
package com.taltalia.qvfun.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.adapter.FriendShareAdapter;
import com.taltalia.qvfun.share.contract.SharedUserContract;
import com.taltalia.qvfun.share.presenter.FriendSharePresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendsDeviceShareActivity extends TitlebarBaseActivity implements SharedUserContract.SharedUserView {
    @BindView(R.id.tv_shared_num)
    TextView tvSharedNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_share_time)
    RelativeLayout rlShareTime;
    @BindView(R.id.tv_permission)
    TextView tvPermission;
    @BindView(R.id.rl_share_permission)
    RelativeLayout rlSharePermission;
    @BindView(R.id.bt_add)
    Button btAdd;
    @BindView(R.id.bt_remove)
    Button btRemove;
    @BindView(R.id.rl_bottom_view)
    RelativeLayout rlBottomView;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Created on the first showUsers call with the list passed then; later calls only ask it to
     * redraw.
     */
    private FriendShareAdapter adapter;
    /**
     * Set in initData from the "deviceId" extra; onResume loads nothing while it is null or empty.
     */
    private String deviceId;
    /**
     * Looked up once in initData and used only to fill the extras of the time and permission
     * screens; onRequestDone reads DeviceList again instead of this field.
     */
    private Device device;
    /**
     * Ids of the users currently shown. Rebuilt on every showUsers call and handed to the
     * select screen.
     */
    private ArrayList<String> friendIds = new ArrayList<>();
    /**
     * Last list passed to showUsers. The cancel share button sends this list to the
     * presenter.
     */
    private List<User> users = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_share;
    }

    @Override
    public void setListener() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return createFriendSharePresenter();
    }

    public FriendSharePresenter createFriendSharePresenter() {
        return new FriendSharePresenter(this,this);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_share_device_friend_share), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightTextButton(getString(R.string.key_share_device_cancel_share), getResources().getColor(R.color.main_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FriendSharePresenter)getPresenter()).cancelShare(deviceId,users);
            }
        });
    }

    @Override
    public void initData() {
        // The same "deviceId" key is used by showShareDialog and FriendsMySharedDeviceActivity
        // when they open this screen.
        deviceId = getIntent().getStringExtra("deviceId");
        device = DeviceList.getDevice(deviceId);
        ((FriendSharePresenter)getPresenter()).loadDefaultSharePermission(deviceId);
    }


    /**
     * Add and remove both open FriendsSelectActivity with the same extras except "type", 0 for add
     * and 1 for remove, using request code 0; the member list is refreshed by loadFriends in
     * onResume when the user comes back.
     */
    @OnClick({R.id.bt_add,R.id.bt_remove,R.id.rl_share_time,R.id.rl_share_permission})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_add:
                intent.setClass(this,FriendsSelectActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("deviceId",deviceId);
                // friendIds holds the ids from the latest showUsers call, so the select screen
                // receives the people already in the list.
                intent.putStringArrayListExtra("friendsContain",friendIds);
                startActivityForResult(intent,0);
                break;
            case R.id.bt_remove:
                intent.setClass(this,FriendsSelectActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("deviceId",deviceId);
                intent.putStringArrayListExtra("friendsContain",friendIds);
                startActivityForResult(intent,0);
                break;
            // The time and permission screens get the values of the device looked up when the
            // screen first started. Any change shows here through onRequestDone in
            // onResume.
            case R.id.rl_share_time:
                intent.putExtra("deviceId",deviceId);
                intent.putExtra("weekdays",device.getWeekdays());
                intent.putExtra("periods",device.getPeriods());
                intent.setClass(this,FriendsShareTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_share_permission:
                intent.putExtra("deviceId",deviceId);
                intent.putExtra("powers",device.getPowers());
                intent.setClass(this,FriendsSharePermissionActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps the adapter, friendIds, users and the count label in step with the list passed in.
     */
    @Override
    public void showUsers(List<User> users) {
        if (adapter == null) {
            adapter = new FriendShareAdapter(this,users,deviceId);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Cleared first so that ids from an earlier call never linger; a user who appears twice in
        // the list is added twice and counted twice.
        friendIds.clear();
        for(User user : users) {
            friendIds.add(user.getId());
        }

        this.users = users;

        // The count is the size of friendIds, so three users put 3 into the format string.
        tvSharedNum.setText(String.format(getString(R.string.key_share_device_some_people_shared), friendIds.size()));
    }

    @Override
    public void onRequestDone() {
        // Reads the device again instead of using the field, so changes made to the cached entry
        // after initData are shown.
        Device device = DeviceList.getDevice(deviceId);
        String weekdays = device.getWeekdays();
        String periods = device.getPeriods();
        String powers = device.getPowers();

        tvTime.setText(formatSchedule(this,weekdays,periods));
        tvPermission.setText(formatPermissions(this,powers));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first start and after every return from the select, time or permission
        // screens, so the list and the labels are rebuilt each time.
        if (!TextUtils.isEmpty(deviceId)) {
            ((FriendSharePresenter) getPresenter()).loadFriends(deviceId);
            onRequestDone();
        }
    }

    /**
     * The share chooser of a device (dialog_share_device): share with friends (this screen) or
     * share by link (ShareMoreActivity).
     */
    public static void showShareDialog(final Context context, final String deviceId) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share_device, null);
        TextView toFriends = dialogView.findViewById(R.id.tv_share_to_friends);
        TextView toMore = dialogView.findViewById(R.id.tv_share_to_more);
        toFriends.setText(context.getString(R.string.key_share_device_friend_share));
        toMore.setText(context.getString(R.string.key_share_more));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        // One listener serves both rows. The clicked view id picks the screen, and any id other
        // than tv_share_to_friends opens ShareMoreActivity.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> screen = v.getId() == R.id.tv_share_to_friends ? FriendsDeviceShareActivity.class : ShareMoreActivity.class;
                context.startActivity(new Intent(context, screen).putExtra("deviceId", deviceId));
                // Dismissed after starting the screen, so the chooser is gone when the user comes
                // back.
                dialog.dismiss();
            }
        };
        toFriends.setOnClickListener(open);
        toMore.setOnClickListener(open);
        dialog.show();
    }

    /**
     * Builds the share time text: the periods followed by the weekdays in brackets,
     * where the digits 0-6 stand for Sunday to Saturday.
     */
    public static String formatSchedule(Context context, String weekdays, String periods) {
        // Example: periods "08:00-18:00" and weekdays "15" give "08:00-18:00(" followed by the
        // Monday name, the Friday name and ")", with no separator added between the names.
        String result = "";
        if (!TextUtils.isEmpty(periods)) {
            result = result + periods;
        }

        if (!TextUtils.isEmpty(weekdays)) {
            // Each digit is replaced everywhere it appears, so any separators between digits are
            // kept and a repeated digit yields its name twice.
            if (weekdays.contains("0")) {
                weekdays = weekdays.replace("0", context.getString(R.string.key_share_device_Sunday));
            }
            if (weekdays.contains("1")) {
                weekdays = weekdays.replace("1", context.getString(R.string.key_share_device_Monday));
            }
            if (weekdays.contains("2")) {
                weekdays = weekdays.replace("2", context.getString(R.string.key_share_device_Tuesday));
            }
            if (weekdays.contains("3")) {
                weekdays = weekdays.replace("3", context.getString(R.string.key_share_device_Wednesday));
            }
            if (weekdays.contains("4")) {
                weekdays = weekdays.replace("4", context.getString(R.string.key_share_device_Thursday));
            }
            if (weekdays.contains("5")) {
                weekdays = weekdays.replace("5", context.getString(R.string.key_share_device_Friday));
            }
            if (weekdays.contains("6")) {
                weekdays = weekdays.replace("6", context.getString(R.string.key_share_device_Saturday));
            }

            result = result + "(" + weekdays + ")";
        }

        // An empty weekdays stays empty because no replacement runs on it, so this test means that
        // neither value was given.
        if (TextUtils.isEmpty(periods) && TextUtils.isEmpty(weekdays)) {
            return context.getString(R.string.key_share_device_full_time);
        }

        return result;
    }

    /**
     * Replaces the permission codes 1, 3 and 4 with their names; no permissions means preview only.
     */
    public static String formatPermissions(Context context, String powers) {
        // Codes other than 1, 3 and 4, and any separators, are left unchanged; for example "13"
        // becomes the preview name followed directly by the playback name.
        String permissions;
        if (!TextUtils.isEmpty(powers)) {
            permissions = powers.replace("1", context.getString(R.string.key_share_device_video_preview));
            permissions = permissions.replace("3", context.getString(R.string.key_share_device_video_playback));
            permissions = permissions.replace("4", context.getString(R.string.key_share_device_alarm_push));
        } else {
            // Reached for null or empty powers.
            permissions = context.getString(R.string.key_share_device_video_preview);
        }

        return permissions;
    }
}
