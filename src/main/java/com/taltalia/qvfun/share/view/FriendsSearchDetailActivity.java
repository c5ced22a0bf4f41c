/*
 * Shows the account and nickname of a search result passed in the launching Intent's extras. It
 * lets the user go on to FriendsAddActivity to add that person. initData reads the id, nick and
 * account extras, fills the text views and picks memoName. onViewClicked forwards memoName with
 * the id and account, then finishes this screen. The add button is hidden when the result's id
 * equals the signed-in user's id.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.share.contract.FriendSearchDetailContract;
import com.taltalia.qvfun.share.presenter.FriendSearchDetailPresenter;

public class FriendsSearchDetailActivity extends TitlebarBaseActivity implements FriendSearchDetailContract {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_add)
    TextView ivAdd;

    private String friendId, account, memoName;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_add_friend_details), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        friendId = intent.getStringExtra("id");
        String nick = intent.getStringExtra("nick");
        account = intent.getStringExtra("account");
        intent.getStringExtra("avatar");

        tvAccount.setText(account);
        if (TextUtils.isEmpty(nick)) {
            tvNick.setVisibility(View.GONE);
            // With no nickname, the account doubles as the memo name. For example, nick "" and
            // account "abc" give memoName "abc".
            memoName = account;
        } else {
            tvNick.setText(getString(R.string.key_add_friend_nick) + " :" + nick);
            memoName = nick;
        }
        // equals is called on friendId, so the Intent must carry an id extra.
        if (friendId.equals(AppConfig.getUser().getId())) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        // Disabling the button before starting the next screen keeps a repeated tap from launching
        // FriendsAddActivity a second time.
        ivAdd.setClickable(false);
        Intent intent = new Intent(this, FriendsAddActivity.class);
        intent.putExtra("id", friendId);
        intent.putExtra("account", account);
        intent.putExtra("memoName", memoName);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_search_detail;
    }

    @Override
    public FriendSearchDetailPresenter createPresenter() {
        return null;
    }

    @Override
    public void setListener() {

    }
}
