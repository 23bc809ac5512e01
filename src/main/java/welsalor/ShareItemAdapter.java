/*
 * Binds a list of ShareAdapterData into item_share_data rows, each showing the item's name as text
 * and its picture loaded through the Glide helper.
 */
package welsalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.sharesdksharedemo.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class ShareItemAdapter extends BaseRecyclerViewAdapter<ShareAdapterData> {

    public ShareItemAdapter(Context context, List<ShareAdapterData> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share_data, parent, false));
    }

    /**
     * Text and picture are both read from the item at the bound position on every bind, so a
     * reused holder is given the new row's name and image.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ((ShareViewHolder) holder).tv_item_data.setText(mDatas.get(position).getName());
        GlideUtil.display(mContext, mDatas.get(position).getPic()).into(((ShareViewHolder) holder).img_share);
    }

    /**
     * Finds the two row views once, when the holder is created, so each bind only sets their
     * contents.
     */
    class ShareViewHolder extends BaseRecyclerViewHolder {
        TextView tv_item_data;
        ImageView img_share;

        public ShareViewHolder(View itemView) {
            super(itemView);
            tv_item_data = (TextView) itemView.findViewById(R.id.tv_item_data);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
        }
    }
}
