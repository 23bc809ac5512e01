/*
 * Builds the screen where an anchor prepares a live broadcast: a title, a cover image, an optional
 * product strip and a province label from a one-shot location fix. On start the presenter asks for
 * the last broadcast; if one exists, a dialog offers to reuse its title, cover and products, and
 * cancelling or declining clears the copied values. Cover images come from the camera or a photo
 * picker, pass through the system crop activity, are saved as a JPEG into one shared file and
 * uploaded, and the returned path becomes coverUrl. Starting a broadcast needs a non-blank title
 * and a cover URL. The presenter then creates the room, and createSuccess opens the player once
 * permissions are granted.
 */
package com.garlavio.p2p.live.anchor.cover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.UpLoadPhotoPopupWindow;
import com.garlavio.p2p.live.anchor.live.AnchorVideoPlayActivity;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.live.audience.live.VideoDetailBean;
import com.garlavio.p2p.live.utils.CircleImageView;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.talratec.photograph.PhotoPickerActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 开播页面
 */
@NBSInstrumented
public class CoverActivity extends BaseActivity implements View.OnClickListener,
        CoverView, AMapLocationListener, UpLoadPhotoPopupWindow.uploadPhotoListener, TraceFieldInterface {
    /**
     * Request codes 1 to 4 (with PHOTO_REQUEST_CUT = 3 below) are distinct, so onActivityResult
     * can tell each returning activity apart by its code alone.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int GET_PHOTO = 2;
    public static final int REQUEST_PRODUCT = 4;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    /**
     * Holds the one-shot, high-accuracy, address-enabled options that initLocation hands to
     * mLocationClient.
     */
    public AMapLocationClientOption mLocationOption = null;
    private ImageView iv_quit;
    private CircleImageView iv_user_title;
    private EditText et_live_name;
    private TextView tv_start_live;
    private RelativeLayout lay_user_photo;
    private ImageView iv_add_product;
    private TextView tv_user_title, tv_user_change;
    private RecyclerView gv;
    private LinearLayout lay_first_show;
    private Intent mIntent;
    private TextView tv_location;
    private GvAdapter mGvAdapter;
    private UpLoadPhotoPopupWindow mPhotoWindow;
    private CoverPresenterImpl presenter;
    /**
     * Source image URI recorded by crop; the crop result handler falls back to reading this URI
     * when the crop result carries no bitmap.
     */
    Uri imageUri;
    private String title;
    /**
     * Empty or null means no cover is set, and the start button refuses to create the broadcast.
     * It is filled by uploadSuccess or showLast and cleared when the reuse prompt is declined or
     * cancelled.
     */
    private String coverUrl;
    private Bitmap mPhotoBitmap;
    /**
     * One file, user.jpg in the app folder, that is reused as the camera output, the crop output
     * and the compressed upload copy; each step overwrites it.
     */
    private File outputImage;
    public static final int PHOTO_REQUEST_CUT = 3;
    /**
     * upLoadDialog shows while a cover uploads; mCopyLastDialog asks whether to reuse the last
     * broadcast.
     */
    private AlertDialog upLoadDialog, mCopyLastDialog;//返回最近天一次直播信息
    private View mUpLoadingView, mCopyView;
    private TextView tv_deny, tv_sure;//放弃或者复制
    private View lay_cover_main;
    private LayoutInflater mInflater;
    /**
     * Values copied from the last broadcast by showLast; mLastVlId is used to fetch that
     * broadcast's products if the user accepts.
     */
    private String mLastVlId, mCoverTitle;
    /**
     * Sent to createLive with the cover; copied from the last broadcast and reset to 0 when the
     * reuse prompt is declined or cancelled.
     */
    private int coverSource;
    private String mpIds;

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        if (mLocationOption.isOnceLocationLatest()) {
            mLocationOption.setOnceLocationLatest(true);
        }
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
    }

    @Override
    public int bindLayout() {
        // The location client is built here, so it exists whenever the layout is bound; doBusiness
        // and onDestroy use mLocationClient without a null check.
        initLocation();
        return R.layout.live_activity_cover;
    }

    /**
     * 初始化操作
     */
    @Override
    public void initView(View view) {
        iv_quit = (ImageView) view.findViewById(R.id.iv_cover_quit);
        iv_user_title = (CircleImageView) view.findViewById(R.id.iv_cover_user_title);
        et_live_name = (EditText) view.findViewById(R.id.et_cover_livename);
        tv_start_live = (TextView) view.findViewById(R.id.tv_cover_start_live);
        lay_user_photo = (RelativeLayout) view.findViewById(R.id.lay_cover_user_photo);
        iv_add_product = (ImageView) view.findViewById(R.id.iv_cover_add_product);
        tv_user_title = (TextView) view.findViewById(R.id.tv_cover_user_title);//默认显示
        tv_user_change = (TextView) view.findViewById(R.id.tv_cover_change_user_photo);//选择封面之后显示
        gv = (RecyclerView) view.findViewById(R.id.gv_cover_product_show);
        // Products scroll in a single horizontal row.
        gv.setLayoutManager(RecycleUtils.getLayoutHorizontalManager(getContext()));
        lay_first_show = (LinearLayout) view.findViewById(R.id.lay_cover_first_show);
        tv_location = (TextView) view.findViewById(R.id.tv_cover_location);
        lay_cover_main = view.findViewById(R.id.lay_cover_main);

        // The product row stays hidden and the hint shows until a product list arrives from the
        // selector or from the reused broadcast.
        gv.setVisibility(View.GONE);//默认不显示。选择最近一次直播信息之后显示
        lay_first_show.setVisibility(View.VISIBLE);//默认显示。选择最近一次直播信息之后不显示
        // A translucent square stands in for the cover until a real image is uploaded or copied.
        iv_user_title.setImageBitmap(getBitmapFromDrawable());//设置封面的默认图
        iv_user_title.setVisibility(View.VISIBLE);
        tv_user_title.setVisibility(View.VISIBLE);
        tv_user_change.setVisibility(View.GONE);
        // The app folder must exist before the camera or the crop activity can write into
        // outputImage.
        File f = new File(StringUtils.getAppFIlePath());
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        outputImage = new File(StringUtils.getAppFIlePath() + "user.jpg");//先写进到本地的文件夹里，用作后面裁剪
        //获取本地图片步骤

        //第一步：弹窗获取相机和从相册获取的选择框
        mPhotoWindow = new UpLoadPhotoPopupWindow(this);//选择图片的弹出框

        //第二步： 设置选择框的点击事件
        mPhotoWindow.setUpLoadPhotoListener(this);

        //第三步： 上传图片等待展示窗口
        upLoadDialog = new AlertDialog.Builder(this).create();
        // The uploading and reuse dialogs are built once here and only shown or dismissed later.
        mInflater = LayoutInflater.from(this);
        mUpLoadingView = mInflater.inflate(R.layout.live_uploading_item_dialog, null);
        upLoadDialog.setView(mUpLoadingView);

        //第四步： 返回复制最近一次的封面和标题弹窗
        mCopyLastDialog = new AlertDialog.Builder(this).create();
        mCopyView = mInflater.inflate(R.layout.live_anchor_cover_first_dialog, null);
        // The reuse buttons live inside the dialog's inflated view, so onClick matches them by
        // reference, not by id.
        tv_deny = (TextView) mCopyView.findViewById(R.id.tv_deny);
        tv_sure = (TextView) mCopyView.findViewById(R.id.tv_sure);
        mCopyLastDialog.setView(mCopyView);
        // Back or an outside tap on the reuse prompt clears the copied values, so a dismissed
        // prompt does not send the old cover and source into createLive.
        mCopyLastDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Same reset as the decline button in onClick.
                mLastVlId = "";
                coverUrl = "";
                mCoverTitle = "";
                coverSource = 0;
            }
        });
    }

    /**
     * 获取事件监听
     */
    @Override
    public void initListener() {
        // Every clickable view routes to onClick below.
        iv_quit.setOnClickListener(this);
        iv_user_title.setOnClickListener(this);
        tv_start_live.setOnClickListener(this);
        lay_user_photo.setOnClickListener(this);
        iv_add_product.setOnClickListener(this);
        tv_location.setOnClickListener(this);

        //返回是否复用最近一次弹窗
        tv_deny.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /**
     * 业务数据
     */
    @Override
    public void doBusiness(Context mContext) {
        // The placeholder stays until onLocationChanged replaces it with a province or a failure
        // message; whatever text is shown is sent as the location by createLive.
        tv_location.setText(R.string.GPSing);
        mLocationClient.startLocation();//启动定位
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 设置封面的默认图片
     */
    private Bitmap getBitmapFromDrawable() {
        // 200 by 200 pixels, filled with white at alpha 80 out of 255, which gives a faint
        // translucent square.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(80, 255, 255, 255);
        return bitmap;
    }

    /**
     * Linear search by mpId through the adapter's list. It returns the first matching index, or -1
     * when there is no adapter, no list or no match. bean.mpId must not be null.
     */
    private int findProduct(SelectedProduct bean) {
        if (mGvAdapter != null && mGvAdapter.getDatas() != null) {
            for (int i = 0; i < mGvAdapter.getDatas().size(); i++) {
                if ((bean.mpId.equals(mGvAdapter.getDatas().get(i).mpId))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 所有点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Each exit path of onClick, including the early returns, calls onClickEventExit to pair
        // with this enter.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_cover_quit) {
            finish();//点击退出整个页面
        }
        // Here the keyboard closes before the picker popup opens; for the photo area it closes
        // after.
        if (v.getId() == R.id.iv_cover_user_title) {
            //点击封面选择封面和点击lay_user_photo不一样，此处需要收起输入框
            closeInput(v);
            //弹窗选择照片
            mPhotoWindow.showAtLocation(lay_cover_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        if (v.getId() == R.id.lay_cover_user_photo) {
            //弹窗选择照片
            mPhotoWindow.showAtLocation(lay_cover_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            closeInput(v);
        }
        if (v.getId() == R.id.iv_cover_add_product) {
            //点击商品跳转到商品列表
            mIntent = new Intent(this, SelectProductActivity.class);
            //页面title显示的时候取到了了数据列表，但是在提交的时候需要数据列表为空，这样的话就需要在下一个页面清除
            //单次直播一个列表不能存在跟直播间的列表一起存在
            mIntent.putExtra("clear", true);
            startActivityForResult(mIntent, REQUEST_PRODUCT);
            closeInput(v);
        }
        if (v.getId() == R.id.tv_cover_start_live) {
            //点击开始直播，关闭输入框，传递数据，请求接口，数据返回在createSuccess()里做页面跳转
            closeInput(v);

            // Rejects an empty title first; the next check catches titles made only of spaces.
            if (et_live_name.getText().length() <= 0) {//判断是否填了
                ToastUtils.showShort(getString(R.string.videoTitle));//请输入直播标题
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (StringUtils.isEmpty(et_live_name.getText().toString())) {//判断是否全部是空格
                ToastUtils.showShort(getString(R.string.please_enter_content));//请填写直播内容
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // A cover exists only after a successful upload or after the reuse prompt copied one.
            if (StringUtils.isEmpty(coverUrl)) {//判断有没有选封面
                ToastUtils.showShort(getString(R.string.setcover));//请设置封面
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // With no adapter or no selected products, an empty id string is sent.
            String mpIds = "";
            if (mGvAdapter != null&& !StringUtils.isEmpty(mGvAdapter.getmpIds())) {
                mpIds = mGvAdapter.getmpIds();
            }
            // The title is trimmed. The result comes back through createSuccess.
            presenter.createLive(et_live_name.getText().toString().trim()
                    , coverUrl, mpIds, coverSource, tv_location.getText().toString());
        } else if (v.equals(tv_deny)) {//进入页面，会有一个弹窗提示返回上次livevid的内容作为直播间数据，用户可以选择否，清空所有数据
            // Declining clears the copied values, so the user must pick a new cover before
            // starting.
            mCopyLastDialog.dismiss();
            mLastVlId = "";
            coverUrl = "";
            mCoverTitle = "";
            coverSource = 0;

        } else if (v.equals(tv_sure)) {
            //采用上次livevid对应的标题，封面和用户选择的商品列表作为直播间内容
            presenter.getRecommendProdut(mLastVlId);
            mCopyLastDialog.dismiss();
            et_live_name.setText(mCoverTitle);
            GlideUtil.display(this, coverUrl).into(iv_user_title);
            tv_user_title.setVisibility(View.GONE);
            tv_user_change.setVisibility(View.VISIBLE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 收起输入框
     */
    private void closeInput(View v) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the clicked view's window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //照片成功回调----开始------------------------------------------------------------------------------------------------------
    //开始启动相册
    private void startSelectPhoto() {
        // Single-select mode with a maximum of 1 and the camera option shown, so at most one path
        // returns under picker_result.
        mIntent = new Intent(this, PhotoPickerActivity.class);
        mIntent.putExtra("take_photo", 1);
        mIntent.putExtra("is_show_camera", true);
        mIntent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        mIntent.putExtra("max_num", 1);
        startActivityForResult(mIntent, GET_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cover flow: REQUEST_CAMERA or GET_PHOTO leads to crop, then PHOTO_REQUEST_CUT leads to
        // save and upload. REQUEST_PRODUCT is the product selector.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    //拍摄之后的照片裁剪
                    crop(Uri.fromFile(outputImage));//outputImage本地照片文件名，先写在本地
                }
                break;
            case GET_PHOTO:
                //-----相册选择照片开始裁剪
                if (data != null) {
                    // Only the first picked path is cropped; an empty or missing list shows a
                    // failure toast.
                    ArrayList<String> PickData = data.getStringArrayListExtra("picker_result");
                    if (PickData != null && PickData.size() > 0) {
                        crop(Uri.fromFile(new File(PickData.get(0))));// 裁剪图片
                    } else {
                        ToastUtils.showShort(getString(R.string.select_photo_fail));
                    }
                }
                break;
            case PHOTO_REQUEST_CUT://剪切结束得到的图片
                //------开始上传-----
                if (data != null && imageUri != null) {
                    // return-data makes the crop activity put a small bitmap under "data". If it
                    // is absent, the code tries MediaStore and then a raw stream decode of
                    // imageUri, which is the uncropped source.
                    mPhotoBitmap = (Bitmap) data.getParcelableExtra("data");
                    if (mPhotoBitmap == null) {
                        mPhotoBitmap = getBitmapFromUri(imageUri);
                    }
                    if (mPhotoBitmap == null) {
                        mPhotoBitmap = dealCrop(imageUri);
                    }
                    if (mPhotoBitmap != null) {
                        upLoadDialog.show();
                        // saveBitmapFile writes the JPEG and recycles mPhotoBitmap, so the bitmap
                        // must not be drawn after this call.
                        presenter.upLoadingPicture(saveBitmapFile(mPhotoBitmap));//先把压缩后的图片保存到本地再上传
                    }
                }
                break;
            case REQUEST_PRODUCT:
                //-----点击加号，选择的商品返回
                if (data != null) {
                    // The selector returns its list as a Serializable under "selected"; the cast
                    // is unchecked.
                    List<SelectedProduct> list = (List<SelectedProduct>) data.getExtras().getSerializable("selected");//选择商品内容
                    setGvAdapter(list);
                    lay_first_show.setVisibility(View.GONE);//选择完商品之后，不显示提示，显示商品列表
                    gv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Decodes the full image behind the URI through the content resolver without scaling. It
     * returns null if the file cannot be opened or decoded, and closes the stream in every case.
     */
    public Bitmap dealCrop(Uri chooseUri) {
        // 直接读取本地照片，未经裁剪
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = this.getContentResolver().openInputStream(chooseUri);
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Loads the image with MediaStore; any exception is logged with the URI and turned into a null
     * return.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // 读取uri所在的图片
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compresses the bitmap as JPEG at quality 95 into outputImage, overwriting it, and returns
     * its absolute path, or null for a null bitmap or a write error. The input bitmap is always
     * recycled.
     */
    public String saveBitmapFile(Bitmap bitmap) {
        String path = null;
        if (bitmap == null) {
            return path;
        }
        File f = new File(StringUtils.getAppFIlePath());
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        outputImage = new File(StringUtils.getAppFIlePath() + "user.jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(outputImage));
            // Quality 95 of 100 trades a little size for near-original detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
            bos.flush();
            path = outputImage.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(e.toString());
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recycling runs even when the write failed, so callers lose the bitmap either way.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (path != null) {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; it is
            // used just for the size log.
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            // The cast applies before the division, so a 51,200-byte file logs as 50 KB and
            // anything under 1,024 bytes logs as 0.
            int length = (int) file.length() / 1024;
            Log.i("BitmapUtil", "length = " + length + "KB, outWidth:outHeight = " + options.outWidth + ":"
                    + options.outHeight);
        }
        return path;
    }

    /**
     * Stores the source URI and starts the system crop activity for a square 250 by 250 JPEG.
     */
    private void crop(Uri uri) {
        imageUri = uri;
        //获取裁剪页面
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The crop output also targets outputImage, the same file the camera wrote to.
        intent.putExtra("output", Uri.fromFile(outputImage));
        // An aspect ratio of 1:1 keeps the cover square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // Asks for the cropped bitmap inline under "data", which the result handler reads first.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    //照片成功回调----结束------------------------------------------------------------------------------------------------------

    //直播间创建成功之后跳转页面
    @Override
    public void createSuccess(CreatedLiveBean data) {

        OdyApplication.putString("", data.data.chatroomId);
        // Numeric ids are turned into strings by concatenation before going to the player screen.
        final Intent intent = new Intent(this, AnchorVideoPlayActivity.class);
        intent.putExtra("id", "" + data.data.id);
        intent.putExtra("anchorUserId", "" + data.data.anchorUserId);
        intent.putExtra("chatroomId", "" + data.data.chatroomId);
        intent.putExtra("pushUrl", data.data.pushUrl);
        intent.putExtra("pullUrl", data.data.pullUrl);
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only when camera, microphone and storage
        // are all granted.
        rxPermissions.request(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // The cover screen finishes, so back from the player does not return here.
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShort(getString(R.string.permissiontext));
                }
            }
        });
    }

    //上传成功操作
    @Override
    public void uploadSuccess(UpLoadBean data) {
        // The waiting dialog closes whether or not the reply holds a path.
        upLoadDialog.dismiss();
        // A missing file path counts as failure, and the server message is shown.
        if (data.getData() != null && data.getData().getFilePath() != null) {
            coverUrl = data.getData().getFilePath();
            GlideUtil.display(this, coverUrl).into(iv_user_title);
            tv_user_title.setVisibility(View.GONE);
            tv_user_change.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShort(data.getMessage());
        }
    }

    @Override
    public void showLast(VideoDetailBean obj) {
        // Null data means there is no previous broadcast, so no prompt appears. Otherwise the
        // values are stored as the prompt opens, before the user chooses.
        if (obj.data != null) {// 弹出最近一次直播内容
            mCopyLastDialog.show();
            mLastVlId = obj.data.id + "";
            coverUrl = obj.data.coverUrl;
            mCoverTitle = obj.data.title;
            coverSource = obj.data.coverSource;
        }
    }

    @Override
    public void recommendProduct(RecommdProdutBean obj) {
        // Turns each recommended entry into a SelectedProduct (picture URL, mpId as a string) and
        // replaces the adapter's list; a reply with no entries yields an empty list.
        List<SelectedProduct> list = new ArrayList<>();
        if (obj.data != null && obj.data.getListObj() != null && obj.data.getListObj().size() >= 0) {
            for (int i = 0, size = obj.data.getListObj().size(); i < size; i++) {
                SelectedProduct bean = new SelectedProduct(obj.data.getListObj().get(i).getMerchantProduct().getPicUrl(), obj.data.getListObj().get(i).getMpId() + "");
                list.add(bean);
            }
        }
        setGvAdapter(list);
        lay_first_show.setVisibility(View.GONE);//选择完商品之后，不显示提示，显示商品列表
        gv.setVisibility(View.VISIBLE);
    }

    //上传失败触发
    @Override
    public void upLoadError() {
        // Closes the waiting dialog and keeps the earlier coverUrl unchanged.
        upLoadDialog.dismiss();
        ToastUtils.showShort(getString(R.string.upload_error));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means the fix succeeded.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // Only the province is shown and later sent with createLive; the fix is one-shot,
                // so the client stops here.
                tv_location.setText(amapLocation.getProvince());
                mLocationClient.stopLocation();//停止定位
            } else {
                //定位失败,errCode 是错误码，errInfo是错误信息，详见错误码表。
                tv_location.setText(getString(R.string.find_me));
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client that bindLayout created.
        mLocationClient.onDestroy();//销毁定位客户端
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消对最近一场直播信息的请求
        OkHttpManager.cancelRequest(Constants.LAST_VIDEOLIVE);
    }

    @Override
    public void initPresenter() {
        // The presenter must exist before any click uses it. Its last-broadcast reply arrives in
        // showLast.
        presenter = new CoverPresenterImpl(this);
        presenter.getLastLive();
    }

    @Override
    public void clickCamera() {
        // Both popup choices start their flow and then close the popup.
        showCamera();
        mPhotoWindow.dismiss();
    }

    @Override
    public void clickPhotoSelect() {
        startSelectPhoto();
        mPhotoWindow.dismiss();
    }

    private void showCamera() {
        // resolveActivity confirms a camera app exists; otherwise a toast is shown and nothing
        // starts.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Creates the target file in advance so the camera has somewhere to write.
            if (!outputImage.exists()) {
                try {
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(android.Manifest.permission.
                    CAMERA).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // The camera starts only after permission is granted; its result returns as
                    // REQUEST_CAMERA.
                    if (aBoolean) {
                        // 和public void onActivityResult(int requestCode, int resultCode, Intent data) {}成对使用
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    } else {
                        ToastUtils.showShort("为了更好的体验请开启权限");
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), R.string.not_find_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A selection delivered by a new intent is handled like a REQUEST_PRODUCT result: the list
        // replaces the strip, and the strip replaces the hint.
        List<SelectedProduct> list = (List<SelectedProduct>) intent.getExtras().getSerializable("selected");//选择商品内容
        setGvAdapter(list);
        lay_first_show.setVisibility(View.GONE);//选择完商品之后，不显示提示，显示商品列表
        gv.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter and its click callback once, then replaces the data on every call. A tap
     * on the last position opens the selector preloaded with a copy of the current list, and a tap
     * anywhere else removes that product.
     */
    public void setGvAdapter(List<SelectedProduct> list) {
        if (mGvAdapter == null) {
            mGvAdapter = new GvAdapter(this, null);
            gv.setAdapter(mGvAdapter);
            mGvAdapter.setmCallBack(new GvAdapter.gvAdapterCallBack() {
                @Override
                public void onItemClick(int position, SelectedProduct data) {
                    if (position == mGvAdapter.getItemCount() - 1) {
                        mIntent = new Intent(CoverActivity.this, SelectProductActivity.class);
                        List<SelectedProduct> spList = new ArrayList<>();
                        for (int i = 0, listSize = mGvAdapter.getDatas().size(); i < listSize; i++) {
                            spList.add(mGvAdapter.getDatas().get(i));
                        }
                        // An empty vlId is passed, and the current products go along under
                        // SELECT_DATA so the selector starts from them.
                        mIntent.putExtra("vlId", "");
                        mIntent.putExtra(SelectProductActivity.SELECT_DATA, (Serializable) spList);
                        startActivityForResult(mIntent, REQUEST_PRODUCT);

                    } else {
                        if (data != null && mGvAdapter.getDatas() != null) {
                            int k = findProduct(data);
                            // The index is checked against the list size before removing, then the
                            // whole list is refreshed.
                            if (k != -1 && (k < mGvAdapter.getDatas().size())) {
                                mGvAdapter.getDatas().remove(k);
                                mGvAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            });
        }
        mGvAdapter.setDatas(list);
    }
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Starts the tracing engine for this class once the base creation has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState){
        // The following lifecycle hooks report each stage to the tracing engine, then defer to the
        // base class.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart(){
        // Start and stop are reported to the tracing monitor before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
