/*
 * Shows the signed-in user's profile and sends edits back through a presenter. initPresenter
 * creates the presenter and asks for user info, which comes back through initUserInfo to fill the
 * views. Sex, birthday and area are picked in popups and kept in fields, not read back from the
 * views. A new avatar goes through a popup to the camera or the picker, then onActivityResult
 * shrinks it and hands it to the presenter to upload; getPhotoPath stores the path that save later
 * sends as headPicUrl. The save button gathers the non-empty values into a map, checks phone and
 * email, and passes the map to updateUserInfo, while click and lifecycle methods report to the
 * tracing engine.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.util.DSSettingsPopwindow;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.settings.utils.pickerview.popwindow.DatePickerPopWin;
import com.garlavio.p2p.utils.BitmapUtil;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.OsUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.garlavio.p2p.views.ClearEditText;
import com.garlavio.p2p.views.selectaddress.RequestAddressBean;
import com.garlavio.p2p.views.selectaddress.SeclectAddressPopupWindow;
import com.garlavio.p2p.views.selectaddress.selectAddressListener;
import com.talratec.photograph.PhotoPickerActivity;
import com.talratec.photograph.utils.OtherUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RouterMap("activity://dspersonalinfo")
@NBSInstrumented
public class DSPersonalInfoActivity extends BaseActivity implements View.OnClickListener, DSPersonalInfoView, View.OnTouchListener, TraceFieldInterface {

    /**
     * Set in initPresenter and used by save, avatar upload and the initial fetch, so nothing that
     * calls it may run before initPresenter.
     */
    private DSPersonalInfoPresenter dsPersonalInfoPresenter;
    private RelativeLayout rl_big_back, rl_user_photo;
    private LinearLayout content;
    private LinearLayout extra;
    private CircleImageView civ_user_photo;
    /**
     * Replaced on every avatar or sex tap; the inner click classes and choosePhoto dismiss
     * whichever instance was stored last.
     */
    private DSSettingsPopwindow dsSettingsPopwindow;
    //拍照
    private File mTmpFile;
    /**
     * Request code for the camera capture, apart from CHOOSE_PHOTO (2) and from the permission
     * request code 0 used by both photo click handlers.
     */
    public final static int REQUEST_CAMERA = 1;
    /**
     * 1 after a take-photo tap, 2 after a choose-photo tap; onRequestPermissionsResult reads it to
     * decide which action to resume. Any value other than 1, including the initial 0, takes the
     * picker branch.
     */
    private int mIsCamera;
    /**
     * Set only by getPhotoPath and sent as headPicUrl on save when non-empty.
     */
    protected String photoPath;
    private TextView tv_name, tv_user_sex, tv_right_text, tv_user_birth, tv_area;
    private TextView tv_is_wechat_binding, tv_is_qq_binding, tv_is_phone_binding;
    private EditText et_nickname, et_real_name, et_contact_phone, et_email, et_input_tag;
    private LinearLayout rl_user_sex, rl_user_birth, rl_area;
    private TextView tv_shop_register_time, tv_shop_id;
    private boolean isEdit = false;
    /**
     * "0" or "1" from ManClick/WomanClick; initUserInfo never sets it, so save sends sex only when
     * it was picked during this visit.
     */
    private String sex;
    /**
     * Picker text from chooseBirth, reset to "" when the date is after today; like sex, it is
     * never filled from the loaded profile.
     */
    private String birth;
    /**
     * Names from the area popup, kept apart so save can send each one under its own key.
     */
    private String userProvince, userCity, userRegion;
    private static final int CHOOSE_PHOTO = 2;
    private LinearLayout ll_up_personal;
    /**
     * Copied from parentDistributor in initUserInfo and passed to the superior screen; they stay
     * null when the profile has no parent.
     */
    private String upPersonalName;
    private String upPersonalMobile;
    ImageView iv_up_personal;


    /**
     * Passes this activity as the presenter's view and starts the user-info fetch at once; the
     * answer arrives in initUserInfo.
     */
    @Override
    public void initPresenter() {
        dsPersonalInfoPresenter = new DSPersonalInfoPresenterImpl(this);
        dsPersonalInfoPresenter.getUserInfo();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ds_personal_info;
    }

    /**
     * Looks up every widget and wires the listeners. content, extra and tv_right_text are found
     * through the activity, the rest through the given root view. tv_right_text is relabelled to
     * act as the save button, and only the tag box gets a touch listener, so that it can scroll.
     */
    @Override
    public void initView(View view) {

        content = (LinearLayout) findViewById(R.id.content);
        extra = (LinearLayout) findViewById(R.id.extra);
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        rl_user_photo = (RelativeLayout) view.findViewById(R.id.rl_user_photo);
        civ_user_photo = (CircleImageView) view.findViewById(R.id.civ_user_photo);
        rl_user_sex = (LinearLayout) view.findViewById(R.id.rl_user_sex);
        tv_user_sex = (TextView) view.findViewById(R.id.tv_user_sex);
        rl_user_birth = (LinearLayout) view.findViewById(R.id.rl_user_birth);
        tv_user_birth = (TextView) view.findViewById(R.id.tv_user_birth);
        rl_area = (LinearLayout) view.findViewById(R.id.rl_area);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        tv_is_phone_binding = (TextView) view.findViewById(R.id.tv_is_phone_binding);
        tv_is_wechat_binding = (TextView) view.findViewById(R.id.tv_is_wechat_binding);
        tv_is_qq_binding = (TextView) view.findViewById(R.id.tv_is_qq_binding);
        tv_shop_register_time = (TextView) view.findViewById(R.id.tv_shop_register_time);
        tv_shop_id = (TextView) view.findViewById(R.id.tv_shop_id);
        et_input_tag = (EditText) view.findViewById(R.id.et_input_tag);
        et_nickname = (EditText) view.findViewById(R.id.et_nickname);
        et_real_name = (EditText) view.findViewById(R.id.et_real_name);
        et_contact_phone = (EditText) view.findViewById(R.id.et_contact_phone);
        et_email = (EditText) view.findViewById(R.id.et_email);
        ll_up_personal = (LinearLayout) view.findViewById(R.id.ll_up_personal);
        iv_up_personal = (ImageView) view.findViewById(R.id.iv_up_personal);

        tv_name.setText(getResources().getString(R.string.personal_info));
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_right_text.setText("保存");
        rl_big_back.setOnClickListener(this);
        rl_user_photo.setOnClickListener(this);
        rl_user_sex.setOnClickListener(this);
        rl_user_birth.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        ll_up_personal.setOnClickListener(this);
        et_input_tag.setOnTouchListener(this);
        tv_right_text.setOnClickListener(this);
    }

    /**
     * The first checks are separate ifs, so each one is tested; the rl_area check and the save and
     * superior branches form one if/else-if chain. Every return path calls onClickEventExit so the
     * tracing enter and exit calls stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(rl_big_back)) {
            finish();
        }
        if (v.equals(rl_user_photo)) {
            //隐藏软键盘
            OsUtils.hideSoftInput(DSPersonalInfoActivity.this);
            // The popup is stored in dsSettingsPopwindow so TakePhotoClick and ChoosePhotoClick
            // can dismiss it later.
            dsSettingsPopwindow = new DSSettingsPopwindow(DSPersonalInfoActivity.this, 3,
                    new TakePhotoClick(), new ChoosePhotoClick());
            dsSettingsPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        if (v.equals(rl_user_sex)) {
            //隐藏软键盘
            OsUtils.hideSoftInput(DSPersonalInfoActivity.this);
            // Same pattern with the sex handlers; a second tap replaces the stored popup
            // reference.
            dsSettingsPopwindow = new DSSettingsPopwindow(DSPersonalInfoActivity.this, 4, new ManClick(), new WomanClick());
            dsSettingsPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        if (v.equals(rl_user_birth)) {
            //隐藏软键盘
            OsUtils.hideSoftInput(DSPersonalInfoActivity.this);
            chooseBirth();
        }
        if (v.equals(rl_area)) {
            //隐藏软键盘
            OsUtils.hideSoftInput(DSPersonalInfoActivity.this);
            SeclectAddressPopupWindow seclectAddressPopupWindow = new SeclectAddressPopupWindow(DSPersonalInfoActivity.this);
            seclectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // The listener keeps the three names for save and shows them joined by single spaces,
            // for example "A B C".
            seclectAddressPopupWindow.setSelectAddressListener(new selectAddressListener() {
                @Override
                public void getAddress(RequestAddressBean.Data province, RequestAddressBean.Data city, RequestAddressBean.Data area) {
                    userProvince = province.name;
                    userCity = city.name;
                    userRegion = area.name;
                    tv_area.setText(province.name + " " + city.name + " " + area.name);
                }
            });
        } else if (v.getId() == R.id.tv_right_text) {
            // The map always holds the login token ut, read with "" as the default. Every other
            // key is added only when its value is non-empty, so a blank field is left out rather
            // than cleared on the server.
            Map<String, String> params = new HashMap<>();
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            if (!StringUtils.isEmpty(photoPath)) {
                params.put("headPicUrl", photoPath);
            }
            if (!StringUtils.isEmpty(et_nickname.getText().toString())) {
                params.put("nickname", et_nickname.getText().toString());
            }
            if (!StringUtils.isEmpty(et_real_name.getText().toString())) {
                params.put("identityCardName", et_real_name.getText().toString());
            }
            if (!StringUtils.isEmpty(this.sex)) {
                params.put("sex", this.sex);
            }
            if (!StringUtils.isEmpty(birth)) {
                params.put("birthday", birth);
            }
            // Three cases: a non-empty, valid phone is added; a non-empty, invalid one shows a
            // toast and returns before anything is sent; an empty one is skipped.
            if (!StringUtils.isEmpty(et_contact_phone.getText().toString())
                    && StringUtils.checkMobile(et_contact_phone.getText().toString())) {
                params.put("telephone", et_contact_phone.getText().toString());
            } else if (!StringUtils.isEmpty(et_contact_phone.getText().toString())
                    && !StringUtils.isEmpty(et_contact_phone.getText().toString())
                    && !StringUtils.checkMobile(et_contact_phone.getText().toString())) {
                ToastUtils.showShort(getResources().getString(R.string.phone_is_invalid));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Checked only after the phone passes, so a bad phone stops the save before the email
            // is looked at.
            if (!StringUtils.isEmpty(et_email.getText().toString())
                    && StringUtils.isEmail(et_email.getText().toString())) {
                params.put("email", et_email.getText().toString());
            } else if (!StringUtils.isEmpty(et_email.getText().toString())
                    && !StringUtils.isEmpty(et_email.getText().toString())
                    && !StringUtils.isEmail(et_email.getText().toString())) {
                ToastUtils.showShort(getResources().getString(R.string.email_is_invalid));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (!StringUtils.isEmpty(userProvince)) {
                params.put("userProvince", userProvince);
            }
            if (!StringUtils.isEmpty(userCity)) {
                params.put("userCity", userCity);
            }
            if (!StringUtils.isEmpty(userRegion)) {
                params.put("userRegion", userRegion);
            }
            if (!StringUtils.isEmpty(et_input_tag.getText().toString())) {
                params.put("remarks", et_input_tag.getText().toString());
            }
            // The presenter gets the finished map; nothing is sent if either check above returned
            // early.
            dsPersonalInfoPresenter.updateUserInfo(params);
        } else if (v.equals(ll_up_personal)) {
            // Only reachable while ll_up_personal is clickable, which initUserInfo allows only
            // when a parent distributor exists.
            Bundle bundle = new Bundle();
            bundle.putString("upPersonalName", upPersonalName);
            bundle.putString("upPersonalMobile", upPersonalMobile);
            JumpUtils.ToActivity("uppersonal", bundle);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @NBSInstrumented
    class ManClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            sex = "0";
            tv_user_sex.setText("男");
            dsSettingsPopwindow.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class WomanClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            sex = "1";
            tv_user_sex.setText("女");
            dsSettingsPopwindow.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class ChoosePhotoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            mIsCamera = 2;
            if (Build.VERSION.SDK_INT >= 23) {
                boolean hasPermission = ContextCompat.checkSelfPermission(DSPersonalInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DSPersonalInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DSPersonalInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    choosePhoto();
                } else {
                    ActivityCompat.requestPermissions(DSPersonalInfoActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            } else {
                choosePhoto();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class TakePhotoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            mIsCamera = 1;
            if (Build.VERSION.SDK_INT >= 23) {
                boolean hasPermission = ContextCompat.checkSelfPermission(DSPersonalInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DSPersonalInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DSPersonalInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    showCamera();
                } else {
                    ActivityCompat.requestPermissions(DSPersonalInfoActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            } else {
                showCamera();
            }
            dsSettingsPopwindow.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Walks the view tree depth first and sets gravity and enabled on each ClearEditText it finds;
     * views of any other type are left as they are.
     */
    private void setViewEdit(ViewGroup root, int gravity, boolean enable) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);

            if (view instanceof ViewGroup) {
                setViewEdit((ViewGroup) view, gravity, enable);
            } else if (view instanceof ClearEditText) {
                ClearEditText edit = (ClearEditText) view;
                edit.setGravity(gravity);// 设置编辑框的对其方式
                edit.setEnabled(enable);// 是否可编辑
            }
        }
    }

    // 对TextView,EditText的ScrollView进行滑动事件的处理
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When the tag box can scroll, the parent is told not to intercept, so drags scroll the
        // text instead of the page; the hold is released on ACTION_UP. Returning false lets the
        // EditText handle the event as usual.
        if (view.getId() == R.id.et_input_tag) {
            if (canVerticalScroll(et_input_tag)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    @Override
    public void getPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        // Opens the in-app picker, then closes the avatar popup.
        Intent intent = new Intent(DSPersonalInfoActivity.this, PhotoPickerActivity.class);
        // The picker runs without its own camera tile and returns at most one image. Its result
        // comes back under CHOOSE_PHOTO.
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, CHOOSE_PHOTO);
        dsSettingsPopwindow.dismiss();
    }

    /**
     * The capture is started only if some activity can handle it. The temporary file is made first
     * and its Uri passed as EXTRA_OUTPUT, so the camera writes the picture there and
     * onActivityResult can read it from mTmpFile.
     */
    private void showCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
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
        if (requestCode == CHOOSE_PHOTO) {
            if (resultCode == RESULT_OK && null != data) {
                // Only the first entry of picker_result is used, which matches the
                // single-selection mode requested in choosePhoto.
                ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                if (list != null && list.size() > 0) {
                    GlideUtil.display(this, list.get(0)).into(civ_user_photo);
                    String smallBitmap = BitmapUtil.saveBitmapFile(BitmapUtil.getSmallBitmap(list.get(0), 720, 720));
                    dsPersonalInfoPresenter.uploadFile(smallBitmap);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) { // resultCode为-1
                if (mTmpFile != null) {
                    GlideUtil.display(this, mTmpFile.getAbsolutePath()).into(civ_user_photo);
                    String smallBitmap = BitmapUtil.saveBitmapFile(BitmapUtil.getSmallBitmap(mTmpFile.getAbsolutePath(), 720, 720));
                    dsPersonalInfoPresenter.uploadFile(smallBitmap);
                }
            } else {
                // delete tmp file
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
    }

    /**
     * 选择生日
     */
    public void chooseBirth() {
        // The callback keeps the picked text first and then checks it against today.
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(1, DSPersonalInfoActivity.this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                birth = dateDesc;
                tv_user_birth.setTextColor(Color.parseColor("#999999"));
                tv_user_birth.setTextSize(13);
                //获取当前时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String nowDate = sdf.format(curDate);

                long result = 0;
                try {
                    Date now = sdf.parse(nowDate);
                    Date date = sdf.parse(dateDesc);
                    result = now.getTime() - date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A rejected date clears birth and stores isClosePop as false, and tv_user_birth
                // keeps its old text; an accepted one is shown and stores true.
                if (result < 0) {
                    ToastUtils.showShort(getString(R.string.select_true_time));
                    birth = "";
                    OdyApplication.putValueByKey("isClosePop", false);
                } else {
                    tv_user_birth.setText(dateDesc);
                    OdyApplication.putValueByKey("isClosePop", true);
                }
            }
        }).colorTitleBackground(getResources().getColor(R.color.white))//标题栏背景颜色
                .textConfirm(getString(R.string.confirm))
                .textCancel(getString(R.string.cancel))
                .colorConfirm(getResources().getColor(R.color.textColor3))
                .colorCancel(getResources().getColor(R.color.textColor3))
                .btnTextSize(18)
                .viewTextSize(20)
                .minYear(1900)
                .maxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
                .fourTextColor(getResources().getColor(R.color.four_text_color))
                .centerTextColor(getResources().getColor(R.color.center_text_color))
                .centerLineTextColor(getResources().getColor(R.color.center_line_text_color))
                .build();
        pickerPopWin.showPopWin(DSPersonalInfoActivity.this);
    }

    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of zero means the content fills the box exactly, so there is nothing to
        // scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 300 px and visible 200 px give a difference of 100, so scrollY 0 passes
        // 0 < 99 and returns true. Content of 150 px gives -50, and scrollY 0 returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void initUserInfo(UserInfoBean.Data data) {
        if (!StringUtils.isEmpty(data.headPicUrl)) {
            GlideUtil.display(this, data.headPicUrl).override(200, 200).into(civ_user_photo);
        } else {
            civ_user_photo.setImageResource(R.drawable.ic_avatar_small);
        }

        if (!StringUtils.isEmpty(data.nickname)) {
            et_nickname.setText(data.nickname);
        } else {
            et_nickname.setText("");
        }

        if (!StringUtils.isEmpty(data.identityCardName)) {
            et_real_name.setText(data.identityCardName);
        } else {
            et_real_name.setText("");
        }

        if (!StringUtils.isEmpty(data.sexName)) {
            tv_user_sex.setText(data.sexName);
        } else {
            tv_user_sex.setText("");
        }

        if (!StringUtils.isEmpty(data.birthdayStr)) {
            tv_user_birth.setText(data.birthdayStr);
        } else {
            tv_user_birth.setText("");
        }

        if (!StringUtils.isEmpty(data.telephone)) {
            et_contact_phone.setText(data.telephone);
        } else {
            et_contact_phone.setText("");
        }

        if (!StringUtils.isEmpty(data.email)) {
            et_email.setText(data.email);
        } else {
            et_email.setText("");
        }

        if (!StringUtils.isEmpty(data.addressDetail)) {
            tv_area.setText(data.addressDetail);
        } else {
            tv_area.setText("");
        }

        if (!StringUtils.isEmpty(data.remarks)) {
            et_input_tag.setText(data.remarks);
        } else {
            et_input_tag.setText("");
        }

        if (!StringUtils.isEmpty(data.mobile)) {
            tv_is_phone_binding.setText(data.mobile);
        } else {
            tv_is_phone_binding.setText(getResources().getString(R.string.not_bind));
        }

        // Only status 0 and 1 are mapped; any other value leaves the label as it was.
        if (data.bindWechatStatus == 0) {
            tv_is_wechat_binding.setText(getResources().getString(R.string.not_bind));
        } else if (data.bindWechatStatus == 1) {
            tv_is_wechat_binding.setText(getResources().getString(R.string.is_bind));
        }

        if (data.bindQQStatus == 0) {
            tv_is_qq_binding.setText(getResources().getString(R.string.not_bind));
        } else if (data.bindQQStatus == 1) {
            tv_is_qq_binding.setText(getResources().getString(R.string.is_bind));
        }

        if (!StringUtils.isEmpty(data.createTimeStr)) {
            tv_shop_register_time.setText(data.createTimeStr);
        } else {
            tv_shop_register_time.setText("");
        }

        // An empty or null ID shows 无.
        if (data.distributorId != null && data.distributorId.length() > 0) {
            tv_shop_id.setText("" + data.distributorId);
        } else {
            tv_shop_id.setText("无");
        }

        // The parent distributor decides whether the superior row can be tapped, and shows or
        // hides its arrow to match.
        if (data.parentDistributor != null) {
            upPersonalMobile = data.parentDistributor.mobile;
            upPersonalName = data.parentDistributor.nickname;
            ll_up_personal.setClickable(true);
            iv_up_personal.setVisibility(View.VISIBLE);
        } else {
            ll_up_personal.setClickable(false);
            iv_up_personal.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (mIsCamera == 1) {
                if (grantResults.length >= 1) {
                    int cameraResult = grantResults[0];
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                    if (cameraGranted) {
                        showCamera();
                    } else {
                        Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    choosePhoto();
                } else {
                    Toast.makeText(this, "请给予相应权限", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any other request code just shows the permission toast.
            Toast.makeText(this, "请给予相应权限", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
