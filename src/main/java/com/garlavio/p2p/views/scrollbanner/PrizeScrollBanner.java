/*
 * Shows prize entries two at a time and scrolls them vertically every two seconds. setList stores
 * the entries, counts the two-entry pages and fills the four text slots with the first four
 * entries. startScroll then posts a Runnable that refills either slots 1–2 or slots 3–4 with the
 * next page, slides ll_banner1 and ll_banner2 by offsetY, and reposts itself. The Handler, pageNo
 * and isShow are shared across these calls, and stopScroll or a new setList cancels the pending
 * run.
 */
package com.garlavio.p2p.views.scrollbanner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.utils.PxUtils;

import java.util.List;

public class PrizeScrollBanner extends LinearLayout {
    private List<PrizeBannerBean.Lucky> list;
    /**
     * Slide distance for both rows, taken from PxUtils.dipTopx(80). Each animation moves a row by
     * exactly this much.
     */
    private int offsetY = PxUtils.dipTopx(80);
    /**
     * Flips at the start of every run, even when list is null. True fills slots 1 and 2, false
     * fills slots 3 and 4.
     */
    private boolean isShow;
    /**
     * Count of two-entry pages, set by setList. pageNo is the next page to draw and wraps to 0
     * once it equals totalPage.
     */
    public int totalPage = 0;
    public int pageNo = 0;
    public int pageSize = 2;
    public boolean isDouble = false;
    private Handler handler;
    private Runnable runnable;
    private LinearLayout ll_banner1, ll_banner2;
    private TextView tv_text_1;
    private TextView tv_content_1;

    private TextView tv_text_2;
    private TextView tv_content_2;

    private TextView tv_text_3;
    private TextView tv_content_3;

    private TextView tv_text_4;
    private TextView tv_content_4;
    private ImageView iv_headlines;
    private TextView tv_isapply;
    private int startY1, endY1, startY2, endY2;
    public PrizeScrollBanner(Context context) {
        this(context, null);
    }

    public PrizeScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizeScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scollbanner, this);
        ll_banner1 = (LinearLayout) view.findViewById(R.id.ll_banner1);
        ll_banner2 = (LinearLayout) view.findViewById(R.id.ll_banner2);
        tv_text_1 = (TextView) view.findViewById(R.id.tv_text_1);
        tv_content_1 = (TextView) view.findViewById(R.id.tv_content_1);

        tv_text_2 = (TextView) view.findViewById(R.id.tv_text_2);
        tv_content_2 = (TextView) view.findViewById(R.id.tv_content_2);

        tv_text_3 = (TextView) view.findViewById(R.id.tv_text_3);
        tv_content_3 = (TextView) view.findViewById(R.id.tv_content_3);

        tv_text_4 = (TextView) view.findViewById(R.id.tv_text_4);
        tv_content_4 = (TextView) view.findViewById(R.id.tv_content_4);

        iv_headlines = (ImageView) view.findViewById(R.id.iv_headlines);
        tv_isapply = (TextView) view.findViewById(R.id.tv_isapply);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isShow = !isShow;
                if(list==null)return;
                // With one or two entries there is a single page, so the run returns without
                // reposting and setList's text stays as drawn.
                if (1 < totalPage) {
                    if (pageNo == totalPage) {
                        pageNo = 0;
                    }
                    if (isShow) {
                        // An odd count leaves one entry on the last page, so only the first slot
                        // is filled and the second is blanked. E.g. 5 entries give totalPage 3,
                        // and page 2 shows only entry 4.
                        if (pageNo == totalPage - 1 && !isDouble) {
                            // 最后一组做特殊处理
                            tv_text_1.setText(list.get(pageNo * 2).phoneNo);
                            tv_content_1.setText("免单金额:￥" + list.get(pageNo * 2).amount);

                            tv_text_2.setText("");
                            tv_content_2.setText("");
                        } else {
                            tv_text_1.setText(list.get(pageNo * 2).phoneNo);
                            tv_content_1.setText("免单金额:￥" + list.get(pageNo * 2).amount);
                            tv_text_2.setText(list.get(pageNo * 2 + 1).phoneNo);
                            tv_content_2.setText("免单金额:￥" + list.get(pageNo * 2 + 1).amount);
                        }
                        pageNo++;
                    } else {
                        if (pageNo == totalPage - 1 && !isDouble) {
                            tv_text_3.setText(list.get(pageNo * 2).phoneNo);
                            tv_content_3.setText("免单金额:￥" + list.get(pageNo * 2).amount);

                            tv_text_4.setText("");
                            tv_content_4.setText("");
                        } else {
                            tv_text_3.setText(list.get(pageNo * 2).phoneNo);
                            tv_content_3.setText("免单金额:￥" + list.get(pageNo * 2).amount);
                            tv_text_4.setText(list.get(pageNo * 2 + 1).phoneNo);
                            tv_content_4.setText("免单金额:￥" + list.get(pageNo * 2 + 1).amount);
                        }
                        pageNo++;
                    }
                    // With isShow true, ll_banner2 slides from 0 up to -offsetY while ll_banner1
                    // comes in from offsetY to 0. With isShow false, ll_banner2 returns from
                    // offsetY to 0 and ll_banner1 leaves from 0 to -offsetY.
                    startY1 = isShow ? 0 : offsetY;
                    endY1 = isShow ? -offsetY : 0;
                    ObjectAnimator aniIn = ObjectAnimator.ofFloat(ll_banner2, "translationY", startY1, endY1).setDuration(300);
                    aniIn.start();

                    startY2 = isShow ? offsetY : 0;
                    endY2 = isShow ? 0 : -offsetY;
                    ObjectAnimator aniOut = ObjectAnimator.ofFloat(ll_banner1, "translationY", startY2, endY2).setDuration(300);
                    aniOut.start();
                    // Reposts only inside the multi-page branch, every 2000 ms, so each 300 ms
                    // slide ends well before the next step.
                    handler.postDelayed(this, 2000);
                }
            }
        };
    }

    public List<PrizeBannerBean.Lucky> getList() {
        return list;
    }

    public void setList(PrizeBannerBean bannerBean) {

        // Null or empty data is ignored entirely, leaving the current list and any running scroll
        // as they were.
        if(bannerBean!=null&&bannerBean.data!=null&&bannerBean.data.luckyList!=null&&bannerBean.data.luckyList!=null&&bannerBean.data.luckyList.size()>0){
            // Stops the running scroll, so startScroll must be called again after a new list.
            handler.removeCallbacks(runnable);
            list =bannerBean.data.luckyList;
            // With pageSize 2 this is the ceiling of size / 2: 5 entries give 5 / 2 + 1 = 3 pages,
            // and 4 give 2.
            totalPage = list.size() % 2 == 0 ? list.size() / pageSize : (list.size() / pageSize) + 1;
            this.pageNo = 0;
            isDouble = list.size() % 2 == 0;
            if (list != null&&list.size()>0) {
                // Seeds slots 1–4 with entries 0–3 and blanks any slot the list cannot fill.
                tv_text_1.setText(list.get(0).phoneNo);
                tv_content_1.setText("免单金额:￥" + list.get(0).amount);

                tv_text_2.setText("");
                tv_content_2.setText("");

                tv_text_3.setText("");
                tv_content_3.setText("");

                tv_text_4.setText("");
                tv_content_4.setText("");
                if (list.size() > 1) {
                    tv_text_2.setText(list.get(1).phoneNo);
                    tv_content_2.setText("免单金额:￥" + list.get(1).amount);
                }
                if (list.size() > 2) {
                    tv_text_3.setText(list.get(2).phoneNo);
                    tv_content_3.setText("免单金额:￥" + list.get(2).amount);
                }
                if (list.size() > 3) {
                    tv_text_4.setText(list.get(3).phoneNo);
                    tv_content_4.setText("免单金额:￥" + list.get(3).amount);
                }
            }
        }

    }

    public void startScroll() {
        // Removing first keeps a single chain, so repeated calls do not speed up the scroll.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
    }

    public void setImage(int resId) {
        iv_headlines.setImageResource(resId);
    }
    public void setColor(int resId) {
        // resId is a colour resource id, resolved through the view's Resources.
        tv_isapply.setTextColor(getResources().getColor(resId));
    }

}
