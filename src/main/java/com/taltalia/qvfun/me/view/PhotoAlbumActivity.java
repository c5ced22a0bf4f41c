/*
 * Shows album files as a three-column grid with sticky headers, filtered by device, file type and
 * date through a three-tab drop-down menu. In edit mode the user can select, save or delete files.
 * Every filter change calls refreshList, which hands the current device, type and date to the
 * presenter. The presenter answers through showFiles, which builds a new adapter for the grid.
 * Edit mode lives in the presenter's editMode field, and the title-bar button flips it and mirrors
 * it into the adapter and the bottom toolbar.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.PermissionUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.adapter.AlbumAdapter;
import com.taltalia.qvfun.me.adapter.StringFilterAdapter;
import com.taltalia.qvfun.me.contract.AlbumContract2;
import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.me.presenter.AlbumPresenter2;
import com.taltalia.qvfun.publico.adapter.DeviceFilterAdapter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PhotoAlbumActivity extends TitlebarBaseActivity implements AlbumContract2.AlbumView {

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.list_files)
    StickyGridHeadersGridView mGridView;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Replaced on every showFiles call and null before the first one, which the edit button checks
     * before acting.
     */
    private AlbumAdapter photoAdapter;
    // 是否全选的
    private boolean allSelected = false;
    /**
     * Filled in showFilterMenu in the same order as tabTitles (device, type, date); the drop-down
     * menu pairs the two lists by index.
     */
    private List<View> tabViews = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();


    /**
     * Current filter values passed to loadFiles; an "all" choice is held as its localized label
     * string, not as null.
     */
    private String selectedType;
    private Device selectedDevice;
    private String selectedDate;

    @Override
    public MvpPresenter createPresenter() {
        return newAlbumPresenter();
    }

    /**
     * The presenter is created as AlbumPresenter2, which the casts to AlbumPresenter2 across this
     * class rely on.
     */
    public AlbumPresenter2 newAlbumPresenter() {
        return new AlbumPresenter2(this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((AlbumPresenter2) getPresenter()).init();
        setTitleWithLeftButton(getResources().getString(R.string.key_me_phone_album), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches between Normal and Edit. Leaving Edit also clears the adapter's selection, and
        // in both directions the adapter gets the new mode. Nothing happens until showFiles has
        // created an adapter.
        setRightImageButton(R.drawable.photo_album_selector_btn_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoAdapter != null) {
                    if (((AlbumPresenter2) getPresenter()).editMode == EditMode.Normal) {
                        setRightButtonIcon(R.drawable.preview_selector_btn_bottom_close);
                        llBottom.setVisibility(View.VISIBLE);
                        ((AlbumPresenter2) getPresenter()).editMode = EditMode.Edit;
                    } else {
                        ((AlbumPresenter2) getPresenter()).editMode = EditMode.Normal;
                        llBottom.setVisibility(View.GONE);
                        setRightButtonIcon(R.drawable.photo_album_selector_btn_edit);
                        photoAdapter.clearSelection();
                    }
                    photoAdapter.setEditMode(((AlbumPresenter2) getPresenter()).editMode);
                }
            }
        });
        mGridView.setNumColumns(3);
    }

    @Override
    public void initData() {
        // Only the denial paths act: each shows a message and opens the app's settings screen,
        // while a grant needs no further step here.
        PermissionUtils.requestPermission(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> list) {
                showMessage(context.getString(R.string.request_permission_failure));
                PermissionUtils.openAppSettings(PhotoAlbumActivity.this);
            }

            @Override
            public void onNeverAskAgain(List<String> list) {
                showMessage(context.getString(R.string.intent_permission_setting));
                PermissionUtils.openAppSettings(PhotoAlbumActivity.this);
            }
        }, new RxPermissions(this));

        // Tab titles start as the same "all" labels that are used below as the default selections.
        tabTitles.add(getString(R.string.key_general_all_device));
        tabTitles.add(getString(R.string.key_me_filter_all_types));
        tabTitles.add(getString(R.string.key_general_all_date));

        // 默认全部设备
        selectedDevice = new Device();
        selectedDevice.setDeviceName(getString(R.string.key_general_all_device));
        // 默认所有类型
        selectedType = getString(R.string.key_me_filter_all_types);
        selectedDate = getString(R.string.key_general_all_date);

        // The blank entry goes first, so position 0 in the device tab means no device filter; the
        // shared device list's entries follow it.
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(selectedDevice);
        deviceList.addAll(DeviceList.mList);
        showFilterMenu(deviceList);
    }

    @Override
    public void showFiles(final List<AlbumItem> datas, EditMode editMode) {
        // A fresh adapter on each call, so the previous list's selection state is not carried
        // over.
        photoAdapter = new AlbumAdapter(PhotoAlbumActivity.this, datas, mGridView, editMode);
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open the pager only in Normal mode; in Edit mode a tap does nothing here.
                if (((AlbumPresenter2) getPresenter()).editMode == EditMode.Normal) {
                    Intent intent = new Intent(PhotoAlbumActivity.this, ImagePagerActivity.class);
                    // The whole list and the tapped index go to the pager with request code 100.
                    // The cast needs the runtime list to be Serializable, or it throws
                    // ClassCastException.
                    intent.putExtra("griditem", (Serializable) datas);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }


    /**
     * Builds the content of the three tabs and hands it, with tabTitles, to the drop-down menu. A
     * choice in any tab updates its field, relabels the tab, closes the menu and reloads.
     */
    public void showFilterMenu(final List<Device> devices) {
        // Position 0 is the "all types" label, which is the same string as the default
        // selectedType.
        final List<String> types = new ArrayList<>();
        types.add(getString(R.string.key_me_filter_all_types));
        types.add(getString(R.string.key_me_filter_picture));
        types.add(getString(R.string.key_me_filter_video));

        final ListView deviceListView = new ListView(this);
        final DeviceFilterAdapter deviceAdapter = new DeviceFilterAdapter(this, devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deviceAdapter.setCheckItem(position);
                selectedDevice = devices.get(position);
                mDropDownMenu.setTabText(selectedDevice.getDeviceName());
                mDropDownMenu.closeMenu();
                refreshList();
            }
        });

        final ListView stringListView = new ListView(this);
        final StringFilterAdapter stringAdapter = new StringFilterAdapter(this, types);
        stringListView.setAdapter(stringAdapter);
        stringListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stringAdapter.setCheckItem(position);
                selectedType = types.get(position);
                mDropDownMenu.setTabText(selectedType);
                mDropDownMenu.closeMenu();
                refreshList();
            }
        });

        // Date tab content: a DatePicker plus an "all days" view that resets the date filter to
        // its "all" label.
        final View constellationView = LayoutInflater.from(this).inflate(R.layout.view_date_picker, null);
        DatePicker datePicker = (DatePicker) constellationView.findViewById(R.id.datepicker);
        TextView tvAllDay = (TextView) constellationView.findViewById(R.id.tv_all_day);

        tvAllDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = getString(R.string.key_general_all_date);
                mDropDownMenu.setTabText(selectedDate);
                mDropDownMenu.closeMenu();
                refreshList();
            }
        });

        // Hides the first child of the picker's first inner layout. If either level is missing,
        // the method returns before init, and the tabs are never passed to the menu.
        ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
        if (rootView == null) return;
        View childAt = rootView.getChildAt(0);
        if (childAt == null) return;
        childAt.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        // Starts on today's date; the listener fires only when the date is changed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds year-month-day text. monthOfYear is zero-based, so 0 becomes "01", and
                // day 5 becomes "05".
                selectedDate = String.format(Locale.getDefault(), "%04d", year)
                        + "-" + String.format(Locale.getDefault(), "%02d", monthOfYear + 1)
                        + "-" + String.format(Locale.getDefault(), "%02d", dayOfMonth);
                mDropDownMenu.setTabText(selectedDate);
                mDropDownMenu.closeMenu();
                refreshList();
            }
        });

        tabViews.add(deviceListView);
        tabViews.add(stringListView);
        tabViews.add(constellationView);
        // The views must stay in the same order as tabTitles: device, type, date.
        mDropDownMenu.setDropDownMenu(tabTitles, tabViews);
    }

    /**
     * Always sends all three filters, so changing one keeps the other two at their current values.
     */
    @Override
    public void refreshList() {
        ((AlbumPresenter2) getPresenter()).loadFiles(selectedDevice, selectedType, selectedDate);
    }

    // 点击引发的事件
    @OnClick({R.id.iv_select_all, R.id.iv_delete, R.id.iv_save})
    public void onViewClicked(View view) {
        // Save and delete pass the adapter's current selection to the presenter.
        switch (view.getId()) {
            case R.id.iv_select_all:
                // allSelected flips on each tap, and toggleSelectAll receives the value it had
                // before the flip.
                if (allSelected) {
                    photoAdapter.toggleSelectAll(true);
                    allSelected = false;
                } else {
                    allSelected = true;
                    photoAdapter.toggleSelectAll(false);
                }
                break;
            case R.id.iv_save:
                ((AlbumPresenter2) getPresenter()).saveFiles(photoAdapter.getSelectedItems());
                break;
            case R.id.iv_delete:
                ((AlbumPresenter2) getPresenter()).deleteFiles(photoAdapter.getSelectedItems());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void setListener() {

    }
}
