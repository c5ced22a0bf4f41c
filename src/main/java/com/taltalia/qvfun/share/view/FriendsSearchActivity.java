/*
 * Screen for finding a friend by account. The user types into etSearch, iv_add hands a non-empty
 * string to FriendSearchPresenter.searchFriend, and iv_clear empties the field. The activity acts
 * as the presenter's ShareResultView. Its onRequestDone callback answers by showing a dialog
 * saying the user does not exist.
 */
package com.taltalia.qvfun.share.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.share.contract.ShareResultContract;
import com.taltalia.qvfun.share.presenter.FriendSearchPresenter;

public class FriendsSearchActivity extends TitlebarBaseActivity implements ShareResultContract.ShareResultView {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_add)
    TextView ivAdd;
    @BindView(R.id.iv_contacts)
    TextView ivContacts;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_add_friend_add_friend), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void showNotExistDialog() {
        // The OK listener has an empty body. AlertDialog dismisses itself when a button is
        // pressed, so pressing OK only closes the dialog.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity2())
                .setMessage(getString(R.string.key_add_friend_user_not_exist))
                .setPositiveButton(getResources().getString(R.string.key_general_ok), onClickListener);

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick({R.id.iv_clear, R.id.iv_add, R.id.iv_contacts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etSearch.setText("");
                break;
            case R.id.iv_add:
                String account = etSearch.getText().toString();
                // Returning here skips the presenter call when the field is empty. Space-only text
                // is not trimmed and is still searched.
                if (account.length() == 0) return;

                ((FriendSearchPresenter) getPresenter()).searchFriend(account);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_search;
    }

    @Override
    public FriendSearchPresenter createPresenter() {
        return new FriendSearchPresenter(this, this);
    }

    /**
     * Called from the presenter when a request completes. It takes no argument, so the same
     * not-exist dialog is shown each time.
     */
    @Override
    public void onRequestDone() {
        showNotExistDialog();
    }

    @Override
    public void setListener() {

    }
}
