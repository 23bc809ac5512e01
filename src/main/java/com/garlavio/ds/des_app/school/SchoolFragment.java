/*
 * Fragment form of the school web page. It extends WebFragment and, like the activity, builds a
 * new pop-up menu for the more button on each click. Article pages (isArcFlag set) get message,
 * share and collect; other pages get a single message item. Collect goes through mPresenter and
 * reports back in collectSuccess. Share first runs the WebFragment share and then shows its own H5
 * share popup, with login checked for messages, collect and share.
 */
package com.garlavio.ds.des_app.school;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.webactivity.UrlBean;
import com.garlavio.p2p.webactivity.WebFragment;

import welsalor.ShareBean;
import welsalor.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院页面的Fragment形式，右上角菜单内容随是否为文章而变化
 */
public class SchoolFragment extends WebFragment implements SchoolView {

    public SchoolPresenter mPresenter;
    /**
     * Parallel label and icon arrays for article pages, where index equals click position. Here 0
     * is message, 1 is share and 2 is collect, unlike the activity, where home is 0.
     */
    private String[] menuStrArc = {"消息","分享","收藏"};
    private int[] menuResArc = {R.drawable.ic_message,R.drawable.ic_share,R.drawable.ic_collection};
    /**
     * Single message item for pages that are not articles.
     */
    private String[] menuStr = {"消息"};
    private int[] menuRes = {R.drawable.ic_message};

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new SchoolImpl(this);
        // Logs the presenter creation time in milliseconds under the tag school-tag.
        Log.d("school-tag","init"+System.currentTimeMillis());
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        showTop(web_show);
        // Reads isArcFlag at click time and builds a fresh list and SelectMenu for every click.
        iv_menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isArcFlag){
                    List<MenuPopBean> popList = new ArrayList<>();
                    // Pairs label i with icon i; both arrays must keep the same length.
                    for(int i=0;i<menuStrArc.length;i++){
                        MenuPopBean bean = new MenuPopBean();
                        bean.content=menuStrArc[i];
                        bean.picRes=menuResArc[i];
                        popList.add(bean);
                    }
                    SelectMenu menu = new SelectMenu(getContext(),popList);
                    menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                        @Override
                        public void click(int position) {
                            if(position==2){
                                // Collect requires login; otherwise go to the login page.
                                if(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)){
                                    // arcId is passed as it stands; the result returns through
                                    // collectSuccess.
                                    mPresenter.collect(arcId);
                                }else{
                                    JumpUtils.ToActivity("login");
                                }
                            }else if(position==1){
                                // Shares the article by arcId and drops the popup from the more
                                // button with a -48dp vertical offset.
                                SharePopupWindow popupWindow = new SharePopupWindow(getContext(), SharePopupWindow.SHARE_ARTICLETOCMS, arcId);
                                popupWindow.showAsDropDown(iv_menu_more,0,PxUtils.dipTopx(-48));
                            }else if(position==0){
                                // Message, which is position 0 here, also needs login.
                                if(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)){
                                    JumpUtils.ToActivity("message");
                                }else{
                                    JumpUtils.ToActivity("login");
                                }
                            }
                        }
                    });
                    // Passes -55dp converted to pixels as the horizontal offset, as the activity
                    // does.
                    menu.showAsDropDown(iv_menu_more, PxUtils.dipTopx(-55), 0);
                }else{
                    List<MenuPopBean> popList = new ArrayList<>();
                    for(int i=0;i<menuStr.length;i++){
                        MenuPopBean bean = new MenuPopBean();
                        bean.content=menuStr[i];
                        bean.picRes=menuRes[i];
                        popList.add(bean);
                    }
                    SelectMenu menu = new SelectMenu(getContext(),popList);
                    menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                        @Override
                        public void click(int position) {
                            // Position 1 opens the sweep page without any login check.
                            if(position==1){
                                JumpUtils.ToActivity("sweep");
                            }else if(position==0){
                                if(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)){
                                    JumpUtils.ToActivity("message");
                                }else{
                                    JumpUtils.ToActivity("login");
                                }
                            }
                        }
                    });
                    menu.showAsDropDown(iv_menu_more, PxUtils.dipTopx(-55), 0);
                }
            }
        });
    }

    @Override
    public void collectSuccess(BaseRequestBean bean) {
        // Toast only for code "0"; other codes are ignored.
        if(bean.code.equals("0")){
            ToastUtils.showShort("收藏成功");
        }
    }

    /**
     * 分享
     * @param bean
     */
    @Override
    public void share(UrlBean bean) {
        // Runs the WebFragment share handling first, then shows this class's own popup.
        super.share(bean);
        // Same UrlBean-to-ShareBean field mapping as the activity.
        ShareBean shareBean = new ShareBean();
        ShareBean.Data data = new ShareBean.Data();
        data.linkUrl = bean.url;
        data.content = bean.description;
        data.title = bean.title;
        data.sharePicUrl = bean.pic;
        data.mpId = bean.mpId;
        data.groupUrl = bean.groupUrl;
        shareBean.data = data;
        shareBean.setType(bean.type);
        shareBean.setPatchGrouponId(bean.patchGrouponId);
        shareBean.setVirtualGroup(bean.virtualGroup);
        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            // Uses getActivity() as the popup context, since a Fragment is not itself a Context.
            SharePopupWindow popupWindow = new SharePopupWindow(getActivity(), SharePopupWindow.SHARE_H5, shareBean);
            popupWindow.showAtLocation(iv_menu_more, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            JumpUtils.ToActivity("login");
        }
    }
}
