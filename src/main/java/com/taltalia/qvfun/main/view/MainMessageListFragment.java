/*
 * Shows a filterable, pull-to-refresh list of alarm messages and hands user actions to an alarm
 * presenter, which answers through the AlarmView methods. Three drop-down tabs (device, event
 * type, date) each write one field of a shared AlarmFilter and reload the first page. Refresh,
 * load-more, showing the fragment again and delete-all all pass that same filter. Edit mode is
 * toggled by the presenter, which calls back showEditMode to show the bottom bar with its
 * select-all and delete buttons. A device password dialog is built on first use and reused for
 * later prompts.
 */
package com.taltalia.qvfun.main.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.main.alarm.AlarmMsgAdapter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.main.contract.MainContract;
import com.taltalia.qvfun.main.devicepwd.AlarmPresenter;
import com.taltalia.qvfun.main.model.AlarmModel;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.publico.adapter.DateFilterAdapter;
import com.taltalia.qvfun.publico.adapter.DeviceFilterAdapter;
import com.taltalia.qvfun.publico.adapter.EventFilterAdapter;
import com.taltalia.qvfun.publico.adapter.GirdDropDownBaseAdapter;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;
import com.taltalia.qvfun.publico.common.RefreshTimeHolder;
import com.taltalia.qvfun.publico.support.DateUtils;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.MsgFilterDate;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.OnBottomLoadMoreListener;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.OnTopRefreshTimeListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.taltalia.qvfun.push.model.AlarmEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainMessageListFragment extends TitlebarBaseFragment implements AlarmContract.AlarmView {
    @BindView(R.id.listview)
    XRefreshView xRefreshView;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.lv_alarm)
    StickyListHeadersListView lvAlarm;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Labels for the three tabs, in the order device, event, date; initFilterTabs fills all three
     * before setDropDownMenu reads them.
     */
    private String[] tabLabels = new String[3];
    private List<View> tabViews = new ArrayList<>();
    /**
     * Index 0 holds an "all devices" entry whose cid is DEFAULT_DEVICE_ID, followed by the devices
     * of DeviceList.mList, so a tab position maps straight to a list index.
     */
    private List<Device> deviceList = new ArrayList<>();
    private List<AlarmEvent> eventList = new ArrayList<>();
    private List<MsgFilterDate> dateList = new ArrayList<>();
    private GirdDropDownBaseAdapter deviceAdapter;
    private GirdDropDownBaseAdapter eventAdapter;
    private GirdDropDownBaseAdapter dateAdapter;
    /**
     * Current criteria, passed to every load and to delete-all; initFilterTabs sets it to all
     * devices, event type "-1" and all dates.
     */
    private AlarmFilter filter = new AlarmFilter();
    private AlarmMsgAdapter alarmAdapter;
    /**
     * Total item count last reported by the list's scroll listener; isBottom compares the last
     * visible position with itemCount - 1.
     */
    private int itemCount;
    private AlertDialog passwordDialog;
    /**
     * Device id from the latest password prompt; the reused dialog's OK button reads this field,
     * so it binds the most recent device.
     */
    private String passwordCid;
    /**
     * Optional; when set, it is told on each edit-mode change whether the mode is Normal.
     */
    private MainContract.FilterChangeListener filterListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Each call builds a presenter with a fresh AlarmModel; createPresenter returns it as a plain
     * MvpPresenter, so the rest of the fragment casts getPresenter() back to
     * AlarmContract.AlarmPresenter.
     */
    public AlarmContract.AlarmPresenter newPresenter() {
        return new AlarmPresenter(getActivity(), new AlarmModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_menu_message), false);
        // Besides the tabs, this seeds the filter's three defaults, which every later load sends
        // to the presenter.
        initFilterTabs();
        // The adapter starts in Normal mode. `showEditMode` switches it between modes later.
        alarmAdapter = new AlarmMsgAdapter(getActivity(), EditMode.Normal);
        lvAlarm.setAdapter(alarmAdapter);
    }

    public void setFilterChangeListener(MainContract.FilterChangeListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Builds one ListView per tab, each led by an "all" entry at index 0 that matches the filter's
     * default, then wires item clicks that update the filter, relabel the tab and reload from the
     * first page.
     */
    private void initFilterTabs() {
        ListView deviceView = new ListView(context);
        Device de = new Device();
        de.setDeviceName(getString(R.string.key_general_all_device));
        de.setCid("DEFAULT_DEVICE_ID");
        deviceList.add(0, de);
        filter.setDeviceId("DEFAULT_DEVICE_ID");
        tabLabels[0] = getString(R.string.key_general_all_device);
        // Devices are copied from the static DeviceList.mList as it is now; the tab-click handler
        // below rebuilds this list so devices added later show up.
        deviceList.addAll(DeviceList.mList);
        deviceAdapter = new DeviceFilterAdapter(context, deviceList);
        deviceView.setDividerHeight(0);
        deviceView.setAdapter(deviceAdapter);
        ListView eventView = new ListView(context);
        eventView.setDividerHeight(0);
        eventList = new ArrayList<>();
        AlarmEvent alarmEvent = new AlarmEvent();
        alarmEvent.setAlarmEventName(getString(R.string.key_general_all_event));
        // The "all events" entry and the filter default share the type "-1", so picking position 0
        // restores the default.
        alarmEvent.setAlarmEventType("-1");
        eventList.add(0, alarmEvent);
        filter.setEventType("-1");
        tabLabels[1] = getString(R.string.key_general_all_event);
        // Besides "all", the event tab offers only this one option, of type "2".
        AlarmEvent alarmEvent2 = new AlarmEvent("2", getString(R.string.key_device_manager_motion_detection));
        eventList.add(alarmEvent2);
        eventAdapter = new EventFilterAdapter(context, eventList);
        eventView.setAdapter(eventAdapter);

        ListView dateView = new ListView(context);
        dateList = new ArrayList<>();
        MsgFilterDate date = new MsgFilterDate();
        date.setDateName(getString(R.string.key_general_all_date));
        date.setDate("DEFAULT_ALL_DATE");
        dateList.add(0, date);
        filter.setDate("DEFAULT_ALL_DATE");
        tabLabels[2] = getString(R.string.key_general_all_date);
        // The recent days go after the "all dates" entry, keeping position 0 as the default.
        List<MsgFilterDate> recentDay = DateUtils.getRecentDays();
        for (MsgFilterDate day : recentDay) {
            dateList.add(day);
        }
        dateAdapter = new DateFilterAdapter(context, dateList);
        dateView.setDividerHeight(0);
        dateView.setAdapter(dateAdapter);
        tabViews.add(deviceView);
        tabViews.add(eventView);
        tabViews.add(dateView);
        //initFilterEvents
        deviceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deviceAdapter.setCheckItem(position);
                // Position 0 restores the default label; any other shows that device's name. E.g.
                // tapping position 2 sets the filter's device id to deviceList.get(2).getCid() and
                // reloads with refresh true.
                mDropDownMenu.setTabText(position == 0 ? tabLabels[0] : deviceList.get(position).getDeviceName());
                filter.setDeviceId(deviceList.get(position).getCid());
                LogUtils.info("chosen deviceID:" + deviceList.get(position).getCid());
                mDropDownMenu.closeMenu();
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(true, filter);
            }
        });
        eventView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? tabLabels[1] : eventList.get(position).getAlarmEventName());
                filter.setEventType(eventList.get(position).getAlarmEventType());
                LogUtils.info("chosen event:" + eventList.get(position).getAlarmEventType());
                mDropDownMenu.closeMenu();
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(true, filter);
            }
        });
        dateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateAdapter.setCheckItem(position);
                // Unlike the other two tabs, a chosen day labels its tab with its date value, not
                // its name.
                mDropDownMenu.setTabText(position == 0 ? tabLabels[2] : dateList.get(position).getDate());
                filter.setDate(dateList.get(position).getDate());
                LogUtils.info("chosen date:" + dateList.get(position).getDate());
                mDropDownMenu.closeMenu();
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(true, filter);
            }
        });
        mDropDownMenu.setOnTabClickListener(new DropDownMenu.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Only the device tab is rebuilt when opened: the list is cleared and refilled
                // with the "all" entry plus the current DeviceList.mList before the adapter is
                // notified.
                if (index == 0) {
                    deviceList.clear();
                    Device de = new Device();
                    de.setDeviceName(getString(R.string.key_general_all_device));
                    de.setCid("DEFAULT_DEVICE_ID");
                    deviceList.add(0, de);
                    deviceList.addAll(DeviceList.mList);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });
        // The menu pairs labels and views by index, so tabLabels and tabViews must stay in the
        // same order.
        mDropDownMenu.setDropDownMenu(Arrays.asList(tabLabels), tabViews);
    }

    @Override
    public void setListener() {
        // The button only asks the presenter to toggle; icons and the bottom bar change when the
        // presenter calls showEditMode.
        setRightImageButton(R.drawable.main_selector_btn_file_mangement_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlarmContract.AlarmPresenter) getPresenter()).toggleEditMode();
            }
        });
        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updated on every scroll callback so isBottom, set in initData, sees the current
                // total.
                itemCount = totalItemCount;
            }
        });

        // Pull-down reloads the first page (true); pull-up appends the next page (false); both use
        // the current filter.
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(true, filter);
            }

            @Override
            public void onLoadMore() {
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(false, filter);
            }
        });

        xRefreshView.setOnTopRefreshTime(new OnTopRefreshTimeListener() {
            @Override
            public boolean isTop() {
                // Pull-to-refresh may start only while the first row is visible.
                return lvAlarm.getFirstVisiblePosition() == 0;
            }
        });

        alarmAdapter.setOnItemInfoListener(new AlarmMsgAdapter.OnItemInfoListener() {
            @Override
            public void onItemClick(int pos) {
                ((AlarmContract.AlarmPresenter) getPresenter()).openAlarm(pos);
            }

            @Override
            public void onSelectionChanged(int numSelected) {
                // With nothing selected the delete icon switches to its delete-all form, which
                // matches onViewClicked asking to delete all when the selection is empty.
                updateDeleteIcon(numSelected == 0);
                updateSelectAllIcon(alarmAdapter.isAllSelected());
            }
        });

    }

    @Override
    public void initData() {
        ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(true, filter);

        // Load-more stays off until showAlarm sees a full page that has a next-page cursor.
        xRefreshView.setPullLoadEnable(false);
        // The last refresh time lives in a static holder, so it survives this fragment being
        // recreated. `stopRefresh` writes it back.
        xRefreshView.restoreLastRefreshTime(RefreshTimeHolder.lastRefreshTime);

        xRefreshView.setOnTopRefreshTime(new OnTopRefreshTimeListener() {
            @Override
            public boolean isTop() {
                return lvAlarm.getFirstVisiblePosition() == 0;
            }
        });

        xRefreshView.setOnBottomLoadMoreTime(new OnBottomLoadMoreListener() {
            @Override
            public boolean isBottom() {
                // With itemCount 20, load-more triggers once position 19 is visible; before any
                // scroll callback itemCount is 0, so the check compares against -1.
                return lvAlarm.getLastVisiblePosition() == itemCount - 1;
            }
        });
    }

    @Override
    public void stopRefresh() {
        // Ends both the refresh and the load-more animation, whichever is running, and saves the
        // refresh time to the static holder before the state is reset.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        RefreshTimeHolder.lastRefreshTime = xRefreshView.getLastRefreshTime();
        xRefreshView.resetState();
    }

    @Override
    public void showAlarmEmpty() {

    }

    @Override
    public void openAlarmVideo(Intent intent) {
        // Request code 0; onActivityResult later checks the returned data for a "deleteMessage"
        // extra.
        startActivityForResult(intent, 0);
    }

    /**
     * The icon changes only while the button is visible; deleteAll true picks the delete-all
     * drawable, false the plain delete drawable.
     */
    public void updateDeleteIcon(boolean deleteAll) {
        if (ivDelete.getVisibility() == View.VISIBLE)
            ivDelete.setImageResource(deleteAll ? R.drawable.alarm_selector_all_delete : R.drawable.photo_album_selector_btn_delete);
    }

    /**
     * selectAll true picks the pressed select-all drawable; nothing changes while the button is
     * hidden.
     */
    public void updateSelectAllIcon(boolean selectAll) {
        if (ivSelectAll.getVisibility() == View.VISIBLE)
            ivSelectAll.setImageResource(selectAll ? R.drawable.publico_select_all_pre : R.drawable.publico_select_all);
    }

    @Override
    public void showAlarm(QvAlarmMsg qvAlarmMsg) {
        if (qvAlarmMsg != null && qvAlarmMsg.getList() != null) {
            // Fewer than 15 items, or no cursor of a next page (the last page came short), turns
            // load-more off; else it is on. A null message or null list turns it off and leaves the
            // adapter contents unchanged.
            if (qvAlarmMsg.getList().size() < 15 || TextUtils.isEmpty(qvAlarmMsg.getMaxId())) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            alarmAdapter.setAlarmMsg(qvAlarmMsg);
        } else {
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public void showEditMode(EditMode mode) {
        // Normal hides the bottom bar and shows the edit icon; any other mode shows the bar and
        // swaps in a close icon.
        if (mode == EditMode.Normal) {
            llBottom.setVisibility(View.GONE);
            setRightButtonIcon(R.drawable.main_selector_btn_file_mangement_edit);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            setRightButtonIcon(R.drawable.preview_selector_btn_bottom_close);
        }
        if (filterListener != null) {
            // The listener gets true in Normal mode and false in any other.
            filterListener.onFilterChange(mode == EditMode.Normal);
        }
        alarmAdapter.setMode(mode);
    }

    @OnClick({R.id.iv_select_all, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_all:
                alarmAdapter.selectAll();
                break;
            case R.id.iv_delete:
                // A null or empty selection leads to delete-all by filter; otherwise only the
                // selected items are offered for deletion, each path behind its own confirmation.
                if (alarmAdapter.getSelectedItems() == null || alarmAdapter.getSelectedItems().size() <= 0) {
                    showDeleteAllConfirm();
                } else {
                    showDeleteConfirm();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again (a tab or a push's tap): the list is loaded anew.
        if (!hidden) ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarms(true, filter);
    }

    @Override
    public void askDevicePassword(final String cid) {
        passwordCid = cid;
        // A new EditText is made on every call, but only the one from the first call goes into the
        // dialog, and the OK handler reads that one.
        final EditText input = new EditText(getActivity());
        input.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dipToPx(getActivity(), 100.0F), ScreenUtils.dipToPx(getActivity(), 50.0F)));
        // The dialog is built once and then reused. A later call only shows it again if it is not
        // already showing; the password goes to the device of the latest call.
        if (passwordDialog == null) {
            passwordDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.key_device_manager_input_pwd)).setView(input).setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the check, so an empty password closes it
                    // without binding.
                    dialog.dismiss();
                    String devicePwd = input.getText().toString();
                    if (devicePwd.length() == 0) return;
                    // Cleared so the reused dialog opens empty the next time.
                    input.setText("");
                    ((AlarmContract.AlarmPresenter) getPresenter()).bindDevice(passwordCid, devicePwd);
                }
            }).setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            passwordDialog.show();
        } else if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    /**
     * A new dialog is built per call; OK sends the adapter's selection as it stands at that
     * moment, Cancel only dismisses.
     */
    public void showDeleteConfirm() {
        AlertDialog selectData = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.resure_delete)).setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AlarmContract.AlarmPresenter) getPresenter()).deleteAlarms(alarmAdapter.getSelectedItems());
            }
        }).setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        selectData.show();
    }

    /**
     * OK deletes every alarm matching the current filter, not just the listed ones; Cancel only
     * dismisses.
     */
    private void showDeleteAllConfirm() {
        AlertDialog confirmDeleteAll = new AlertDialog.Builder(context)
                .setMessage(R.string.key_resure_delete_all)
                .setPositiveButton(R.string.key_general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlarmContract.AlarmPresenter) getPresenter()).deleteAllAlarms(filter);
                    }
                })
                .setNegativeButton(R.string.key_general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        confirmDeleteAll.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is checked, whatever the request code; a non-empty
        // "deleteMessage" extra has the presenter remove that alarm.
        if (data != null) {
            String msg = data.getStringExtra("deleteMessage");
            if (!TextUtils.isEmpty(msg)) {
                ((AlarmContract.AlarmPresenter) getPresenter()).removeAlarm(msg);
            }
        }
    }
}
