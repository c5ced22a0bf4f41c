/*
 * Runs the QR scan screen for adding a device, on top of a camera capture base class that calls
 * onDecode with each decoded string. Text from the camera, or from an album image decoded on an IO
 * thread, goes through onDecode. Invite links go to the invite screen. Other text is parsed into a
 * DeviceAddInfo, and the device's binding state from DeviceAddModel2 picks the next step: the
 * reset screen, an online-add confirmation, or a bound-by-others message. The paused flag and one
 * lazily built progress dialog are shared by the async observers, which drop their results while
 * the screen is paused.
 */
package com.taltalia.qvfun.main.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.ScannerConfig;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.barlibrary.ImmersionBar;
import com.velvelix.mvpart.util.LogUtils;
import com.velvelix.mvpart.util.ToastUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.model.DeviceAddModel2;
import com.taltalia.qvfun.device.model.WifiCache;
import com.taltalia.qvfun.device.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.support.BitmapHelper;
import com.taltalia.qvfun.publico.support.FileHelper;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.share.view.AcceptInviteActivity;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.widget.TipDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

/**
 * Capture screen whose layout, preview and viewfinder ids are given to the base class through the
 * three get...Id hooks.
 */
public class ScannerActivity extends CaptureActivity {

    /**
     * Built on first use by initProgressDialog and reused by every showProgress and hideProgress
     * call.
     */
    private ProgressDialog progressDialog;
    private ImageButton rightImageButton;
    private Button scanButton;
    private ImmersionBar immersionBar;
    /**
     * Set in onPause and cleared in onResume; the status check in checkAndAddDevice and the album
     * decode callbacks return early while it is true.
     */
    private boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the beep resource is already set when the base class
        // runs its own setup.
        setBeepManageRes(R.raw.beep);//设置播放扫码提示音的资源
        super.onCreate(savedInstanceState);

        //顶部颜色透明进行沉浸式
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f);
        // Below Android 6.0 (API 23) the layout is also made to fit the system windows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();

        CommonTitleBar titleBar = findViewById(R.id.publico_titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
        TextView centerTextView = (TextView) titleBar.getCenterTextView();
        centerTextView.setTextColor(getResources().getColor(R.color.title_text));
        centerTextView.setText(R.string.key_add_device_scan_the_qr_code);

        ImageButton leftImageButton = (ImageButton) titleBar.getLeftImageButton();
        leftImageButton.setImageResource(R.drawable.publico_selector_btn_back);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightImageButton = (ImageButton) titleBar.getRightImageButton();
        rightImageButton.setImageResource(R.drawable.photo_album_edit_normal);
        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });

        scanButton = findViewById(R.id.btn_scan_qr);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero delay restarts the camera preview at once so another code can be scanned.
                restartPreviewAfterDelay(0);
            }
        });

        //每次扫码进行初始化提示语为-1
        WifiCache.devState = -1;
        // The Wi-Fi password and device cid are cleared with the state, so values left by an
        // earlier add flow are not reused in this one.
        WifiCache.wifiPassword = null;
        WifiCache.deviceCid = null;

        TextView tvPhoto = findViewById(R.id.tv_photo);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromAlbum();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != immersionBar)
            immersionBar.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Async results that arrive while the activity is in the background are ignored through
        // this flag.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Shown when the scanned text is not an invite and does not parse into a DeviceAddInfo. It
     * cannot be cancelled, so the user has to press OK, which restarts the preview to allow
     * another scan.
     */
    private void showQrErrorDialog() {
        TipDialog dialog = new TipDialog(ScannerActivity.this);
        dialog.setIconRes(R.drawable.publico_icon_error);
        dialog.setTitleText(getString(R.string.key_add_device_qr_error));
        dialog.setMessageText(getString(R.string.key_add_device_qr_error_prompt));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.key_general_ok), new TipDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                restartPreviewAfterDelay(0);
            }
        });
        dialog.show();
    }

    /**
     * Layout that the base class inflates for the capture screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

    /**
     * Splits the text on runs of whitespace and needs at least four tokens; tokens after the
     * fourth are ignored. For example "T1 AB12 pw9 x" gives productType T1, uid and cid AB12,
     * device password pw9 and extra info x. Text with leading whitespace gives an empty first
     * token, which becomes the product type. Null, empty or short input returns null.
     */
    private DeviceAddInfo parseDeviceInfo(String info) {
        if (null != info && info.length() != 0) {
            // 通过 \\s+ 空格分隔字符串
            String[] strs = info.split("\\s+");
            System.out.println("num = " + strs.length);
            if (strs.length < 4) {
                return null;
            }
            DeviceAddInfo result = new DeviceAddInfo();
            // Token 1 fills both the uid and the cid, so the two always match for scanned devices.
            result.setProductType(strs[0]);
            result.setUid(strs[1]);
            result.setCid(strs[1]);
            result.setDevicePassword(strs[2]);
            result.setExtraInfo(strs[3]);
            return result;
        }
        return null;
    }

    /**
     * Decode QR Code success
     *
     * @param str 二维码解码回来的字符串
     */
    @Override
    protected void onDecode(String str) {
        // An empty string shows the scan-failed toast and leaves the screen open.
        if (str.equals("")) {
            Toast.makeText(this, getString(R.string.OT_Scan_failed), Toast.LENGTH_SHORT).show();
        } else if (str.contains("InviteCode=")) {
            // a device share invitation (ShareMoreActivity's link)
            startActivity(new Intent(this, AcceptInviteActivity.class).putExtra("url", str));
            finish();
        } else {
            // The invite check above runs first, so a link containing "InviteCode=" is never
            // parsed as device info.
            final DeviceAddInfo result = parseDeviceInfo(str);

            if (result != null) {
                if (SDKConfig.isAccountLogin) {
                    checkAndAddDevice(result, this);
                } else {
                    // Without account login, known devices live in the local DBFlow Device table.
                    // A cid that is already stored stops the flow with a toast before any network
                    // call.
                    List<Device> deviceList = SQLite.select().from(Device.class).where(Device_Table.cid.eq(result.getCid())).queryList();
                    if (deviceList.size() > 0) {
                        ToastUtils.showShort(R.string.key_share_device_exist);
                        finish();
                        return;
                    }

                    addDeviceByCid(result, this);
                }
            } else {
                showQrErrorDialog();
            }
        }
    }

    /**
     * Asks the model for the binding and online state of the device and routes on the emitted
     * integer on the main thread. The progress dialog stays up until the first result or an error.
     * An error hides it and restarts the preview after one second so the user can scan again.
     */
    protected void checkAndAddDevice(final DeviceAddInfo info, final Context context) {
        showProgress();

        DeviceAddModel2
                .getInstance()
                .queryBindingAndStatus(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        handleCheckResult(integer);
                    }

                    public void handleCheckResult(Integer state) {
                        // When paused, the result is dropped before hideProgress, so the progress
                        // dialog and the screen stay as they are.
                        if (paused)
                            return;

                        hideProgress();
                        // 0 opens the reset screen, 1 asks to add the online device, and 2 or 3
                        // report that another user holds the device.
                        switch (state) {
                            case 0:
                                openResetActivity(info, context);
                                break;
                            case 1:
                                showAddOnlineDialog(info, context);
                                break;
                            case 2:
                            case 3:
                                showBoundByOthersDialog(context);
                                break;
                            // Any other state only hides the progress. The preview is not
                            // restarted here and no screen is opened.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.info("出现错误: " + e.getMessage());
                        hideProgress();
                        restartPreviewAfterDelay(1000L);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Flow used without account login: checks only the device status by cid. Unlike
     * checkAndAddDevice, it has no bound-by-others case and no paused check.
     */
    protected void addDeviceByCid(DeviceAddInfo info, final Context context) {
        showProgress();
        DeviceAddModel2
                .getInstance()
                .getDeviceStatus(info.getCid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        handleCheckResult(integer);
                    }

                    // Every state other than 1 falls through to the reset screen, so an unknown
                    // state is treated like state 0.
                    public void handleCheckResult(@NonNull Integer state) {
                        hideProgress();
                        switch (state) {
                            case 0:
                                openResetActivity(info, context);
                                break;
                            case 1:
                                showAddOnlineDialog(info, context);
                                break;
                            default:
                                openResetActivity(info, context);
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // As in the account flow: the progress ends and the preview restarts after
                        // one second so the user can scan again.
                        hideProgress();
                        restartPreviewAfterDelay(1000L);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pressing OK closes the whole scanner and not just the dialog.
     */
    private void showBoundByOthersDialog(final Context context) {
        TipDialog dialog = new TipDialog(context);
        dialog.setIconRes(R.drawable.publico_icon_error);
        dialog.setTitleText(getString(R.string.key_sdk_device_bind_by_others));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.key_general_ok), new TipDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                ScannerActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Confirms adding a device that is already online. OK picks the bind or free-register request
     * and opens the config screen on success. Cancel closes the scanner.
     */
    protected void showAddOnlineDialog(final DeviceAddInfo info, final Context context) {
        final TipDialog dialog = new TipDialog(this);
        dialog.setTitleText(getString(R.string.key_add_device_online));
        dialog.setPositiveButton(getString(R.string.key_general_ok), new TipDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                Observable<QvDevice> deviceObservable;
                // Account login and a non-empty session user id both lead to bindDevice. Only a
                // non-account session with an empty user id uses freeRegisterDevice.
                if (SDKConfig.isAccountLogin) {
                    deviceObservable = DeviceAddModel2.getInstance().bindDevice(context, info);
                } else {
                    if (!"".equals(SessionManager.getInstance().getUserId())) {
                        deviceObservable = DeviceAddModel2.getInstance().bindDevice(context, info);
                    } else {
                        deviceObservable = DeviceAddModel2.getInstance().freeRegisterDevice(context, info);
                    }
                }
                deviceObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QvDevice>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(QvDevice qvDevice) {
                                saveAndFinishAdd(qvDevice);
                            }

                            // Without account login, the returned QvDevice is copied into a new
                            // local Device row so that the duplicate check in onDecode finds it on
                            // a later scan.
                            public void saveAndFinishAdd(QvDevice qvDevice) {
                                if (!SDKConfig.isAccountLogin) {
                                    Device device = new Device();
                                    // The local cid is taken from the server's umid and not from
                                    // the scanned text.
                                    device.setCid(qvDevice.getUmid()); //设备标识
                                    device.setDeviceName(qvDevice.getDevName());
                                    device.setPassword(qvDevice.getPassword());//密码
                                    device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                                    device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                                    device.setAuthCode(qvDevice.getAuthCode());
                                    device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                                    device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                                    device.insert();
                                }

                                ToastUtils.showShort(R.string.key_add_device_successfully_added);

                                // The config screen gets the scanned DeviceAddInfo under the
                                // "result" key, the same key the reset screen uses.
                                Intent intent = new Intent(context, DeviceAddConfigActivity.class);
                                intent.putExtra("result", info);
                                startActivity(intent);
                                finish();
                            }

                            // A failed bind or registration shows the error message and closes the
                            // scanner instead of returning to scanning.
                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(e.getMessage());
                                finish();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        dialog.setNegativeButton(this.getString(R.string.key_general_cancel), new TipDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                ScannerActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Hands the parsed info to the reset screen under the "result" extra and finishes the scanner,
     * so Back does not return here.
     */
    protected void openResetActivity(DeviceAddInfo info, Context context) {
        Intent intent = new Intent(context, DeviceAddResetActivity.class);
        intent.putExtra("result", info);
        ScannerActivity.this.startActivity(intent);
        ScannerActivity.this.finish();
    }

    /**
     * Creates the dialog only once. Back can dismiss it, but a touch outside cannot.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * The isShowing check keeps repeated calls from stacking dialogs.
     */
    public void showProgress() {
        initProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            // The custom layout is set after show, so it replaces the content the ProgressDialog
            // puts in place when first shown.
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Pops a two-entry menu under the title bar's right button. Each entry dismisses the popup,
     * opens its screen and finishes the scanner.
     */
    public void showAddMenu() {
        View view = LayoutInflater
                .from(this)
                .inflate(R.layout.dialog_device_search, null);
        TextView tvAdd = view.findViewById(R.id.tv_add);
        TextView tvSearch = view.findViewById(R.id.tv_search);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(ScannerActivity.this, DeviceInfoInputActivity.class));
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(ScannerActivity.this, DeviceSearchActivity.class));
                finish();
            }
        });
        // The content is measured before showing, because its width is needed to place the popup.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: a 48 px button and a 300 px popup give offset 32 and xOffSize -268, so the
        // popup's right edge sits two thirds across the button and 10 px below it.
        int offset = 2 * rightImageButton.getWidth() / 3;
        int xOffSize = -popupWindow.getContentView().getMeasuredWidth() + offset;
        popupWindow.showAsDropDown(rightImageButton, xOffSize, 10);
    }

    /**
     * Decodes one QR code from a still bitmap with ZXing, using a UTF-8 character set hint. A
     * not-found, checksum or format failure is printed and returns null.
     */
    private static Result decodeQrCode(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        Bitmap bmp = Bitmap.createBitmap(bitmap);
        // One int per pixel: a 600 x 800 image needs 480000 entries, filled row by row with a
        // stride of the width.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        // The reader works on the binarized form of the luminance source built above, not on the
        // bitmap itself.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从相册拿出图片处理
     */
    private static final int REQUEST_PHOTO_ALBUM = 2;
    /**
     * Opens an image picker on external storage. The choice comes back in onActivityResult with
     * the REQUEST_PHOTO_ALBUM request code.
     */
    private void pickImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
    }

    /**
     * 从相册图片进行处理
     */
    public void decodeImageFile(final String path) {
        // The dialog is hidden by the main-thread observer below, in both the success and the
        // error path.
        showProgress();

        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        Bitmap bitmap;
                        File imageFile = new File(path);
                        // 大图先缩放再解码
                        if (imageFile.length() > 650 * 1024) {
                            // Files over 650 * 1024 = 665600 bytes are decoded at full size and
                            // then scaled by the factor BitmapHelper computes, before the QR
                            // decode.
                            Bitmap b = BitmapFactory.decodeFile(path);
                            bitmap = BitmapHelper.scaleBitmap(b, BitmapHelper.calculateScale(b));
                        } else {
                            bitmap = BitmapFactory.decodeFile(path);
                        }

                        // When decodeQrCode returns null, the getText call throws inside
                        // subscribe, and RxJava sends that to onError, which shows the scan-failed
                        // toast.
                        String content = decodeQrCode(bitmap).getText(); // 处理解码
                        LogUtils.errorWithTag("Scan=======>", content + "");

                        emitter.onNext(content);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleDecoded(s);
                    }

                    public void handleDecoded(String s) {
                        // Results that come in while paused are dropped before the dialog is
                        // hidden, the same as in the status check.
                        if (paused)
                            return;
                        hideProgress();
                        onDecode(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are also dropped while paused, so no toast appears over another
                        // screen.
                        if (paused)
                            return;
                        Toast.makeText(ScannerActivity.this, getString(R.string.OT_Scan_failed), Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only the album request is handled. The base class still receives every result first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice gives no data, so nothing more happens.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO_ALBUM:    // 从相册选择照片
                // The content URI is turned into a file path, because decodeImageFile reads the
                // image by path. An empty path skips decoding.
                String path = FileHelper.getPathFromUri(this, data.getData());
                if (!TextUtils.isEmpty(path)) {
                    decodeImageFile(path);
                }
                break;
        }
    }

    static {
        //默认开启提示音和震动
        ScannerConfig.IS_VIBRATE = true;
        // The static block runs once when the class loads, so the base class sees vibration and
        // beep turned on from the first scan.
        ScannerConfig.IS_PLAY_BEEP = true;
    }
}
