/*
 * Renames a device through the user-auth core and, outside account-login mode, writes the new name
 * into the local DBFlow table too. The callback-based call is wrapped in an observable subscribed
 * on the io scheduler, which on success emits the result 0 once and completes.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.deviceManage.contract.DeviceNameContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class DeviceNameModel extends BaseModel implements DeviceNameContract.DeviceNameModel {

    @Override
    public Observable<Integer> renameDevice(final String cid, final String name) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                QvUserAuthCore.getInstance().deviceModifyName(cid, name, new QvUserAuthCore.ResponseCallBack() {
                    @Override
                    public void onResult(int result) {
                        // Zero is success; any other result, or an onFail code, becomes an error
                        // via EmitterUtils and the local table is not touched.
                        if (result == 0) {
                            if (!SDKConfig.isAccountLogin) {
                                // 非账号登录模式下同步更新本地数据库
                                SQLite.update(Device.class)
                                        .set(Device_Table.deviceName.eq(name))
                                        .where(Device_Table.cid.eq(cid))
                                        .execute();
                            }
                            // Rows whose cid matches are updated before the result is emitted, so
                            // a subscriber reacting to it reads the new name from the database.
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            EmitterUtils.onError(emitter, result);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        EmitterUtils.onError(emitter, errorCode);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }
}
