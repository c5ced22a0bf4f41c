/*
 * Declares the about screen's parts: a view that shows a version name and a date and can start an
 * intent, and a presenter that shows the version and uploads or deletes logs.
 */
package com.taltalia.qvfun.me.contract;

import android.content.Intent;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

public interface AboutContract {
    interface AboutView extends BaseView {
        void setVersionName(String versionName);

        void setDate(String date);

        void startActivity(Intent intent);
    }

    interface AboutPresenterContract extends MvpPresenter {
        void showAppVersion();

        void uploadLog();

        void deleteLogs();
    }

    interface AboutModel extends Model {
    }
}
