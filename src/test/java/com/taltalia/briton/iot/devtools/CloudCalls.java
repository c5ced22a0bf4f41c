package com.taltalia.briton.iot.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.core.QvCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.StandIns;

import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the SDK (started by App) against the stand-in cloud, and accounts and cameras set up through it as the screens would. */
public final class CloudCalls {
    private CloudCalls() {
    }

    /** Starts the stand-ins and waits until QvCore is ready. */
    public static void ready() throws Exception {
        StandIns.start();
        final AtomicReference<Boolean> ready = new AtomicReference<>();
        QvCore.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                ready.set(true);
            }
        });
        await(ready);
    }

    /** Runs the main looper, where the SDK answers, until ref is set; at most 20 s. */
    public static <T> T await(AtomicReference<T> ref) throws Exception {
        for (int i = 0; i < 2000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (ref.get() == null) throw new AssertionError("no answer in time");
        return ref.get();
    }

    /** Registers the account with this nick and password, then logs it in: the user, or the error code. */
    public static Object logIn(String nick, String account, String pwd) throws Exception {
        final QvUser user = new QvUser();
        user.setAccount(account);
        user.setPwd(pwd);
        final AtomicReference<Object> done = new AtomicReference<>();
        QvUserAuthCore.getInstance().userRegister(nick, account, pwd, new QvUserAuthCore.RespHeaderCallBack() {
            public void onResult(QvRespHeader header) {
                QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
                    public void onSuccess(QvRespHeader header, QvUser info) {
                        done.set(info);
                    }

                    public void onFail(int code) {
                        done.set(code);
                    }
                });
            }

            public void onFail(int code) {
                done.set(code);
            }
        });
        return await(done);
    }

    /** Binds the camera to the account logged in: the cloud's answer, or the error code. */
    public static Object bind(QvDevice device) throws Exception {
        final AtomicReference<Object> done = new AtomicReference<>();
        QvUserAuthCore.getInstance().bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            public void onBindDevice(QvDevBindResp resp) {
                done.set(resp);
            }

            public void onFail(int code) {
                done.set(code);
            }
        });
        return await(done);
    }
}
