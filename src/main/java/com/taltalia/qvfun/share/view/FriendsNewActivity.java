/*
 * Hands each row action on the new friends list to NewFriendsPresenter by list position. onResume
 * reloads the list each time the screen comes to the front, and the presenter's showUsers callback
 * fills it. Permit and refuse both call authFriend, with 1 and 0 as the second argument. Delete
 * goes through a confirmation dialog first, and add calls openAddFriend. The showUser callback
 * opens a dialog for entering a remark name for the given user.
 */
package com.taltalia.qvfun.share.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.share.adapter.NewFriendAdapter;
import com.taltalia.qvfun.share.contract.NewFriendContract;
import com.taltalia.qvfun.share.presenter.NewFriendsPresenter;

import java.util.List;

/**
 * New friends page: each row can permit or refuse the request, add the friend, or be deleted after a
 * long press and confirmation.
 */
public class FriendsNewActivity extends TitlebarBaseActivity implements NewFriendContract.NewFriendView {

    @BindView(R.id.listview)
    ListView listview;

    /**
     * Created on the first showUsers call with the list and the row action listener; later calls
     * only redraw.
     */
    private NewFriendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_new;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return createNewFriendsPresenter();
    }

    public NewFriendsPresenter createNewFriendsPresenter() {
        return new NewFriendsPresenter(this,this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_friends_list_new_friends), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showUsers(List<User> users) {
        if (adapter == null) {
            // Each callback forwards the adapter's position unchanged to the presenter.
            adapter = new NewFriendAdapter(this, users, new NewFriendAdapter.FriendActionListener() {
                @Override
                public void onPermit(int position) {
                    ((NewFriendsPresenter)getPresenter()).authFriend(position, 1);
                }

                @Override
                public void onRefuse(int position) {
                    ((NewFriendsPresenter)getPresenter()).authFriend(position, 0);
                }

                @Override
                public void onAdd(int position) {
                    ((NewFriendsPresenter)getPresenter()).openAddFriend(position);
                }

                @Override
                public void onItemLongClick(int position) {
                    showDeleteConfirm(position);
                }
            });
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the confirm button deletes; cancel just closes the dialog. The position is captured
     * when the dialog is built.
     */
    public void showDeleteConfirm(final int position) {
        new android.support.v7.app.AlertDialog.Builder(getActivity2())
                .setMessage(getResources().getString(R.string.resure_delete))
                .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((NewFriendsPresenter)getPresenter()).deleteFriend(position);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Reloads every time the screen comes to the front, so changes made elsewhere appear on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((NewFriendsPresenter)getPresenter()).loadFriends();
    }

    @Override
    public void showUser(User user) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The container and the text field are sized in dp through ScreenUtils.dipToPx: 150 wide,
        // and the field 50 high.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dipToPx(this,150),ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText nameEdit = new EditText(this);
        nameEdit.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dipToPx(this,150),ScreenUtils.dipToPx(this,50)));
        layout.addView(nameEdit);
        KeyboardUtils.showSoftInput(nameEdit);

        new android.support.v7.app.AlertDialog.Builder(getActivity2())
                .setTitle(getString(R.string.key_add_friend_remark_name))
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so a blank or whitespace-only name sends nothing;
                        // the dialog closes either way.
                        String name = nameEdit.getText().toString().trim();
                        if(name.length() != 0){
                            ((NewFriendsPresenter)getPresenter()).modifyRemark(user,name);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
