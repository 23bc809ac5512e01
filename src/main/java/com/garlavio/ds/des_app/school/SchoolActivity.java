/*
 * Shows a web page through WebActivity and gives its top-right more button a pop-up menu. The menu
 * is rebuilt on each click from the page state at that moment: a four-item article menu when
 * isArcFlag is set, a three-item menu when help equals 1, and a two-item menu otherwise. Menu
 * clicks are routed by position to one of four actions: the main screen, the message page, an
 * article share popup, or a collect request through mPresenter. Message and collect open the login
 * page when the stored login state is false. The presenter reports back through collectSuccess,
 * and share turns a UrlBean into an H5 share popup.
 */
package com.garlavio.ds.des_app.school;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.garlavio.p2p.webactivity.WebActivity;

import welsalor.ShareBean;
import welsalor.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院页面，右上角菜单内容随文章/帮助页面而变化
 */
@NBSInstrumented
public class SchoolActivity extends WebActivity implements SchoolView {


    /**
     * Created in initPresenter; the menu click handlers call collect on it, so it must be set
     * before the more button is used.
     */
    public SchoolPresenter mPresenter;
    /**
     * Labels and icons are parallel arrays: index i of each describes one menu item, and that
     * index is the position the click handlers switch on. Reordering an array therefore means
     * renumbering the matching handler. This pair gives home, message, share and collect.
     */
    private String[] menuStrArc = {"首页","消息","分享","收藏"};
    private int[] menuResArc = {R.drawable.icon_home,R.drawable.ic_message,R.drawable.ic_share,R.drawable.ic_collection};
    /**
     * Three-item set used when help equals 1: home, message, share.
     */
    private String[] menuStr = {"首页","消息","分享"};
    private int[] menuRes = {R.drawable.icon_home,R.drawable.ic_message,R.drawable.ic_share};
    /**
     * Two-item set for any other page: home and message.
     */
    private String[] menuStrNormal = {"首页","消息"};
    private int[] menuResNormal = {R.drawable.icon_home,R.drawable.ic_message};
    @Override
    public void initPresenter() {
        super.initPresenter();
        // Runs after the base setup and binds the presenter to this activity as its SchoolView.
        mPresenter = new SchoolImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        showTop(web_show);
        // The listener builds a new list and SelectMenu on every click, so the menu follows
        // isArcFlag and help as they stand at click time, not as they were when doBusiness ran.
        iv_menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isArcFlag is tested first, so an article page gets the four-item menu even when
                // help is also 1.
                if(isArcFlag){
                    List<MenuPopBean> popList = new ArrayList<>();
                    // Pairs each label with the icon at the same index; the two arrays must keep
                    // the same length or menuResArc[i] throws ArrayIndexOutOfBoundsException.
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
                            // Position 3 is the fourth item, collect: a logged-in user sends arcId
                            // to the presenter, whose answer comes back via collectSuccess, while
                            // anyone else is sent to login.
                            if(position==3){
                                if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                                    mPresenter.collect(arcId);
                                } else {
                                    JumpUtils.ToActivity("login");
                                }
                            }else if(position==2){
                                // Share opens the article share popup for arcId, placed at the
                                // bottom centre of the window.
                                SharePopupWindow popupWindow = new SharePopupWindow(getContext(), SharePopupWindow.SHARE_ARTICLETOCMS, arcId);
                                popupWindow.showAtLocation(iv_menu_more,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }else if(position==1){
                                // Messages need login; the login state is read with false passed
                                // as the fallback value.
                                if(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)){
                                    JumpUtils.ToActivity("message");
                                }else{
                                    JumpUtils.ToActivity("login");
                                }
                            }else if(position==0){
                                Bundle bundle = new Bundle();
                                // Home opens the main screen with GO_MAIN set to 0 in the bundle.
                                bundle.putInt(Constants.GO_MAIN,0);
                                JumpUtils.ToActivity("main",bundle);
                            }
                        }
                    });
                    // Drops the menu from the more button, passing -55dp converted to pixels as
                    // the horizontal offset.
                    menu.showAsDropDown(iv_menu_more, PxUtils.dipTopx(-55), 0);
                }else if(help==1){
                    // help == 1 selects the three-item menu; its handler uses the same position
                    // map as the article branch.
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
                            if(position==3){
                                if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                                    mPresenter.collect(arcId);
                                } else {
                                    JumpUtils.ToActivity("login");
                                }
                            }else if(position==2){
                                SharePopupWindow popupWindow = new SharePopupWindow(getContext(), SharePopupWindow.SHARE_ARTICLETOCMS, arcId);
                                popupWindow.showAtLocation(iv_menu_more,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }else if(position==1){
                                if(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)){
                                    JumpUtils.ToActivity("message");
                                }else{
                                    JumpUtils.ToActivity("login");
                                }
                            }else if(position==0){
                                Bundle bundle = new Bundle();
                                bundle.putInt(Constants.GO_MAIN,0);
                                JumpUtils.ToActivity("main",bundle);
                            }
                        }
                    });
                    menu.showAsDropDown(iv_menu_more, PxUtils.dipTopx(-55), 0);
                }else{
                    // Fallback for pages that are neither articles nor help 1.
                    List<MenuPopBean> popList = new ArrayList<>();
                    for(int i=0;i<menuStrNormal.length;i++){
                        MenuPopBean bean = new MenuPopBean();
                        bean.content=menuStrNormal[i];
                        bean.picRes=menuResNormal[i];
                        popList.add(bean);
                    }
                    SelectMenu menu = new SelectMenu(getContext(),popList);
                    menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                        @Override
                        public void click(int position) {
                            if(position==2){
                                SharePopupWindow popupWindow = new SharePopupWindow(getContext(), SharePopupWindow.SHARE_ARTICLETOCMS, arcId);
                                // This share popup drops down from the more button with a -48dp
                                // vertical offset instead of appearing at the bottom centre.
                                popupWindow.showAsDropDown(iv_menu_more,0,PxUtils.dipTopx(-48));
                            }else if(position==1){
                                if(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)){
                                    JumpUtils.ToActivity("message");
                                }else{
                                    JumpUtils.ToActivity("login");
                                }
                            }else if(position==0){
                                Bundle bundle = new Bundle();
                                bundle.putInt(Constants.GO_MAIN,0);
                                JumpUtils.ToActivity("main",bundle);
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
        // Only a code of "0" shows the success toast; any other code returns with no message.
        if(bean.code.equals("0")){
            ToastUtils.showShort("收藏成功");
        }
    }

    @Override
    public void share(UrlBean bean) {
        // Copies UrlBean fields into a ShareBean: url becomes linkUrl, description becomes
        // content, and pic becomes sharePicUrl.
        ShareBean shareBean = new ShareBean();
        ShareBean.Data data = new ShareBean.Data();
        data.linkUrl = bean.url;
        data.content = bean.description;
        data.title = bean.title;
        data.sharePicUrl = bean.pic;
        data.mpId = bean.mpId;
        data.groupUrl = bean.groupUrl;
        shareBean.data = data;
        // type, patchGrouponId and virtualGroup are set on the ShareBean itself, not on its Data
        // object.
        shareBean.setType(bean.type);
        shareBean.setPatchGrouponId(bean.patchGrouponId);
        shareBean.setVirtualGroup(bean.virtualGroup);
        // The login check comes after the bean is built; when logged out, the bean is dropped and
        // the login page opens instead.
        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            SharePopupWindow popupWindow = new SharePopupWindow(this, SharePopupWindow.SHARE_H5, shareBean);
            popupWindow.showAtLocation(iv_menu_more, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            JumpUtils.ToActivity("login");
        }
    }
}
