/*
 * A settings screen that sends each row's click through onClick, which opens another screen by
 * route name, shows a bottom popup, or starts the avatar change. The presenter is built with this
 * activity as its DSSettingsView, and the callbacks changeUIByPsd, showHead and initCertification
 * receive its results. Those callbacks store data and isEdit, which later clicks read. An avatar
 * change runs a permission check, then the camera or the picker, then onActivityResult, which
 * shrinks the image and passes its path to the presenter for upload. Logout first unbinds the
 * device through unbundle and only then calls exitAccount, which clears the stored login and
 * closes the screen.
 */
package com.garlavio.ds.des_app.personalCenter.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.CertificationBean;
import com.garlavio.ds.des_app.util.DSSettingsPopwindow;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.settings.utils.DataClean;
import com.garlavio.p2p.utils.BitmapUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.OsUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.talratec.photograph.PhotoPickerActivity;
import com.talratec.photograph.utils.OtherUtils;

import welsalor.SharePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
@NBSInstrumented
public class DSSettingsActivity extends BaseActivity implements View.OnClickListener, DSSettingsView,
        TraceFieldInterface {
    private RelativeLayout rl_modify_psd;
    private RelativeLayout rl_personal_info;
    private RelativeLayout rl_certification;
    private RelativeLayout rl_change_binded_phone;
    private RelativeLayout rl_my_address;
    private RelativeLayout rl_clean_cache;
    private RelativeLayout rl_user_photo;
    private TextView tv_exit_account;
    private TextView tv_cache_num;
    private TextView tv_version_num;
    private TextView tv_psd_add_or_modify;
    private TextView tv_share1;//分享
    private TextView tv_share2;//分享
    /**
     * Request code for the camera capture, matched in onActivityResult. It must stay different
     * from CHOOSE_PHOTO (2) so the two results are not confused.
     */
    public static final int REQUEST_CAMERA = 1;
    private RelativeLayout rl_big_back;
    private TextView tv_name;
    /**
     * Popup for the clear-cache and logout confirmations. exitAccount's success callback dismisses
     * it, so it must still hold the logout popup at that point.
     */
    private DSSettingsPopwindow settingsPopwindow;
    /**
     * Popup for choosing the photo source. It is dismissed by TakePhotoClick directly and by
     * choosePhoto on the picker path.
     */
    private DSSettingsPopwindow dsSettingsPopwindow;
    private CircleImageView userHeadImg;
    private DSSettingsPresenter dsSettingsPresenter;
    private static final int CHOOSE_PHOTO = 2; // 选择照片
    /**
     * File the camera app writes into. It is set in showCamera, read back in onActivityResult, and
     * deleted there if the capture is cancelled.
     */
    private File mTmpFile;
    /**
     * Remembers which source started the permission request: 1 for camera, 2 for picker.
     * onRequestPermissionsResult treats any value other than 1 as the picker.
     */
    private int mIsCamera;
    private TextView tv_go_certification;
    private SharePopupWindow sharePopupWindow;
    /**
     * Null until changeUIByPsd runs, and "0".equals(null) is false, so a click before the check
     * returns goes to the modify screen.
     */
    private String data;//如果是0  那么跳转到添加密码界面,否则跳转到修改密码界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    /**
     * The presenter receives this activity as its view. The password check starts at once so that
     * data and the password row label can be filled before the user taps that row.
     */
    @Override
    public void initPresenter() {
        dsSettingsPresenter = new DSSettingsPresenterImpl(this);
        dsSettingsPresenter.chechPsd();//先检查是否设置过密码
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_settings;
    }

    /**
     * Query value sent to the certification page, set by initCertification. It stays 0 until a
     * certification result arrives.
     */
    private int isEdit;

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        rl_personal_info = (RelativeLayout) view.findViewById(R.id.rl_personal_info);
        rl_modify_psd = (RelativeLayout) view.findViewById(R.id.rl_modify_psd);
        rl_user_photo = ((RelativeLayout) findViewById(R.id.rl_user_photo));
        rl_change_binded_phone = (RelativeLayout) view.findViewById(R.id.rl_change_binded_phone);
        rl_my_address = (RelativeLayout) view.findViewById(R.id.rl_my_address);
        rl_clean_cache = (RelativeLayout) view.findViewById(R.id.rl_clean_cache);
        tv_cache_num = (TextView) view.findViewById(R.id.tv_cache_num);
        tv_version_num = (TextView) view.findViewById(R.id.tv_version_num);
        tv_exit_account = (TextView) view.findViewById(R.id.tv_exit_account);
        tv_psd_add_or_modify = (TextView) view.findViewById(R.id.tv_psd_add_or_modify);
        userHeadImg = (CircleImageView) findViewById(R.id.civ_user_photo);
        tv_share1 = (TextView) view.findViewById(R.id.tv_share1);
        tv_share2 = (TextView) view.findViewById(R.id.tv_share2);
        tv_name.setText(getResources().getString(R.string.settings));
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        // Shows a fixed literal rather than a value read from the installed package.
        tv_version_num.setText("1.5.2");//显示版本的名称
        rl_certification = (RelativeLayout) view.findViewById(R.id.rl_certification);
        tv_go_certification = (TextView) view.findViewById(R.id.tv_go_certification);
        // getTotalCacheSize can throw. In that case the label keeps its layout text and the screen
        // still loads.
        try {
            tv_cache_num.setText(DataClean.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_big_back.setOnClickListener(this);
        rl_personal_info.setOnClickListener(this);
        rl_modify_psd.setOnClickListener(this);
        rl_change_binded_phone.setOnClickListener(this);
        rl_my_address.setOnClickListener(this);
        rl_clean_cache.setOnClickListener(this);
        tv_exit_account.setOnClickListener(this);
        rl_user_photo.setOnClickListener(this);
        tv_share1.setOnClickListener(this);
        tv_share2.setOnClickListener(this);
        rl_certification.setOnClickListener(this);
    }

    /**
     * Avatar info is fetched on every call. Certification info is fetched only when
     * REAL_NAME_CONFIG is "1"; otherwise initCertification is not reached from here and the row
     * keeps its current visibility.
     */
    @Override
    public void doBusiness(Context mContext) {
        dsSettingsPresenter.getUserInfo();//获取头像
        if (OdyApplication.getValueByKey(Constants.REAL_NAME_CONFIG, "").equals("1")) {
            dsSettingsPresenter.getCertificateInfo();
        }
    }

    /**
     * Rerunning doBusiness here fetches the avatar and certification status again on each call.
     */
    @Override
    public void resume() {
        doBusiness(this);
    }

    @Override
    public void destroy() {

    }

    /**
     * Each check is a separate if rather than an else-if, but every field is a different view, so
     * at most one branch acts. The back branch calls finish() and still falls through the
     * remaining checks.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(rl_big_back)) {//返回
            finish();
        }
        if (view.getId() == R.id.rl_user_photo) {//修改头像
            OsUtils.hideSoftInput(this);
            dsSettingsPopwindow = new DSSettingsPopwindow(this, 3, new TakePhotoClick(), new ChoosePhotoClick());
            dsSettingsPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        if (view.equals(rl_personal_info)) {
            JumpUtils.ToActivity("dspersonalinfo");
        }
        // Worked example: data "0" opens dsaddpsd, while "-1" or null opens dsmodifypsd.
        if (view.equals(rl_modify_psd)) {
            if ("0".equals(data)) {
                JumpUtils.ToActivity("dsaddpsd");
            } else {
                JumpUtils.ToActivity("dsmodifypsd");
            }
        }
        if (view.equals(rl_change_binded_phone)) {
            JumpUtils.ToActivity("dschangephone");
        }
        if (view.equals(rl_my_address)) {
            JumpUtils.ToActivity("addressManager");
        }
        if (view.equals(rl_clean_cache)) {
            settingsPopwindow = new DSSettingsPopwindow(this, 2, null, new CleanCacheClick());
            settingsPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        if (view.equals(tv_exit_account)) {
            settingsPopwindow = new DSSettingsPopwindow(this, 1, null, new ExitAccountClick());
            settingsPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        // Sharing needs a logged-in state. Without it the user is sent to the login route and no
        // popup is built.
        if (view.equals(tv_share1)) {
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                sharePopupWindow = new SharePopupWindow(this, SharePopupWindow.SHARE_HOME, "");
                sharePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                JumpUtils.ToActivity("login");
            }
        }
        if (view.equals(tv_share2)) {
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                sharePopupWindow = new SharePopupWindow(this, SharePopupWindow.SHARE_HOME, "");
                sharePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                JumpUtils.ToActivity("login");
            }
            // sharePopupWindow is null only while no share popup has been created in this
            // activity. Otherwise the listener is attached to the latest instance.
            if (sharePopupWindow != null) {
                sharePopupWindow.setRefreshUIListener(new SharePopupWindow.RefreshUIListener() {
                    @Override
                    public void refreshUI() {
                        ToastUtils.showShort("刷新刷新");
                    }
                });
            }
        }

        if (view.equals(rl_certification)) {
            // Example: with isEdit 1 the URL ends in "?isEdit=1", after H5URL, "/" and the
            // configured page path.
            JumpUtils.ToWebActivity(getContext(), OdyApplication.H5URL + "/" + OdyApplication.getValueByKey(Constants.REAL_NAME_CONFIG_URL, "") + "?isEdit=" + isEdit);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showHead(String path) {
        // An empty or missing path shows the bundled default avatar. Any other value is handed to
        // Glide to load into the circle view.
        if (StringUtils.isEmpty(path)) {
            userHeadImg.setImageResource(R.drawable.ic_avatar_big);
        } else {
            Glide.with(this).load(path).into(userHeadImg);
        }
    }

    @Override
    public void initCertification(CertificationBean bean) {
        // A null bean or null data hides the whole certification row.
        if (bean == null || bean.data == null) {
            rl_certification.setVisibility(View.GONE);
        } else {
            rl_certification.setVisibility(View.VISIBLE);
            String content = "";
            // Statuses -1 and 3 show a link that allows editing (isEdit 1), while 0, 1 and 2 give
            // isEdit 0. Any other status sets the text to empty and leaves isEdit at its previous
            // value.
            switch (bean.data.authStatus) {
                case -1:
                    content = "立即认证";
                    isEdit = 1;
                    break;
                case 0:
                    content = "已提交审核";
                    isEdit = 0;
                    break;
                case 1:
                    content = "立即认证";
                    isEdit = 0;
                    break;
                case 2:
                    content = "已认证";
                    isEdit = 0;
                    break;
                case 3:
                    content = "认证失败";
                    isEdit = 1;
                    break;
                default:
                    break;
            }
            tv_go_certification.setText(content);
        }
    }

    @NBSInstrumented
    class CleanCacheClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            ToastUtils.showShort("清除成功!");
            DataClean.clearAllCache(DSSettingsActivity.this);
            try {
                tv_cache_num.setText(DataClean.getTotalCacheSize(DSSettingsActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingsPopwindow.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class TakePhotoClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            mIsCamera = 1;
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(DSSettingsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(DSSettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(DSSettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DSSettingsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    showCamera();
                }
            } else {
                showCamera();
            }
            dsSettingsPopwindow.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class ChoosePhotoClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            mIsCamera = 2;
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(DSSettingsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(DSSettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(DSSettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DSSettingsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    choosePhoto();
                }
            } else {
                choosePhoto();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class ExitAccountClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            unbundle();//退出登录
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /** Once the three permissions are granted, goes on with the source that asked (mIsCamera). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends the flow with no action. An empty result array passes
        // this loop, but the length check below then stops it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Request code 0 is the only one the click handlers use for permissions.
        if (requestCode == 0 && grantResults.length > 0) {
            if (mIsCamera == 1) {
                showCamera();
            } else {
                choosePhoto();
            }
        }
    }

    private void choosePhoto() {
        // Opens the picker in single-select mode with the camera tile hidden and at most one
        // photo. The result returns under CHOOSE_PHOTO.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, CHOOSE_PHOTO);
        dsSettingsPopwindow.dismiss();
    }

    private void showCamera() {
        // mTmpFile is assigned only when an app can handle the capture. On the other path the
        // previous value is kept and no result arrives.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            ToastUtils.showShort("...");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sources go through BitmapUtil.getSmallBitmap with 720, 720 and are saved to a new
        // file, and that file's path is uploaded. The picker returns paths under "picker_result"
        // and only the first is used. A cancelled picker does nothing.
        if (requestCode == CHOOSE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                if (list != null && list.size() > 0) {
                    String result = list.get(0);
                    String tmpPath = BitmapUtil.saveBitmapFile(BitmapUtil.getSmallBitmap(result, 720, 720));
                    dsSettingsPresenter.uploadFile(tmpPath);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {
                    String tmpPath = BitmapUtil.saveBitmapFile(BitmapUtil.getSmallBitmap(mTmpFile.getAbsolutePath(), 720, 720));
                    dsSettingsPresenter.uploadFile(tmpPath);
                }
            } else {
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
    }


    /**
     * Sends the stored ut to the logout endpoint. On success it clears the ut and LOGIN_STATE,
     * closes the confirmation popup and finishes the screen. On error it only shows a toast and
     * leaves the login state as it was.
     */
    public void exitAccount() {
        Map<String, String> params = new HashMap();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.EXIT_ACCOUNT, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("退出错误!");
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, "");
                OdyApplication.putValueByKey(Constants.LOGIN_STATE, false);
                ToastUtils.showShort("退出成功!");
                settingsPopwindow.dismiss();//退出登录
                finish();
            }
        }, params);
    }

    /**
     * Unbinds this device using the stored ut, the device GUID and appType "1". Only a response
     * code "0" moves on to exitAccount; a null response or any other code shows a failure toast
     * and keeps the user logged in.
     */
    private void unbundle() {

        Map<String, String> params = new HashMap();

        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("deviceNo", OdyApplication.getGUID());//添加设备id
        params.put("appType", "1");//1：android
        OkHttpManager.postAsyn(Constants.UNBUNDLE_ALIAS, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.failToast("退出失败");
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if (response != null && response.code.equals("0")) {
                    // exitAccount is asynchronous. The message count is reset and event MSG_REFRESH is
                    // posted immediately, before the logout response arrives.
                    exitAccount();
                    // Resets the stored message count so that listeners to the refresh event read
                    // zero.
                    OdyApplication.putValueByKey(Constants.MSG_COUNT, 0);
                    //发消息通知
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.flag = EventMessage.MSG_REFRESH;
                    EventBus.getDefault().post(eventMessage);

                } else {
                    ToastUtils.failToast("退出失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, params);

    }

    /**
     * data is stored before the label is updated so that later rl_modify_psd clicks route by it.
     * "0" shows the add text, "-1" shows the modify text, and any other value is stored without
     * changing the label.
     */
    @Override
    public void changeUIByPsd(String data) {
        this.data = data;
        if ("0".equals(data)) {//没有设置过密码，显示“添加密码”
            tv_psd_add_or_modify.setText(getResources().getString(R.string.add_psd));
        } else if ("-1".equals(data)) {//设置过密码
            tv_psd_add_or_modify.setText(getResources().getString(R.string.modify_psd));
        }
    }


    /**
     * Each of these lifecycle hooks reports the event to the tracing agent before calling super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
