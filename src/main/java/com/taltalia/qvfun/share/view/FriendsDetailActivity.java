/*
 * Shows one friend's profile and the devices shared with them, and offers renaming the friend,
 * deleting them and sharing more devices. initData looks up the friend in UserList by the
 * "account_id" extra and fills the memo, account and nickname labels, and every later action reads
 * that stored User. onResume asks FriendDevicePresenter to load the friend's devices, and the
 * presenter answers through showDevices, which builds the list adapter. The edit button opens a
 * bottom sheet whose two entries lead to a remark dialog and a delete confirmation; onRequestDone
 * refreshes the memo label afterwards.
 */
package com.taltalia.qvfun.share.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.UserList;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.share.adapter.SharedDeviceAdapter2;
import com.taltalia.qvfun.share.contract.DeviceShareContract;
import com.taltalia.qvfun.share.presenter.FriendDevicePresenter;

import java.util.List;

public class FriendsDetailActivity extends TitlebarBaseActivity implements DeviceShareContract.DeviceShareView {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nemo_name)
    TextView tvNemoName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_no_share)
    TextView tvNoShare;
    @BindView(R.id.tv_share_device)
    TextView tvShareDevice;
    @BindView(R.id.listview)
    ListView listview;


    /**
     * Set in initData and read by the item click, the dialogs, the share button, onResume and
     * onRequestDone, so all of them depend on initData having stored it.
     */
    private User user;
    /**
     * Created on the first showDevices call and reused on later calls.
     */
    private SharedDeviceAdapter2 adapter;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public FriendDevicePresenter newPresenter() {
        return new FriendDevicePresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_add_friend_details),
                R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsDetailActivity.this.finish();
                    }
                });

        // The edit image opens the bottom action sheet rather than editing anything directly.
        setRightImageButton(R.drawable.photo_album_selector_btn_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    @Override
    public void setListener() {
        // Opens the shared-device detail screen with the friend's id and account and the device at
        // the tapped row, taken from the adapter by position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FriendsDetailActivity.this, FriendsSharedDeviceDetailActiviy.class);
                intent.putExtra("accountId", user.getId());
                intent.putExtra("account", user.getAccount());
                intent.putExtra("device", adapter.getDevice(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // The incoming key is "account_id", while the screens opened from here receive
        // "accountId".
        String accountId = getIntent().getStringExtra("account_id");
        user = UserList.getUser(accountId);
        tvNemoName.setText(user.getMemoName());
        tvAccount.setText(getString(R.string.key_add_friend_account) + " :" + user.getAccount());
        tvNick.setText(getString(R.string.key_add_friend_nick) + " :" + user.getNick());
    }

    private void showMoreDialog() {
        // Reuses the dialog_forgot_pwd_view layout; its tv_phone and tv_email rows are relabelled
        // below as remark and delete.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_forgot_pwd_view, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        // The params are read after setContentView, which attaches the view and gives it layout
        // params; the width is then set to the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        view.setLayoutParams(layoutParams);

        TextView txtPhone = view.findViewById(R.id.tv_phone);
        TextView txtEmail = view.findViewById(R.id.tv_email);
        TextView txtCancel = view.findViewById(R.id.tv_cancel);

        txtPhone.setText(getString(R.string.key_add_friend_remark_name));
        txtEmail.setText(getString(R.string.key_share_device_delete));
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark dialog is opened first and the sheet is closed afterwards, in the
                // same tap.
                showRemarkDialog();
                dialog.dismiss();
            }
        });

        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
                dialog.dismiss();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Bottom gravity plus the slide animation make the dialog appear as a sheet along the
        // screen's lower edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Builds a vertical container 150dp wide holding one EditText of 150 by 50dp, converting both
     * sizes to pixels through ScreenUtils.dipToPx. Then it shows an OK/Cancel dialog around that
     * container.
     */
    public void showRemarkDialog() {

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ScreenUtils.dipToPx(this, 150.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);

        final EditText editText = new EditText(this);
        ViewGroup.LayoutParams params1;
        params1 = new ViewGroup.LayoutParams(
                ScreenUtils.dipToPx(this, 150.0F), ScreenUtils.dipToPx(this, 50.0F));
        editText.setLayoutParams(params1);
        linearLayout.addView(editText);

        // The keyboard is requested for the field before the dialog is created and shown.
        KeyboardUtils.showSoftInput(editText);

        new AlertDialog.Builder(getActivity2())
                .setTitle(getString(R.string.key_add_friend_remark_name))//标题
                .setView(linearLayout)
                .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = editText.getText().toString().trim();
                        // A field that is empty once trimmed sends nothing. Otherwise the trimmed
                        // text goes to the presenter as the new remark.
                        if (remark.length() != 0) {
                            ((FriendDevicePresenter) getPresenter()).modifyRemark(user, remark);
                        }
                        // The dialog closes whether or not a remark was sent.
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Only the positive button calls deleteFriend with the stored User; cancel just closes the
     * dialog.
     */
    public void showDeleteDialog() {
        new AlertDialog.Builder(getActivity2())
                .setMessage(getString(R.string.key_add_friend_delete_friend_hint))
                .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((FriendDevicePresenter) getPresenter()).deleteFriend(user);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Passes the friend's id and account to the presenter, which handles opening device selection.
     */
    @OnClick({R.id.tv_share_device})
    public void onViewClicked() {
        ((FriendDevicePresenter) getPresenter()).openDeviceSelect(user.getId(), user.getAccount());
    }

    /**
     * Reads the memo name again from the stored User, so the label shows whatever the finished
     * request left in that object.
     */
    @Override
    public void onRequestDone() {
        tvNemoName.setText(user.getMemoName());
    }

    @Override
    public void showDevices(List<Device> devices) {
        // Later calls only notify the existing adapter, which keeps the list given on the first
        // call, so rows change only as that first list object changes.
        if (adapter == null) {
            adapter = new SharedDeviceAdapter2(this, devices);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The header text depends on the list passed in: an empty list shows the not-yet-shared
        // message, and any other size shows the shared-devices title.
        if (devices.size() > 0) {
            tvNoShare.setText(getString(R.string.key_add_friend_shared_device));
        } else {
            tvNoShare.setText(getString(R.string.key_friend_detail_has_not_shared_device));
        }
    }

    /**
     * Reloads on every resume, so returning from device selection or the shared-device detail
     * screen refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((FriendDevicePresenter) getPresenter()).loadFriendDevices(user.getId(), user.getAccount());
    }
}
