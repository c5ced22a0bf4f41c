/*
 * Declares the nickname screen's roles: only the presenter has a method, which takes the new name,
 * while view and model add nothing to their base types.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * MVP contract for changing the user's own nickname.
 */
public interface AccountInfoContract {
    interface AccountInfoView extends BaseView {
    }

    interface AccountModifyModel extends Model {
    }

    interface AccountInfoPresenter extends MvpPresenter {
        void modifyNickname(String nick);
    }
}
