/*
 * Shows one paged list of marketing articles inside MarketingActivity, taking the search keyword
 * from that activity's field. Pull-to-refresh, load-more, resume and a successful delete all set
 * pageNo and then call toSearch, which asks the presenter for that page. The presenter answers
 * through getArticleList or loadOnError. articleType decides whether the add button and editable
 * items appear, and where a tapped item leads. setArticleType has to be called before doBusiness
 * reads the type, or the default 0 is used.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.myhomepager.marketing.article.NewArticleActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoActivity;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.List;

/**
 * DESCRIBE:外面每一个营销内容的fragment
 */
public class MarketingFragment extends BaseFragment implements MarKetingView,MarketingAdapter.MarketingItemCallBack{
    /**
     * Page to request next; at 1 the reply replaces the list, and a higher page is appended to it.
     */
    int pageNo=1;
    int articleType=0; //2:个人文章，可新建和编辑
    TextView tv_nulltext;  //无数据展示
    ImageView img_nullimage;
    OdySwipeRefreshLayout swipe_articel_refresh;
    RecyclerView recycle_marketing;
    Button btn_rl_add;
    View linear_atricle;
    MarketingAdapter adapter;
    /**
     * Created in initPresenter; toSearch sends no request while it is still null.
     */
    MarKetingPressenter mPressenter;
    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    @Override
    public void initPresenter() {
        mPressenter=new MarKetingPressenterImpr(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from NewArticleActivity, so created or
        // edited articles appear. The keyword comes from the search field, as in toSearch. It
        // reloads from page 1, so the reply replaces the list.
        pageNo=1;
        toSearch();
    }

    /**
     * Casts the host to MarketingActivity, so the fragment only works inside that activity.
     */
    public void toSearch(){
        if(null!=mPressenter){
            mPressenter.getArticleList(((MarketingActivity)getActivity()).edit_markrting.getText().toString(),articleType,pageNo);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_marketing;
    }

    @Override
    public void initView(View view) {
        tv_nulltext=(TextView) view.findViewById(R.id.tv_nulltext);
        img_nullimage=(ImageView) view.findViewById(R.id.img_nullimage);
        swipe_articel_refresh=(OdySwipeRefreshLayout) view.findViewById(R.id.swipe_articel_refresh);
        recycle_marketing=(RecyclerView) view.findViewById(R.id.recycle_marketing);
        btn_rl_add=(Button) view.findViewById(R.id.btn_rl_add);
        linear_atricle=view.findViewById(R.id.linear_atricle);
        btn_rl_add.setOnClickListener(v->{
            startActivity(new Intent(getActivity(),NewArticleActivity.class));
        });
    }
    @Override
    public void doBusiness(Context mContext) {
      // Type 2 shows the add button and linear_atricle; every other type hides both.
      if(articleType==2){
          btn_rl_add.setVisibility(View.VISIBLE);
          linear_atricle.setVisibility(View.VISIBLE);
      }else{
          btn_rl_add.setVisibility(View.GONE);
          linear_atricle.setVisibility(View.GONE);
      }
        recycle_marketing.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        swipe_articel_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo=1;
                toSearch();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipe_articel_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting it; loadOnError steps it back if the request
                // fails.
                pageNo=pageNo+1;
                toSearch();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    @Override
    public void getArticleList(List<MarketingListBean.ListObj> mData) {
        // Runs for empty and non-empty replies alike.
        swipe_articel_refresh.setOdyDefaultView(true);
        if (mData.size() > 0) {
            // The adapter is made once, on the first non-empty reply, with its flag set to whether
            // articleType is 2; later replies reuse it.
            if (adapter == null) {
                if(articleType==2){
                    btn_rl_add.setVisibility(View.VISIBLE);
                    adapter = new MarketingAdapter(getContext(),true);
                }else{
                    btn_rl_add.setVisibility(View.GONE);
                    adapter = new MarketingAdapter(getContext(),false);
                }
                adapter.setmMarketingItemCallBack(this);
                recycle_marketing.setAdapter(adapter);
            }
            if (pageNo > 1) {
                adapter.addmDatas(mData);
            } else {
                adapter.setmDatas(mData);
            }
            swipe_articel_refresh.setVisibility(View.VISIBLE);
            recycle_marketing.setVisibility(View.VISIBLE);
            tv_nulltext.setVisibility(View.GONE);
            img_nullimage.setVisibility(View.GONE);
        } else if (pageNo == 1) {
            swipe_articel_refresh.setVisibility(View.GONE);
            recycle_marketing.setVisibility(View.GONE);
            tv_nulltext.setVisibility(View.VISIBLE);
            img_nullimage.setVisibility(View.VISIBLE);
        }
    }

    //item点击事件
    @Override
    public void ItemOnClick(String id,int statuas) {
     // For type 2, status 0 opens the editor in edit mode for this id, and any other status opens
     // ArticleInfoActivity with isMy 0.
     if(articleType==2&&statuas==0){
            Intent intent=new Intent(getActivity(),NewArticleActivity.class);
            intent.putExtra("ifEdit",0); //0:编辑 其它：新建
            intent.putExtra("articleID",id);
            startActivity(intent);
        }else if(articleType==2){
            Intent intent=new Intent(getActivity(),ArticleInfoActivity.class);
            intent.putExtra("isMy",0);
            intent.putExtra("articleID",id);
            startActivity(intent);
        }else if(articleType==0){
            JumpUtils.ToWebActivity( OdyApplication.SHAREURL+"/my/market-article-detail.html?id="+id+"&currentTab="+1,2,-1,"文章详情");
        }else{
            JumpUtils.ToWebActivity( OdyApplication.SHAREURL+"/my/market-article-detail.html?id="+id+"&currentTab="+0,2,-1,"文章详情");
        }
    }

    @Override
    public void ItemDelect(String id) { //item删除
      // The presenter reports success through delectSucceed, which reloads from page 1.
      mPressenter.canclePublish(id);
    }

    @Override
    public void delectSucceed() {
        pageNo=1;
        toSearch();
    }

    @Override
    public void loadOnError() {
        swipe_articel_refresh.setOdyDefaultView(true);
        // Undoes the increment from onLoadMore so the next pull asks for the same page again. For
        // example, a failed page 3 leaves pageNo at 2, and the next load-more retries 3; page 1 is
        // never lowered.
        if(pageNo>1){
            pageNo=pageNo-1;
        }
    }
}
