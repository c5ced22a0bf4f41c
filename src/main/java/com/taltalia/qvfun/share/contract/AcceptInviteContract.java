/*
 * Declares the invitation screen's three roles: the view fills a device label and an owner label,
 * the presenter takes the link and later accepts it, and the model adds nothing to its base.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * MVP contract for accepting a device share invitation from its link.
 */
public interface AcceptInviteContract {
    interface AcceptInviteView extends BaseView {
        void showDeviceId(String deviceId);

        void showOwnerId(String ownerId);
    }

    interface AcceptInviteModelContract extends Model {
    }

    interface AcceptInvitePresenter extends MvpPresenter {
        void parseInviteUrl(String url);

        void acceptInvitation();
    }
}
