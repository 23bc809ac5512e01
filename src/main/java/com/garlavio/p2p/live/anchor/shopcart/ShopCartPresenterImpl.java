/*
 * Fetches the cart for the current user and hands the view two lists: the products flattened from
 * every merchant and product group, and the separate invalid products. The request sends fixed
 * query values plus the login token read from application storage and runs asynchronously through
 * OkHttpManager. Results arrive in onResponse, which rebuilds both lists from scratch and then
 * calls mView.listSetData.
 */
package com.garlavio.p2p.live.anchor.shopcart;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.anchor.shopbean.ShopCartNewBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ShopCartPresenterImpl implements ShopCartPresenter {
    private ShopCartView mView;
    private List<ShopCartNewBean.ProductList> mFailureProductList;
    private List<ShopCartNewBean.ProductList> mProductList;
    public ShopCartPresenterImpl(ShopCartView mView) {
        this.mView = mView;
    }
    @Override
    public void getShopCartProductList() {
        // Every parameter is a string; the ut entry comes from stored login state under
        // Constants.USER_LOGIN_UT with null as the default.
        Map<String, String> map = new HashMap<>();
        map.put("companyId", "200");
        map.put("platfromId", "0");
        map.put("sessionId", "867247026610260");
        map.put("provinceId", "10");
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        map.put("v", "1.2");
        OkHttpManager.getAsyn(Constants.VIDEO_SHOP_CART, map, new OkHttpManager.ResultCallback<ShopCartNewBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(ShopCartNewBean response) {
                // A missing response or data payload ends here without calling the view, so
                // whatever the view showed before stays.
                if(response==null||response.getData()==null){
                    return;
                }
                // New lists on each response, so repeated fetches don't pile up rows from earlier
                // ones.
                mProductList=new ArrayList<>();
                mFailureProductList=new ArrayList<>();
                if(response.getData().getFailureProducts()!=null&&response.getData().getFailureProducts().size()>0) {
                    //失效商品
                    mFailureProductList.addAll(response.getData().getFailureProducts());
                }

                //商品列表
                if(response.getData().getMerchantList()!=null&&response.getData().getMerchantList().size()>0){
                    // Example: merchant A with groups of 2 and 1 products and merchant B with one
                    // group of 3 give a list of 6 in that order; a merchant whose groups are null
                    // or empty adds nothing.
                    int l=response.getData().getMerchantList().size();
                    for(int i=0;i<l;i++){
                        if(response.getData().getMerchantList().get(i).getProductGroups()!=null&&response.getData().getMerchantList().get(i).getProductGroups().size()>0){
                            int m=response.getData().getMerchantList().get(i).getProductGroups().size();
                            for(int j=0;j<m;j++){
                                // Flattened in merchant order, then group order. A group whose
                                // product list is null is skipped.
                                if(response.getData().getMerchantList().get(i).getProductGroups().get(j).getProductList()!=null){
                                    mProductList.addAll(response.getData().getMerchantList().get(i).getProductGroups().get(j).getProductList());
                                }
                            }
                        }

                    }
                }
                if(mProductList!=null&&mFailureProductList!=null){
                    //传出数据
                   mView.listSetData(mProductList,mFailureProductList);
                }
            }
        });
    }


}
