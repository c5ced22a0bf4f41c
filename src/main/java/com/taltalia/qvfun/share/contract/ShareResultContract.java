/*
 * MVP contract for a keyword friend search. The presenter takes the keyword, the model returns
 * users through UserListCallback, and the view is only told when the request is done.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

public interface ShareResultContract {

    interface ShareResultView extends BaseView {

        void onRequestDone();
    }

    interface ShareResultModel extends Model{
        void searchFriend(String keyword, UserListCallback callback);
    }

    interface ShareResultPresenter extends MvpPresenter {
        void searchFriend(String keyword);
    }
}
