/*
 * Screen where the user writes a verification message and sends a friend request through
 * AddFriendPresenter. initData copies the target's id, account, memo name and an optional preset
 * message from the launching Intent and fills the message field. The title bar's send button reads
 * that field and passes the stored Intent values to the presenter, so any extra missing from the
 * Intent reaches addFriend as null.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.share.contract.FriendAddContract;
import com.taltalia.qvfun.share.presenter.AddFriendPresenter;

public class FriendsAddActivity extends TitlebarBaseActivity implements FriendAddContract.FriendsAddView {
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Filled from Intent extras in initData; userId, account and memoName are handed unchanged to
     * addFriend, while message only seeds the text field.
     */
    private   String account;
    private   String userId;
    private  String memoName ;
    private String message;


    /**
     * Delegates to newPresenter, which passes this activity for both constructor parameters.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public AddFriendPresenter newPresenter() {
        return new AddFriendPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_add_friend_send_friend_verification),
                R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsAddActivity.this.finish();
                    }
                });
        // The send button stays active even when the field is empty; the check inside the handler
        // decides whether anything is sent.
        setRightTextButton(getString(R.string.key_add_friend_send),
                getResources().getColor(R.color.main_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = etMsg.getText().toString().trim();
                        // A field holding only spaces trims to an empty string, so the tap does
                        // nothing and no request is made.
                        if (msg == null || msg.length() == 0) {
                            return;
                        }
                        ((AddFriendPresenter) getPresenter()).addFriend(userId, account, msg, memoName);
                    }
                });

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");
        memoName = intent.getStringExtra("memoName");
        account = intent.getStringExtra("account");
        message = intent.getStringExtra("message");

        // TextUtils.isEmpty is true for both null and "", so a missing or blank extra falls back
        // to the localized prefix, one space and the current user's nickname.
        if (!TextUtils.isEmpty(message)) {
            etMsg.setText(message);
        }else{
            etMsg.setText(getString(R.string.key_new_friends_I_am)+" "+ AppConfig.getUser().getNick());
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * Clears only the text; the stored Intent values stay as they are.
     */
    @OnClick({R.id.iv_clear})
    public void onViewClicked() {
        etMsg.setText("");
    }
}
