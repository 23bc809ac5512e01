/*
 * Two-pane category browser. Loading starts in doBusiness with the first-level list. Each arrival
 * resets the selection to index 0 and requests that entry's second level, and tapping another
 * first-level entry requests its second level in turn. The right pane shows one block per
 * second-level category, with a three-column grid built from its children, or from itself when
 * hidenThree is set. A tapped cell calls thirdOnclick, and the empty view doubles as a retry
 * button.
 */
package com.garlavio.p2p.classesification;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.classesification.Bean.Category;
import com.garlavio.p2p.classesification.Bean.SecCategoryBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类：左边一级类目，右边所选类目的二级类目及其三级类目；点三级类目（setHidenthree(true) 时点二级类目）
 * 走 thirdOnclick，默认进该类目的搜索结果。顶部搜索框进搜索页。
 */
public class ClassificationFragment extends BaseFragment implements ClassificationView {

    protected View fl_serch;
    protected RecyclerView rv_first;
    protected RecyclerView rv_second;
    protected View ll_class_empty;

    protected ClassificationPresenter mPresenter;
    /**
     * Both lists are filled in place by the presenter callbacks and read directly by the adapters.
     */
    private final List<Category.Data.Categorys> firstList = new ArrayList<>();
    private final List<SecCategoryBean.Data.Categorys> secondList = new ArrayList<>();
    /**
     * Index into firstList of the highlighted entry; reset to 0 whenever first-level data arrives.
     */
    private int selected;
    /**
     * Colour resource for the selected entry; other entries use textColor3.
     */
    private int themeColor = R.color.theme_color;
    /**
     * Drawable used for cells with no picture URL and as Glide's placeholder.
     */
    private int defaultImage = R.drawable.item_default;
    /** 为 true 时三级类目只显示名称，不显示图片 */
    private boolean hidTreeTheameToThree;
    /** 为 true 时不显示三级类目，二级类目直接可点 */
    private boolean hidenThree;
    /**
     * Created in initView, so the public setters below need the view built first or they hit a
     * null adapter.
     */
    private FirstAdapter firstAdapter;
    private SecondAdapter secondAdapter;

    @Override
    public int bindLayout() {
        return R.layout.shopping_fragment_classification;
    }

    @Override
    public void initView(View view) {
        fl_serch = view.findViewById(R.id.shopping_fl_serch);
        rv_first = (RecyclerView) view.findViewById(R.id.shopping_rv_first);
        rv_second = (RecyclerView) view.findViewById(R.id.shopping_rv_second);
        ll_class_empty = view.findViewById(R.id.shopping_ll_class_empty);
        firstAdapter = new FirstAdapter();
        rv_first.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_first.setAdapter(firstAdapter);
        secondAdapter = new SecondAdapter();
        rv_second.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_second.setAdapter(secondAdapter);
        fl_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.ToActivity("search");
            }
        });
        ll_class_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: reloads the first level, which in turn reloads the second.
                mPresenter.getCategory();
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new ClassificationPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        mPresenter.getCategory();
    }

    /**
     * 选中的一级类目文字颜色（颜色资源）
     */
    public void setThemeColor(int colorRes) {
        // Only the first-level list uses this colour, so only that adapter is refreshed.
        this.themeColor = colorRes;
        firstAdapter.notifyDataSetChanged();
    }

    /**
     * 类目图片的占位图
     */
    public void setThemeDefaultImage(int res) {
        this.defaultImage = res;
        secondAdapter.notifyDataSetChanged();
    }

    public void setHidTreeTheameToThree(boolean hide) {
        this.hidTreeTheameToThree = hide;
        secondAdapter.notifyDataSetChanged();
    }

    public void setHidenthree(boolean hide) {
        this.hidenThree = hide;
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * 点了最末一级类目
     */
    public void thirdOnclick(String name, String id) {
        // name is not used; only the id is passed to the search result page under
        // "navCategoryIds". A subclass can override this method to route elsewhere.
        Bundle bundle = new Bundle();
        bundle.putString("navCategoryIds", id);
        JumpUtils.ToActivity("searchresult", bundle);
    }

    @Override
    public void initCategory(Category category) {
        firstList.clear();
        if (category.data != null && category.data.categorys != null) {
            firstList.addAll(category.data.categorys);
        }
        // With no first-level entries, the empty view shows and no second-level request is made,
        // so the right pane keeps what it had.
        ll_class_empty.setVisibility(firstList.isEmpty() ? View.VISIBLE : View.GONE);
        // Selection returns to the top entry, matching the second-level request made just below.
        selected = 0;
        firstAdapter.notifyDataSetChanged();
        if (!firstList.isEmpty()) {
            mPresenter.getSecCategory(firstList.get(0).id);
        }
    }

    @Override
    public void initSecCategory(SecCategoryBean bean) {
        secondList.clear();
        if (bean.data != null && bean.data.categorys != null) {
            secondList.addAll(bean.data.categorys);
        }
        secondAdapter.notifyDataSetChanged();
        // Jumps back to the top so a newly chosen category does not open mid-scroll.
        rv_second.scrollToPosition(0);
    }

    @Override
    public void showNetError() {
        // Once categories are on screen, a failed request leaves them in place rather than
        // covering them with the empty view.
        if (firstList.isEmpty()) {
            ll_class_empty.setVisibility(View.VISIBLE);
        }
    }

    private class FirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_class_first, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The root of the first-level item layout is itself the TextView.
            TextView name = (TextView) holder.itemView;
            name.setText(firstList.get(position).categoryName);
            boolean isSelected = position == selected;
            name.setSelected(isSelected);
            name.setTextColor(getResources().getColor(isSelected ? themeColor : R.color.textColor3));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position may be stale, so the live one is read at click time; a
                    // negative value means the row is no longer bound. Tapping the current
                    // selection does nothing, so its second level is not fetched again.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0 || pos == selected) {
                        return;
                    }
                    selected = pos;
                    // A full refresh repaints both the old and the new selection.
                    notifyDataSetChanged();
                    mPresenter.getSecCategory(firstList.get(pos).id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return firstList.size();
        }
    }

    private class SecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_class_second, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SecCategoryBean.Data.Categorys second = secondList.get(position);
            TextView title = (TextView) holder.itemView.findViewById(R.id.shopping_tv_second_name);
            RecyclerView grid = (RecyclerView) holder.itemView.findViewById(R.id.shopping_rv_third);
            title.setText(second.categoryName);
            // Cells are rebuilt on every bind. With hidenThree, the block's single cell is the
            // second-level category itself. Otherwise there is one cell per child, and a null
            // children list gives an empty grid. Five children, for example, fill two grid rows,
            // three and then two.
            List<Cell> cells = new ArrayList<>();
            if (hidenThree) {
                cells.add(new Cell(second.id, second.categoryName, second.pictureUrl));
            } else if (second.children != null) {
                for (SecCategoryBean.Data.Categorys.Children child : second.children) {
                    cells.add(new Cell(child.id, child.categoryName, child.pictureUrl));
                }
            }
            // A new layout manager and adapter are set on each bind, so a recycled block never
            // keeps another category's cells.
            grid.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
            grid.setAdapter(new CellAdapter(cells));
        }

        @Override
        public int getItemCount() {
            return secondList.size();
        }
    }

    /**
     * Id, name and picture of one tappable entry, letting second- and third-level categories share
     * CellAdapter.
     */
    private static class Cell {
        final String id;
        final String name;
        final String picUrl;

        Cell(String id, String name, String picUrl) {
            this.id = id;
            this.name = name;
            this.picUrl = picUrl;
        }
    }

    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Cell> cells;

        CellAdapter(List<Cell> cells) {
            this.cells = cells;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_class_third, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Cell cell = cells.get(position);
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.shopping_iv_third);
            TextView name = (TextView) holder.itemView.findViewById(R.id.shopping_tv_third_name);
            name.setText(cell.name);
            if (hidTreeTheameToThree) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                // An empty URL shows defaultImage directly; otherwise the picture is loaded with
                // defaultImage as the placeholder.
                if (StringUtils.isEmpty(cell.picUrl)) {
                    image.setImageResource(defaultImage);
                } else {
                    GlideUtil.display(getActivity(), cell.picUrl).placeholder(defaultImage).into(image);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whichever level the cell came from, its name and id go to thirdOnclick.
                    thirdOnclick(cell.name, cell.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
