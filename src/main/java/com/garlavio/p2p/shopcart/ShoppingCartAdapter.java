/*
 * RecyclerView adapter that maps each ShopData row to a holder by its type and binds it. Product
 * rows show name, price, spec, count, check icon and an optional gift line. Their taps go to
 * ShopcartInterface, and a null interface makes them do nothing. The adapter never edits the rows
 * itself, so counts and checks change only when setData brings new rows. Each setter for icons,
 * price color and edit state redraws all rows.
 */
package com.garlavio.p2p.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表：商品行（勾选、数量加减、赠品）、失效商品、推荐商品、空购物车。行的操作交给 ShopcartInterface。
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Never null: the constructor and setData both replace null with an empty list.
     */
    protected List<ShopData> mData;
    /** 同 ShoppingCartFragment.editFalge：true 为普通状态（有数量加减），false 为编辑状态 */
    protected boolean editFlage;
    /** 最近绑定的一行的类型 */
    protected int itemtype;
    /**
     * May stay null. Every callback checks it before use.
     */
    protected ShopcartInterface shopcartInterface;
    protected int selectIcon_true = R.drawable.ic_choose;
    protected int selectIcon_false = R.drawable.ic_unchoose;
    /** 价格颜色（颜色值），0 为布局里的颜色 */
    protected int priceColor;

    public ShoppingCartAdapter(Context mContext, List<ShopData> mdata, boolean editFlage) {
        this.mContext = mContext;
        this.mData = mdata == null ? new ArrayList<ShopData>() : mdata;
        this.editFlage = editFlage;
    }

    public void setShopcartInterface(ShopcartInterface shopcartInterface) {
        this.shopcartInterface = shopcartInterface;
    }

    /**
     * Sets both icons in one call and redraws all rows.
     */
    public void setSelectIcon_true(int selectIcon_true, int selectIcon_false) {
        this.selectIcon_true = selectIcon_true;
        this.selectIcon_false = selectIcon_false;
        notifyDataSetChanged();
    }

    public void setPriceColor(int color) {
        this.priceColor = color;
        notifyDataSetChanged();
    }

    public void setData(List<ShopData> data) {
        this.mData = data == null ? new ArrayList<ShopData>() : data;
        notifyDataSetChanged();
    }

    public void setEditFlage(boolean editFlage) {
        this.editFlage = editFlage;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the view type, so onCreateViewHolder receives ShopData constants.
        return mData.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case ShopData.TYPE_FAILURE_HEAD:
                return new ViewHolder5(inflater.inflate(R.layout.shopping_item_cart_failure_head, parent, false));
            case ShopData.TYPE_EMPTY:
                return new ViewHolder100(inflater.inflate(R.layout.shopping_item_cart_empty, parent, false));
            case ShopData.TYPE_RECOMMEND_HEAD:
                return new SimpleHolder(inflater.inflate(R.layout.shopping_item_cart_recommend_head, parent, false));
            case ShopData.TYPE_RECOMMEND:
                return new RecommendHolder(inflater.inflate(R.layout.shopping_item_cart_recommend, parent, false));
            case ShopData.TYPE_FAILURE:
                return new FailureHolder(inflater.inflate(R.layout.shopping_item_cart_failure, parent, false));
            // TYPE_PRODUCT, and any type without its own case, inflates the product layout.
            default:
                return new ProductHolder(inflater.inflate(R.layout.shopping_item_cart_product, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        // Holders are reused, so each bind sets every text and listener again. The final row is
        // captured by the click listeners.
        final ShopData row = mData.get(postion);
        itemtype = row.type;
        if (viewHolder instanceof ProductHolder) {
            bindProduct((ProductHolder) viewHolder, row.product);
        } else if (viewHolder instanceof FailureHolder) {
            FailureHolder holder = (FailureHolder) viewHolder;
            // Invalid rows show only the name and picture, with no check, count or click.
            holder.tv_name.setText(row.product.name);
            GlideUtil.display(mContext, row.product.picUrl).into(holder.iv_pic);
        } else if (viewHolder instanceof ViewHolder5) {
            ((ViewHolder5) viewHolder).clean_failproduct_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopcartInterface != null) {
                        shopcartInterface.cleanFailure();
                    }
                }
            });
        } else if (viewHolder instanceof ViewHolder100) {
            ViewHolder100 holder = (ViewHolder100) viewHolder;
            // needLogin picks both the message and the button action. Login opens "login";
            // otherwise "main" opens with GO_MAIN set to 0.
            holder.tv_empty.setText(row.needLogin ? "登录后可查看购物车" : "购物车还是空的");
            holder.txt_goshopp.setText(row.needLogin ? "去登录" : "去逛逛");
            holder.txt_goshopp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (row.needLogin) {
                        JumpUtils.ToActivity("login");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.GO_MAIN, 0);
                        JumpUtils.ToActivity("main", bundle);
                    }
                }
            });
        } else if (viewHolder instanceof RecommendHolder) {
            RecommendHolder holder = (RecommendHolder) viewHolder;
            holder.tv_name.setText(row.recommend.name);
            // A positive promotionPrice is shown instead of price. For example, price 99 with
            // promotionPrice 79 shows 79, while promotionPrice 0 falls back to 99.
            double price = row.recommend.promotionPrice > 0 ? row.recommend.promotionPrice : row.recommend.price;
            holder.tv_price.setText(UiUtils.getMoney(mContext, price));
            // A priceColor of 0 keeps the layout's color.
            if (priceColor != 0) {
                holder.tv_price.setTextColor(priceColor);
            }
            GlideUtil.display(mContext, row.recommend.picUrl).into(holder.iv_pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail(row.recommend.mpId);
                }
            });
        }
    }

    private void toDetail(String mpId) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SP_ID, mpId);
        JumpUtils.ToActivity("productdetail", bundle);
    }

    private void bindProduct(ProductHolder holder, final ShopCartBean.Product product) {
        holder.tv_name.setText(product.name);
        holder.tv_price.setText(UiUtils.getMoney(mContext, product.price));
        if (priceColor != 0) {
            holder.tv_price.setTextColor(priceColor);
        }
        holder.tv_num.setText(String.valueOf(product.num));
        holder.tv_spec.setText("规格：" + (StringUtils.isEmpty(product.spec) ? "默认" : product.spec));
        holder.iv_check.setImageResource(product.checked == 1 ? selectIcon_true : selectIcon_false);
        GlideUtil.display(mContext, product.picUrl).into(holder.iv_pic);
        // The count controls show only when editFlage is true.
        holder.ll_num.setVisibility(editFlage ? View.VISIBLE : View.GONE);
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopcartInterface != null) {
                    // Requests the opposite of the current check. The icon changes only after new
                    // rows are set.
                    shopcartInterface.checkItem(product, product.checked != 1);
                }
            }
        });
        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 1 cannot go lower: the toast shows and no call is made. The plus
                // button always asks for num + 1.
                if (product.num <= 1) {
                    ToastUtils.showShort("不能再少了");
                    return;
                }
                if (shopcartInterface != null) {
                    shopcartInterface.changeNum(product, product.num - 1);
                }
            }
        });
        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopcartInterface != null) {
                    shopcartInterface.changeNum(product, product.num + 1);
                }
            }
        });
        holder.tv_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopcartInterface != null) {
                    shopcartInterface.showProperty(product);
                }
            }
        });
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(product.mpId);
            }
        });
        // The gift line needs a promotion and a gift list. Otherwise it is hidden, which also
        // clears it on a holder reused from a gift row.
        if (product.promotion != null && product.gifts != null && product.gifts.giftProducts != null) {
            holder.ll_gift.setVisibility(View.VISIBLE);
            StringBuilder chosen = new StringBuilder();
            for (ShopCartBean.GiftProduct gift : product.gifts.giftProducts) {
                if (gift.checked) {
                    // Checked gift names are joined with "、". For example, gifts A and B checked
                    // give "【赠品】A、B（promotionName）". With none checked, "未选择" replaces the names.
                    chosen.append(chosen.length() > 0 ? "、" : "").append(gift.name);
                }
            }
            holder.tv_gift.setText("【赠品】" + (chosen.length() > 0 ? chosen : "未选择") + "（" + product.promotion.promotionName + "）");
            holder.tv_change_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopcartInterface != null) {
                        // Passes the promotion, its canSelectedNum limit and the full gift list.
                        // The last argument is always true here.
                        shopcartInterface.changeGif(product.promotion, product.promotion.canSelectedNum, product.gifts, true);
                    }
                }
            });
        } else {
            holder.ll_gift.setVisibility(View.GONE);
        }
    }

    /**
     * 购物车行上的操作
     */
    public interface ShopcartInterface {
        /**
         * checked is the requested new state, not the current one.
         */
        void checkItem(ShopCartBean.Product product, boolean checked);

        /**
         * num is the requested new total.
         */
        void changeNum(ShopCartBean.Product product, int num);

        void cleanFailure();

        void showProperty(ShopCartBean.Product product);

        void changeGif(ShopCartBean.Promotion promotion, int canSeleckedNum, ShopCartBean.GiftProductList data, boolean falge);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public ImageView iv_check;
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_spec;
        public TextView tv_price;
        public View ll_num;
        public TextView tv_minus;
        public TextView tv_num;
        public TextView tv_plus;
        public View ll_gift;
        public TextView tv_gift;
        public TextView tv_change_gift;

        public ProductHolder(View itemView) {
            super(itemView);
            iv_check = (ImageView) itemView.findViewById(R.id.shopping_iv_cart_check);
            iv_pic = (ImageView) itemView.findViewById(R.id.shopping_iv_cart_pic);
            tv_name = (TextView) itemView.findViewById(R.id.shopping_tv_cart_name);
            tv_spec = (TextView) itemView.findViewById(R.id.shopping_tv_cart_spec);
            tv_price = (TextView) itemView.findViewById(R.id.shopping_tv_cart_price);
            ll_num = itemView.findViewById(R.id.shopping_ll_cart_num);
            tv_minus = (TextView) itemView.findViewById(R.id.shopping_tv_cart_minus);
            tv_num = (TextView) itemView.findViewById(R.id.shopping_tv_cart_num);
            tv_plus = (TextView) itemView.findViewById(R.id.shopping_tv_cart_plus);
            ll_gift = itemView.findViewById(R.id.shopping_ll_cart_gift);
            tv_gift = (TextView) itemView.findViewById(R.id.shopping_tv_cart_gift);
            tv_change_gift = (TextView) itemView.findViewById(R.id.shopping_tv_change_gift);
        }
    }

    /** 失效商品标题 */
    public static class ViewHolder5 extends RecyclerView.ViewHolder {
        /**
         * Bound to cleanFailure in onBindViewHolder.
         */
        public TextView clean_failproduct_button;

        public ViewHolder5(View itemView) {
            super(itemView);
            clean_failproduct_button = (TextView) itemView.findViewById(R.id.shopping_clean_failproduct_button);
        }
    }

    /** 空购物车 */
    public static class ViewHolder100 extends RecyclerView.ViewHolder {
        public TextView tv_empty;
        public TextView txt_goshopp;

        public ViewHolder100(View itemView) {
            super(itemView);
            tv_empty = (TextView) itemView.findViewById(R.id.shopping_tv_cart_empty);
            txt_goshopp = (TextView) itemView.findViewById(R.id.shopping_txt_goshopp);
        }
    }

    public static class FailureHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_name;

        public FailureHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.shopping_iv_cart_pic);
            tv_name = (TextView) itemView.findViewById(R.id.shopping_tv_cart_name);
        }
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_price;

        public RecommendHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.shopping_iv_cart_pic);
            tv_name = (TextView) itemView.findViewById(R.id.shopping_tv_cart_name);
            tv_price = (TextView) itemView.findViewById(R.id.shopping_tv_cart_price);
        }
    }

    /**
     * Used for the recommendation head row. Nothing is bound to it.
     */
    public static class SimpleHolder extends RecyclerView.ViewHolder {
        public SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
