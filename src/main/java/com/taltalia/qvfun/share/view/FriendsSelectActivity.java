/*
 * Lets the user pick friends to share a device with, or to stop sharing it with, depending on the
 * Intent's type extra: 0 means add and any other value means remove. initData reads the
 * friendsContain list and deviceId, looks up the Device and sets a right title button for the
 * mode. It then asks FriendSharePresenter2.loadFriendSelection for the list, and the presenter
 * answers through showUsers. Checking or unchecking a row in FriendSelectAdapter adds or drops an
 * entry in addItems or removeItems. The right button sends the pending list to the presenter's
 * share or cancel call for deviceId.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.adapter.FriendSelectAdapter;
import com.taltalia.qvfun.share.contract.FriendSelectContract;
import com.taltalia.qvfun.share.presenter.FriendSharePresenter2;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import java.util.ArrayList;
import java.util.List;

public class FriendsSelectActivity extends TitlebarBaseActivity implements FriendSelectContract.FriendSelectView {

    @BindView(R.id.listview)
    ListView listview;

    /**
     * Looked up from DeviceList by deviceId. Its periods, weekdays and powers are copied into each
     * add request item.
     */
    private Device device;
    private FriendSelectAdapter adapter;

    private String deviceId;

    /**
     * Pending selections. type is assigned only in initData, so addItems fills only in mode 0 and
     * removeItems only in the other mode.
     */
    private List<FriendsDeviceAddShareReqContent.Item> addItems = new ArrayList<>();
    private List<FriendsCancelDeviceShareReqContent.Item> removeItems = new ArrayList<>();

    /**
     * 0 for sharing to friends, any other value for cancelling a share. It defaults to 0 when the
     * extra is absent.
     */
    private int type;

    /**
     * Holds the latest list passed to showUsers. The selection callbacks look users up in this
     * field by position.
     */
    private List<User> users = new ArrayList<>();

    @Override
    public FriendSharePresenter2 createPresenter() {
        return new FriendSharePresenter2(this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_share_device_choose_friends), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ArrayList<String> friendsContain = intent.getStringArrayListExtra("friendsContain");
        deviceId = intent.getStringExtra("deviceId");
        device = DeviceList.getDevice(deviceId);
        type = intent.getIntExtra("type", 0);

        if (type == 0) {
            setTitleWithLeftButton(getString(R.string.key_share_device_choose_friends), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setRightTextButton(getString(R.string.key_add_friend_add), getResources().getColor(R.color.qr_title_bg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends nothing while no friend is selected.
                    if (addItems.size() > 0) ((FriendSharePresenter2) getPresenter()).shareDeviceToFriends(deviceId, addItems);
                }
            });
        } else {
            setTitleWithLeftButton(getString(R.string.key_share_device_choose_friends), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setRightTextButton(getString(R.string.key_share_device_remove), getResources().getColor(R.color.qr_title_bg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeItems.size() > 0) {
                        FriendsCancelDeviceShareReqContent.FriendsContent friendsContent = new FriendsCancelDeviceShareReqContent.FriendsContent();
                        friendsContent.setItems(removeItems);
                        // The count comes from the same list as the items. For example, two
                        // friends marked for removal give count 2.
                        friendsContent.setCount(removeItems.size());

                        ((FriendSharePresenter2) getPresenter()).cancelDeviceShareToFriends(deviceId, friendsContent);
                    }
                }
            });
        }

        ((FriendSharePresenter2) getPresenter()).loadFriendSelection(friendsContain, type);
    }

    @Override
    public void showUsers(List<User> users) {
        // Assigned first because the selection callbacks below read users from this field by
        // position.
        this.users = users;
        // The adapter is built on the first call only; later calls just refresh it.
        if (adapter == null) {
            adapter = new FriendSelectAdapter(this, users, new FriendSelectAdapter.SelectionListener() {
                @Override
                public void onItemSelected(int position) {
                    User item = FriendsSelectActivity.this.users.get(position);

                    if (type == 0) {
                        FriendsDeviceAddShareReqContent.Item addItem = new FriendsDeviceAddShareReqContent.Item();
                        addItem.setAccount(item.getAccount());
                        addItem.setAccountId(item.getId());
                        addItem.setPeriods(device.getPeriods());
                        addItem.setWeekdays(device.getWeekdays());
                        addItem.setPowers(device.getPowers());
                        addItems.add(addItem);

                        // Switching the button text to main_color marks it as ready. Deselecting
                        // the last pending item restores qr_title_bg.
                        setRightText(getString(R.string.key_add_friend_add), getResources().getColor(R.color.main_color));
                    } else {
                        FriendsCancelDeviceShareReqContent.Item removeItem = new FriendsCancelDeviceShareReqContent.Item();
                        removeItem.setAccount(item.getAccount());
                        removeItem.setAccountId(item.getId());
                        removeItems.add(removeItem);

                        setRightText(getString(R.string.key_share_device_remove), getResources().getColor(R.color.main_color));
                    }
                }

                @Override
                public void onItemDeselected(int position) {
                    User item = FriendsSelectActivity.this.users.get(position);

                    if (type == 0) {
                        for (int i = 0; i < addItems.size(); i++) {
                            FriendsDeviceAddShareReqContent.Item friend = addItems.get(i);
                            // A pending entry matches when either its account or its id agrees.
                            // Only the first match is removed, and the break ends the loop after
                            // the removal shifts the list.
                            if (friend.getAccount().equals(item.getAccount()) || friend.getAccountId().equals(item.getId())) {
                                addItems.remove(i);
                                break;
                            }
                        }

                        // For example, with one friend pending, unchecking it empties addItems and
                        // sets the button back to qr_title_bg.
                        if (addItems.size() == 0) setRightText(getString(R.string.key_add_friend_add), getResources().getColor(R.color.qr_title_bg));
                    } else {
                        // Uses the same match-and-remove rule as the add branch, applied to
                        // removeItems.
                        for (int i = 0; i < removeItems.size(); i++) {
                            FriendsCancelDeviceShareReqContent.Item friend = removeItems.get(i);
                            if (friend.getAccount().equals(item.getAccount()) || friend.getAccountId().equals(item.getId())) {
                                removeItems.remove(i);
                                break;
                            }
                        }

                        if (removeItems.size() == 0) setRightText(getString(R.string.key_share_device_remove), getResources().getColor(R.color.qr_title_bg));
                    }
                }
            });
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_select;
    }

    @Override
    public void setListener() {

    }
}
