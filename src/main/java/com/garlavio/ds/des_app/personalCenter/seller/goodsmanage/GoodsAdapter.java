/*
 * Binds seller goods items to recycler rows and runs the recommend and cancel requests started
 * from each row. showViewHolder fills the price, stock, rake and sales lines, and it picks the
 * recommend label from the item's isRecommend flag together with the id and status that itemStatu
 * recorded. A tap posts to the recommend or cancel endpoint. A successful result updates the item
 * flag and the row views in place, then reports through the goofsCallBack given to
 * setGoofsCallBack. The type given to setType decides which callback method is used. The
 * view-interface methods it implements do nothing, apart from getNetTAG.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GoodsAdapter extends BaseRecyclerViewAdapter implements GoodsManageView {
    /**
     * The binding code casts this context to DSGoodsManageActivity to show and hide loading, and
     * it also uses it for strings and resources, so it must be that activity.
     */
    private Context mContext;
    /**
     * Captured once when the adapter is built; binding reads getDatas(), which follows setDatas.
     */
    List<GoodsListBean.Data.ProductList> productList = getDatas();
    /**
     * A value of 1 sends request results to allGoogRefresh and removes a row after a successful
     * cancel; any other value sends them to remmendRefresh.
     */
    int type;
    /**
     * Set together by itemStatu; binding compares produtId with each item's mpId and uses statu to
     * force the label of the matching row.
     */
    String produtId;
    boolean statu;
    boolean IsRemove;

    public GoodsAdapter(Context mContext, List datas) {
        super(mContext, datas);
        this.mContext = mContext;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Records one item's id and status, then rebinds every visible row so showViewHolder can apply
     * them.
     */
    public void itemStatu(String produtId, boolean statu, boolean IsRemove) {
        this.produtId = produtId;
        this.statu = statu;
        this.IsRemove = IsRemove;
        this.notifyDataSetChanged();
    }

    /**
     * Listener on the host side that receives the result of each recommend or cancel request, with
     * the item's mpId, so the host can refresh its lists.
     */
    public interface goofsCallBack {

        //state；true成功，false失败
        void remmendRefresh(boolean state, String produtId, boolean isallgoos, boolean isRemogve);

        //state；true成功，false失败
        void allGoogRefresh(boolean state, String prudId, boolean IsRemove);

        void refresh();
    }

    public void addItemLastes(List<GoodsListBean.Data.ProductList> newProList) {
    }


    /**
     * Binds one row and attaches its click handlers. The handlers capture this row's product,
     * holder and position, and they are replaced the next time the row is bound.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        DSGoodsManageActivity activity = (DSGoodsManageActivity) mContext;
        // Reads from getDatas() at bind time, not from the productList field, so rows follow
        // whatever list the base adapter holds now.
        GoodsListBean.Data.ProductList product = (GoodsListBean.Data.ProductList) getDatas().get(position);
        // A null entry hides the row content instead of binding it.
        if (product != null) {
            viewHolder.rl_search_item.setVisibility(View.VISIBLE);
            GlideUtil.display(OdyApplication.gainContext(), product.picUrl).into(viewHolder.iv_product_pic);
            viewHolder.tv_product_name.setText(product.name);
            // With a promotion price the main line shows it and the second line shows the original
            // price struck through. For example, promotionPrice "79" and price "99" give a main
            // line ending in 79 and a struck line ending in 99. With no promotion price the main
            // line shows price and the second line is hidden.
            if (!StringUtils.isEmpty(product.promotionPrice)) {
                viewHolder.tv_price.setText("价格：" + "¥" + product.promotionPrice);
                viewHolder.tv_price2.setVisibility(View.VISIBLE);
                viewHolder.tv_price2.setText("原价：" + "¥" + product.price);
                //中划线
                viewHolder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.tv_price.setText("价格：" + "¥" + product.price);
                viewHolder.tv_price2.setVisibility(View.GONE);
            }
            // These three values are appended as they are. rake is a double, so 12.5 prints as
            // "12.5" and 5 prints as "5.0".
            viewHolder.tv_stock.setText("库存：" + product.stockNum);
            viewHolder.tv_choucheng.setText("收成：" + product.rake);
            viewHolder.tv_saled.setText("已售：" + product.volume4sale);


            // This branch is tested first, so a flag of 0 always shows the recommend label. A flag
            // of 1 is forced back to 0 when the item's mpId equals the id recorded by itemStatu
            // and statu is false. mpId must be non-null for any item whose flag is not 0, because
            // equals is called on it.
            if (product.isRecommend == 0 || (product.mpId.equals(produtId) && !statu)) {
                // Writes the forced state back into the item so that the click handler, which
                // reads isRecommend, sends the matching request.
                product.setIsRecommend(0);
                viewHolder.iv_recommend_icon.setVisibility(View.VISIBLE);
                viewHolder.tv_recommend.setText(mContext.getResources().getString(R.string.recommend));
            } else if (product.isRecommend == 1 || (product.equals(produtId) && statu)) {
                product.setIsRecommend(1);
                viewHolder.iv_recommend_icon.setVisibility(View.GONE);
                viewHolder.tv_recommend.setText(mContext.getResources().getString(R.string.cancel_recommend));
            }


            viewHolder.ll_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The item's current flag chooses the request: 0 posts recommend and 1 posts
                    // cancel. The response handlers change the flag, so a second tap sends the
                    // opposite request.
                    if (product.isRecommend == 0) {
                        recommend("" + product.mpId);
                    } else if (product.isRecommend == 1) {
                        cancel("" + product.mpId);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }

                // Posts the user value stored under the login key and the item's mpId. It shows
                // the activity's loading indicator, and onFinish hides it again.
                private void recommend(String mpid) {
                    Map<String, String> params = new HashMap<>();
                    // The stored value is read with a null default, so the map gets null when
                    // nothing is stored.
                    params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
                    params.put("mpId", mpid);
                    activity.showLoading();
                    OkHttpManager.postAsyn("/api/seller/product/recommend", new OkHttpManager.ResultCallback<BaseRequestBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A transport error only shows the failure toast; the host callback is
                            // not told.
                            Log.e("test", "onError=========================");
                            ToastUtils.showShort(mContext.getString(R.string.norecomemendSucced));

                        }

                        @Override
                        public void onResponse(BaseRequestBean response) {
                            // Only a response whose code is "0" counts as success. The item flag
                            // becomes 1 and the icon and label are switched directly, without
                            // rebinding. Then type 1 calls allGoogRefresh with true, and any other
                            // type calls remmendRefresh with true.
                            if (response != null && "0".equals(response.code)) {
                                ToastUtils.showShort(mContext.getString(R.string.recomemendSucced));
                                product.isRecommend = 1;
                                viewHolder.iv_recommend_icon.setVisibility(View.GONE);
                                viewHolder.tv_recommend.setText(mContext.getResources().getString(R.string.cancel_recommend));
                                if (1 == type) {
                                    goofsCallBack.allGoogRefresh(true, "" + product.mpId, true);
                                } else {
                                    goofsCallBack.remmendRefresh(true, "" + product.mpId, false, false);
                                }
                            } else {
                                // A null response or a non-"0" code reports false through the same
                                // callback that success would use, then shows the failure toast.
                                if (1 == type) {
                                    goofsCallBack.allGoogRefresh(false, "" + product.mpId, true);
                                } else {
                                    goofsCallBack.remmendRefresh(false, "" + product.mpId, false, false);
                                }
                                ToastUtils.showShort(mContext.getString(R.string.norecomemendSucced));

                            }
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            super.onFailed(code, msg);
                            // Code 11203001 gets its own fixed toast, and every other code gets
                            // the generic failure toast.
                            if (code != null && "11203001".equals(code)) {
                                ToastUtils.showShort("只能推荐18个商品哦~");
                            } else {
                                ToastUtils.showShort(mContext.getString(R.string.norecomemendSucced));
                            }
                            // Code 11203003 also shows the repeat message and marks the item as
                            // recommended in place, flag 1 and cancel label. Every other code
                            // reports failure to the host and then shows the server's message.
                            if (code != null && "11203003".equals(code)) {
                                ToastUtils.showShort(mContext.getString(R.string.RepeatGoods));
                                product.isRecommend = 1;
                                viewHolder.iv_recommend_icon.setVisibility(View.GONE);
                                viewHolder.tv_recommend.setText(mContext.getResources().getString(R.string.cancel_recommend));
                            } else {
                                if (1 == type) {
                                    goofsCallBack.remmendRefresh(false, product.mpId, false, false);
                                } else {
                                    goofsCallBack.allGoogRefresh(false, product.mpId, true);
                                }
                                ToastUtils.showShort(msg);

                            }
                        }

                        @Override
                        public void onNetError() {
                            super.onNetError();
                            // A network error only shows a toast; the item and the host are left
                            // unchanged.
                            ToastUtils.showShort("网络错误");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Hides the loading indicator that was shown before the post.
                            activity.hideLoading();
                        }
                    }, params);

                }

                // Mirrors recommend: it posts the same two parameters to the cancel endpoint and
                // shows loading until onFinish.
                private void cancel(String mpid) {
                    Map<String, String> params = new HashMap<>();
                    params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
                    params.put("mpId", mpid);
                    activity.showLoading();
                    OkHttpManager.postAsyn("/api/seller/product/cancel", new OkHttpManager.ResultCallback<BaseRequestBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.showShort(mContext.getString(R.string.noreconmemmedCancol));

                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            super.onFailed(code, msg);
                            // A server-side failure only shows the server's message; the item flag
                            // and the host are left unchanged.
                            ToastUtils.showShort(msg);
                        }

                        @Override
                        public void onResponse(BaseRequestBean response) {
                            // On code "0" the item flag returns to 0 and the row shows the
                            // recommend icon and label again. Type 1 removes the row at the
                            // position captured at bind time and calls allGoogRefresh. Any other
                            // type calls remmendRefresh with its last argument true.
                            if (response != null && "0".equals(response.code)) {
                                ToastUtils.showShort(mContext.getString(R.string.reconmemmedCancol));
                                product.isRecommend = 0;
                                viewHolder.iv_recommend_icon.setVisibility(View.VISIBLE);
                                viewHolder.tv_recommend.setText(mContext.getResources().getString(R.string.recommend));
                                if (1 == type) {
                                    remove(position);
                                    goofsCallBack.allGoogRefresh(true, product.mpId, false);
                                } else {
                                    goofsCallBack.remmendRefresh(true, product.mpId, false, true);
                                }


                                // For type 1, removing the last row also calls remmendRefresh. For
                                // example, with one row left a successful cancel removes it, the
                                // size becomes 0, and both callbacks run.
                                if (1 == type && getDatas().size() == 0) {
                                    goofsCallBack.remmendRefresh(true, product.mpId, false, false);

                                }

                            } else {
                                if (1 == type) {
                                    goofsCallBack.allGoogRefresh(false, product.mpId, true);
                                } else {
                                    goofsCallBack.remmendRefresh(false, product.mpId, false, false);
                                }
                                // Uses the server's message when there is a response, and the
                                // fixed cancel-failure string when the response is null.
                                ToastUtils.showShort(response != null ? response.message : mContext.getString(R.string.noreconmemmedCancol));
                            }
                        }

                        @Override
                        public void onNetError() {
                            super.onNetError();
                            ToastUtils.showShort("网络错误");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.hideLoading();
                        }
                    }, params);
                }
            });
        } else {
            viewHolder.rl_search_item.setVisibility(View.GONE);
        }
        // Tapping the row opens the product detail route and passes the item's mpId under
        // Constants.SP_ID. String concatenation turns a null mpId into "null".
        viewHolder.rl_search_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bd = new Bundle();
                bd.putString(Constants.SP_ID, "" + product.mpId);
                JumpUtils.ToActivity("productdetail", bd);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Set by setGoofsCallBack. The recommend and cancel handlers call it without a null check, so
     * it must be set before any tap.
     */
    goofsCallBack goofsCallBack;

    public void setGoofsCallBack(goofsCallBack goofsCallBack) {
        this.goofsCallBack = goofsCallBack;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflates the item layout against the parent for its layout params but does not attach
        // it; the RecyclerView attaches the row itself.
        GoodsViewHolder holder = new GoodsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_manage_list, parent, false));
        return holder;
    }

    @Override
    public void setGoodsData(int totalCount, GoodsListBean.Data data, int flag) {
    }

    @Override
    public void noFaild(boolean noNet) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public String getNetTAG() {
        //返回上下文的类名作为标签
        return mContext.getClass().getName();
    }


    /**
     * Holds the views of one goods row, which are looked up once when the holder is built.
     */
    public static class GoodsViewHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_product_name;
        public TextView tv_price;
        public TextView tv_price2;
        public TextView tv_stock;
        public TextView tv_choucheng;
        public TextView tv_saled;
        public RelativeLayout ll_recommend;
        public ImageView iv_recommend_icon;
        public TextView tv_recommend;
        public View v_divide_line;
        /**
         * Java runs field initializers after super(view) returns, so itemView is already set when
         * this lookup runs.
         */
        public LinearLayout rl_search_item = itemView.findViewById(R.id.rl_search_item);

        public GoodsViewHolder(View view) {
            super(view);
            iv_product_pic = (ImageView) view.findViewById(R.id.iv_product_pic);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
            tv_stock = (TextView) view.findViewById(R.id.tv_stock);
            tv_choucheng = (TextView) view.findViewById(R.id.tv_choucheng);
            tv_saled = (TextView) view.findViewById(R.id.tv_saled);
            ll_recommend = (RelativeLayout) view.findViewById(R.id.ll_recommend);
            iv_recommend_icon = (ImageView) view.findViewById(R.id.iv_recommend_icon);
            tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
            v_divide_line = view.findViewById(R.id.v_divide_line);
        }
    }
}
