/*
 * Shows a grid of pictures, each with a check mark, and lets any number of them be selected. The
 * checked flag lives on each PhotosCheckedData item rather than in the view, so tapping a picture
 * changes the data. getCheckedUrl later reads those flags to build the comma-separated url list
 * used for sharing.
 */
package welsalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvatro.sharesdksharedemo.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotosShareAdapter extends BaseRecyclerViewAdapter<PhotosCheckedData>{

public PhotosShareAdapter(Context context, List<PhotosCheckedData> datas) {
        super(context, datas);
        }

@Override
protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_photos,parent,false));
        }

@Override
protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Loads the item's picture url into the image view through the shared Glide helper.
        GlideUtil.display(mContext,mDatas.get(position).getPic()).into(viewHolder.image_pic);

        // Holders are reused, so the icon is set from the item's stored flag on every bind instead
        // of keeping the previous row's state.
        if(mDatas.get(position).isChecked()){
                viewHolder.image_check.setImageResource(R.drawable.ic_choose);
        }else{
                viewHolder.image_check.setImageResource(R.drawable.ic_unchoose);
        }
        viewHolder.image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Toggles the stored flag and updates only this holder's icon. No notify
                        // call is made, so other rows are left untouched.
                        mDatas.get(position).setChecked(!mDatas.get(position).isChecked());
                        if(mDatas.get(position).isChecked()){
                                viewHolder.image_check.setImageResource(R.drawable.ic_choose);
                        }else{
                                viewHolder.image_check.setImageResource(R.drawable.ic_unchoose);
                        }
                }
        });
        }

        /**
         * Joins the urls of checked items in list order: with A checked, B unchecked and C checked
         * the result is "A,C". A null or empty list, or no checked item, gives "".
         */
        public String getCheckedUrl(){
                String urls = "";
                List<PhotosCheckedData> isChoose = new ArrayList<>();
                if(mDatas !=null && mDatas.size()>0){
                        for(int i =0;i<mDatas.size();i++){
                                if(mDatas.get(i).isChecked()){
                                        isChoose.add(mDatas.get(i));
                                }
                        }
                }
                if(isChoose.size()>0){
                        for(PhotosCheckedData data : isChoose){
                                if(data.isChecked()){
                                        urls =urls + data.getPic() + ",";
                                }
                        }
                }
                if(urls.length()>0){
                        // Drops the trailing comma added after the last url.
                        return urls.toString().substring(0,urls.length()-1);
                }else{
                        return "";
                }

        }


public class ViewHolder extends BaseRecyclerViewHolder {
    ImageView image_pic;
    ImageView image_check;
    public ViewHolder(View itemView) {
        super(itemView);
        image_pic = (ImageView) itemView.findViewById(R.id.image_pic);
        image_check = (ImageView) itemView.findViewById(R.id.image_check);
    }
}
}
