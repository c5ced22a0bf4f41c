/*
 * Lets the signed-in user edit their nickname. The field starts with the current user's nick from
 * AppConfig and the clear icon empties it. The right title-bar button hides the soft keyboard and
 * passes any non-empty text to NickModifyPresenter.modifyNickname. The back button also hides the
 * keyboard before finishing. The activity is handed to the presenter twice, once in each
 * constructor argument, and serves as its AccountInfoView.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.share.contract.AccountInfoContract;
import com.taltalia.qvfun.share.presenter.NickModifyPresenter;

public class FriendsNickModifyActivity extends TitlebarBaseActivity implements AccountInfoContract.AccountInfoView {

    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @Override
    public void initView(Bundle savedInstanceState) {
        // 初始化标题栏
        setTitleWithLeftButton(getString(R.string.key_add_friend_nick), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.velvelix.mvpart.util.KeyboardUtils.hideSoftInput(FriendsNickModifyActivity.this);
                FriendsNickModifyActivity.this.finish();
            }
        });
        setRightImageButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.velvelix.mvpart.util.KeyboardUtils.hideSoftInput(FriendsNickModifyActivity.this);
                String nick = etNick.getText().toString();
                // An empty field sends nothing. Text is not trimmed, so a field holding two spaces
                // has length 2 and is still submitted.
                if (nick.length() > 0) {
                    ((NickModifyPresenter) getPresenter()).modifyNickname(nick);
                }

            }
        });

        etNick.setText(AppConfig.getUser().getNick());
        etNick.requestFocus();
        // Puts the cursor after the last character so typing appends to the nick. For example, a
        // 5-letter nick puts the cursor at index 5.
        etNick.setSelection(etNick.getText().length());
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        etNick.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_nick_modify;
    }

    @Override
    public NickModifyPresenter createPresenter() {
        return new NickModifyPresenter(this, this);
    }

    @Override
    public void setListener() {
        KeyboardUtils.hideSoftInput(etNick);
    }
}
