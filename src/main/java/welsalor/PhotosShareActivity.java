/*
 * Lets the user pick group-buy product pictures and share them. initPresenter copies share texts,
 * links and ids from the launching Intent, and doBusiness sets up a two-column picture grid and
 * loads the group-buy details, which fill the name, price and picture list with the first picture
 * pre-checked. Tapping share with a picture checked asks the server whether the user is a
 * distributor: distributors first get a group instance id and share groupUrl plus that id, others
 * share linkUrl directly. Both paths build a ShareSimplePopupWindow from fields the callbacks
 * filled, dim the window while it shows, and close the activity when sharing completes.
 */
package welsalor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatro.sharesdksharedemo.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PhotosShareActivity extends BaseActivity  {
    RecyclerView recycle_product_pic;
    PhotosShareAdapter adapter;
    TextView tv_product_name;
    TextView tv_product_price;
    TextView tv_share;

    /**
     * The first eight String fields are overwritten in initPresenter by getStringExtra, which
     * returns null for an absent extra, so these empty defaults do not survive a missing key.
     */
    String patchGrouponId = "";
    String mpId ="";
    String groupUrl = "";
    String linkUrl ="";
    String title = "";
    String content ="";
    String sharePicUrl = "";
    String shareImgUrl ="";
    /**
     * Set to "1" or "0" by getUserInfo before either popup is built, and passed into the popup.
     */
    String isDistributor = "";
    /**
     * Comma-joined urls of the checked pictures, recomputed from the adapter right before each
     * popup is built.
     */
    String chooseUrl = "";
    /**
     * Filled from patchGrouponPrice when the details load, and stays 0.0 if sharing starts before
     * that response arrives.
     */
    double  price ;

    @Override
    public void initPresenter() {
        patchGrouponId = getIntent().getStringExtra("patchGrouponId");
        groupUrl = getIntent().getStringExtra("groupUrl");
        mpId = getIntent().getStringExtra("mpId");
        linkUrl = getIntent().getStringExtra("linkUrl");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        sharePicUrl = getIntent().getStringExtra("sharePicUrl");
        shareImgUrl = getIntent().getStringExtra("shareImgUrl");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_share_photos;
    }

    @Override
    public void initView(View view) {
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("多图分享");
        view.findViewById(R.id.rl_big_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
        recycle_product_pic = (RecyclerView) view.findViewById(R.id.recycle_product_pic);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Uses recycle_product_pic and tv_share bound in initView and the ids read in
        // initPresenter, so both must have run before this.
        recycle_product_pic.setLayoutManager(RecycleUtils.getGridLayoutManager(getContext(),2));
        // The adapter starts with no data; getPatchGrouponInfoById fills it later through
        // setDatas. The field is kept because the click handler and both share methods read the
        // selection through it.
        recycle_product_pic.setAdapter(adapter = new PhotosShareAdapter(getContext(),null));
        getPatchGrouponInfoById(patchGrouponId,mpId);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is checked here only to stop early with a toast. The share methods
                // read it again after the network replies, so the selection at that moment is what
                // gets shared.
                chooseUrl = "";
                chooseUrl = adapter.getCheckedUrl();
                if (!TextUtils.isEmpty(chooseUrl)){
                    getUserInfo();
                }else {
                    ToastUtils.showShort("请选择图片!");
                }
            }
        });

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }



    /**
     * 获取拼团详情
     */
    public void getPatchGrouponInfoById(String patchGrouponId, String mpId) {
        Map<String, String> params = new HashMap<>();
        // The login token comes from app storage, with "" as the default when none is stored.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("patchGrouponId",patchGrouponId );
        params.put("mpId", mpId);
        // Paired with hideLoading in onFinish, so the loading view is cleared after success,
        // failure or error.
        showLoading();
        OkHttpManager.getAsyn(Constants.PATCH_GROUPON_INFO, params, new OkHttpManager.ResultCallback<PhototsShareBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(PhototsShareBean response) {
                if(response!=null && response.getData() !=null){
                    if(response.getData().getProductInfo() !=null && response.getData().getProductInfo().size()>0){
                        // Only the first product's name is shown. getSharaPic and peoShara later
                        // read this TextView's text as the product name.
                        tv_product_name.setText(response.getData().getProductInfo().get(0).getName());
                    }
                    price = response.getData().getPatchGrouponPrice();
                    tv_product_price.setText(UiUtils.getMoney(getContext(),response.getData().getPatchGrouponPrice()));
                    if(response.getData().getSmallPatchGrouponPicsUrl() !=null && response.getData().getSmallPatchGrouponPicsUrl().size()>0){
                        List<PhotosCheckedData> mlist = new ArrayList<>();
                        for(String url : response.getData().getSmallPatchGrouponPicsUrl()){
                            mlist.add(new PhotosCheckedData(url,false));
                        }
                        // Pre-checking the first picture lets the share button work without the
                        // user tapping any picture.
                        if(mlist.size()>0 && mlist.get(0)!=null){
                            mlist.get(0).setChecked(true);
                        }
                        // Replaces the adapter's list. When the response has no small pictures the
                        // grid is left as it was.
                        adapter.setDatas(mlist);
                    }
                }else{
                    ToastUtils.showShort("加载失败");
                }
            }
        });
    }
    /**
     * 生成拼团卡实例
     */
    public void getVirtualInstanceId() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("patchGrouponId",patchGrouponId );
        showLoading();
        OkHttpManager.getAsyn(Constants.GET_VIRTUAL_INSTANCE_ID, params, new OkHttpManager.ResultCallback<VirtualInstanceIdBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("加载失败");
            }
            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }
            @Override
            public void onResponse(VirtualInstanceIdBean response) {
                if (response != null && response.getData() != null){
                    // Only the instance id is used. With no data nothing else happens beyond
                    // onFinish hiding the loading view.
                    getSharaPic(response.getData().getInstanceId());
                }
            }
        });
    }
    private ShareSimplePopupWindow shareSimplePopupWindow;
    public void getSharaPic(String groupId){
        // Dismissing the old popup runs its dismiss listener, which restores full brightness
        // before the new popup dims the window again.
        if (shareSimplePopupWindow != null) {
            shareSimplePopupWindow.dismiss();
        }
        chooseUrl = adapter.getCheckedUrl();
        if(!TextUtils.isEmpty(chooseUrl)) {
            // The link is groupUrl with the instance id appended directly: a groupUrl ending in
            // "id=" and id 42 give "...id=42", so any separator must already be part of groupUrl.
            shareSimplePopupWindow = new ShareSimplePopupWindow(getContext(), title, content, sharePicUrl, shareImgUrl, groupUrl + groupId, isDistributor, tv_product_name.getText().toString(),price,patchGrouponId,chooseUrl);
            setPopupWindowBackgroundBlack(shareSimplePopupWindow);
            // Finishing on completion ends the whole share flow. A dismissal without completion
            // leaves the user on the picture grid.
            shareSimplePopupWindow.setmCallBack(new ShareSimplePopupWindow.shareSimpleCallBack() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
            shareSimplePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else{
            ToastUtils.showShort("请选择图片!");
        }
    }
    /**
     * Same as getSharaPic except the link is linkUrl from the Intent and no instance id is
     * requested; it is used for users who are not distributors.
     */
    public void peoShara(){
        if (shareSimplePopupWindow != null) {
            shareSimplePopupWindow.dismiss();
        }
        chooseUrl = adapter.getCheckedUrl();
        if(!TextUtils.isEmpty(chooseUrl)) {
            shareSimplePopupWindow = new ShareSimplePopupWindow(getContext(), title, content, sharePicUrl, shareImgUrl, linkUrl, isDistributor, tv_product_name.getText().toString(),price,patchGrouponId,chooseUrl);
            setPopupWindowBackgroundBlack(shareSimplePopupWindow);
            shareSimplePopupWindow.setmCallBack(new ShareSimplePopupWindow.shareSimpleCallBack() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
            shareSimplePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else{
            ToastUtils.showShort("请选择图片!");
        }
    }
    /**
     * 获取个人用户信息(是否分销员)
     */
    public void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // The reply decides which share path runs, and isDistributor is set before either popup is
        // built because both pass it in.
        OkHttpManager.getAsyn(Constants.USER_INFO, params, new OkHttpManager.ResultCallback<UserInfoBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("加载失败");
            }
            @Override
            public void onResponse(UserInfoBean response) {
                // Only the exact string "1" selects the distributor path; any other value, such as
                // "0", shares directly.
                if (response.data.getIsDistributor().equals("1")){
                    isDistributor = "1";
                    getVirtualInstanceId();
                }else{
                    //非分销员直接分享
                    isDistributor = "0";
                    peoShara();
                }
            }
        });
    }

    /**
     * 弹窗显示时背景变暗，弹窗关闭后恢复
     */
    public void setPopupWindowBackgroundBlack(PopupWindow popupWindow) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup shows.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // This replaces any earlier dismiss listener on the popup. On dismiss the alpha returns to
        // 1, fully opaque.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


}
