/*
 * A fragment that opens the photo album and about pages and shows a mobile-network switch, backed
 * by a UserInfoPresenter. The current user from AppConfig.getUser() goes to the presenter on every
 * resume and whenever the fragment is shown again after being hidden. showDeviceCount and
 * showUserName have empty bodies, so those callbacks change nothing on this screen.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.main.contract.UserInfoContract;
import com.taltalia.qvfun.main.devicepwd.UserInfoPresenter;
import com.taltalia.qvfun.main.model.MeModel;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;

public class MainMeFragment extends TitlebarBaseFragment implements UserInfoContract.UserInfoView {

    @BindView(R.id.tv_photo_album)
    LinearLayout tvPhotoAlbum;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.iv_mobile_network)
    ImageView ivMobileNetwork;
    @BindView(R.id.ll_mobile_network_switch)
    LinearLayout llMobileNetworkSwitch;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown pushes the user; hiding does nothing.
        if (!hidden) {
            ((UserInfoContract.UserInfoPresenter) getPresenter()).showUser(AppConfig.getUser());
        }
    }

    public UserInfoContract.UserInfoPresenter newPresenter() {
        // Each call builds a new MeModel; createPresenter is the caller in this file.
        return new UserInfoPresenter(new MeModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_menu_more), false);
    }

    @Override
    public void setListener() {

    }

    /**
     * Start-up load goes through the presenter. The switch icon changes only through
     * setMobileNetworkSwitch.
     */
    @Override
    public void initData() {
        ((UserInfoContract.UserInfoPresenter) getPresenter()).loadMobileNetworkSwitch();
    }

    @Override
    public void showDeviceCount(int deviceCount) {

    }

    @Override
    public void showUserName(String name) {

    }

    @OnClick({R.id.tv_photo_album, R.id.ll_about, R.id.iv_mobile_network})
    public void onViewClicked(View view) {
        // Three ids reach this handler, one per bound click target, and each opens its own path.
        switch (view.getId()) {
            case R.id.tv_photo_album:
                Intent intent = new Intent(context, PhotoAlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about:
                Intent intent1 = new Intent(context, MeAboutActivity.class);
                startActivity(intent1);
                break;
            // A tap on the switch icon is handed to the presenter. The icon itself changes later,
            // through setMobileNetworkSwitch.
            case R.id.iv_mobile_network:
                ((UserInfoContract.UserInfoPresenter) getPresenter()).toggleMobileNetwork();
                break;
            default:
                break;
        }
    }

    @Override
    public void setMobileNetworkSwitch(boolean on) {
        // The icon is the only state this fragment keeps for the switch: true picks the on
        // drawable, false the off one.
        if(on){
            ivMobileNetwork.setImageResource(R.drawable.btn_switch_on);
        }else{
            ivMobileNetwork.setImageResource(R.drawable.btn_switch_off);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the presenter sees the current AppConfig user even if it
        // changed while another screen was open.
        super.onResume();
        ((UserInfoContract.UserInfoPresenter) getPresenter()).showUser(AppConfig.getUser());
    }
}
