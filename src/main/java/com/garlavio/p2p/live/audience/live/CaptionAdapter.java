/*
 * Backs a RecyclerView of chat captions. setDatas replaces the list and addItem appends to it;
 * both convert chat messages through messageToBean, which keeps only text messages as sender/text
 * beans. enterRoom appends a join notice built locally. onBindViewHolder builds a small HTML
 * string for each bean and renders it with Html.fromHtml, using an image getter for numeric
 * resource ids and SelfTitleTagHandler for the custom selftitle tag. mNewData is the one list
 * these methods share, so each change to it is followed by the matching notify call.
 */
package com.garlavio.p2p.live.audience.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.reMen.ReMenBean;
import com.garlavio.p2p.live.utils.SelfTitleTagHandler;
import com.garlavio.p2p.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptionAdapter extends RecyclerView.Adapter<CaptionAdapter.ViewHolder> {
    /**
     * Rows in display order. Entries are only appended at the end or cleared all at once, never
     * removed one by one.
     */
    private List<CaptionAdapterBean> mNewData = new ArrayList<CaptionAdapterBean>();
    private OnItemClickListener listener;
    private ReMenBean.reMenData reMenData;
    private Context context;

    public CaptionAdapter(Context context) {
        this.context=context;
    }

    /**
     * The list is cleared before converting, so it holds only the new messages. A full
     * notifyDataSetChanged is used because every row may have changed.
     */
    public void setDatas(List<EMMessage> data) {
        mNewData.clear();
        messageToBean(data);
        notifyDataSetChanged();
    }
    public void addItem(List<EMMessage> items) {
        // The old size marks where the new rows start. For example, 5 existing rows plus 4
        // messages of which 3 are text gives notifyItemRangeInserted(5, 3), because non-text
        // messages add no row.
        int start = mNewData.size();
        messageToBean(items);
        //提示 adapter 集合 数据插入在某个位置
        notifyItemRangeInserted(start, mNewData.size() - start);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_fans_caption, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String str = "";
        // With sender "u1" and text "hi" the string is <body><selftitle>u1 :
        // </selftitle>hi</body>. With an empty sender, as in enterRoom beans, only the text is
        // wrapped in body tags.
        if (!StringUtils.isEmpty(mNewData.get(position).userName)) {
            str =
                    "<body>"
                            + "<selftitle>" + mNewData.get(position).userName + " : " + "</selftitle>"
                            + mNewData.get(position).txt
                            + "</body>";
        } else {
            str = "<body>"+mNewData.get(position).txt+"</body>";
        }

        // An img tag whose src is a drawable resource id in decimal becomes that drawable. The
        // getter returns null for a non-numeric src, for an id with no resource, or when no
        // drawable comes back.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;
                Drawable d;
                try {
                    id = Integer.parseInt(source);
                    d = context.getResources().getDrawable(id);
                } catch (NumberFormatException e) {
                    return null;
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                if (d == null) {
                    return null;
                }
                // Html.fromHtml draws the image at its bounds, so the bounds are set to the
                // drawable's intrinsic size.
                d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
                return d;
            }
        };

        holder.tv_caption.setText(Html.fromHtml(str, imgGetter, new SelfTitleTagHandler(context)));
        holder.tv_caption.setClickable(true);
        // LinkMovementMethod lets links inside the rendered HTML respond to taps.
        holder.tv_caption.setMovementMethod(LinkMovementMethod.getInstance());
        // Alpha is on a 0–255 scale, so 100 leaves the caption background partly transparent.
        holder.tv_caption.getBackground().setAlpha(100);
    }

    @Override
    public int getItemCount() {
        return mNewData == null ? 0 :  mNewData.size();
    }

    /**
     * position must lie between 0 and getItemCount()-1, or the list lookup throws.
     */
    public CaptionAdapterBean getItem(int position) {
        return mNewData.get(position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_caption;

        private LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * item子布局的点击事件
     */
    interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 进入直播间后添加数据
     */
    public void enterRoom(String userName) {
        // userName is left empty so onBindViewHolder adds no sender prefix. The joining user's
        // name goes inside selftitle tags in the text instead, followed by the come_live string in
        // white.
        CaptionAdapterBean bean = new CaptionAdapterBean();
        bean.userName = "";
            bean.txt = "<selftitle>"
                    + userName
                    + "</selftitle>"
                    + "<font color= #ffffff>" + context.getString(R.string.come_live)+ "</font>";
        // The bean is added at the end, and a one-row insert is reported at the last index. For
        // example, a size of 7 after the add gives notifyItemRangeInserted(6, 1).
        mNewData.add(mNewData.size(), bean);
        //提示 adapter 集合 数据插入在某个位置
        notifyItemRangeInserted(mNewData.size() - 1, 1);
    }

    /**
     * im实体转换成bean
     */
    private void messageToBean(List<EMMessage> data) {
        // Each text message becomes one bean holding the sender from getFrom and the raw body
        // text, appended in order. Messages of other types are skipped, so fewer rows can be added
        // than messages passed in.
        int n = data.size();

            for (int i = 0; i < n; i++) {
                //只做文本消息显示
                if (data.get(i).getType() == EMMessage.Type.TXT) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) data.get(i).getBody();

                    CaptionAdapterBean bean = new CaptionAdapterBean();
                    bean.userName = data.get(i).getFrom();
                    bean.txt = txtBody.getMessage();
                    mNewData.add(mNewData.size(), bean);
                }
            }


    }
}
