/*
 * Makes the text inside a selftitle tag clickable in Html-parsed text. On the opening tag it
 * records the current output length. On the closing tag it takes the text between the two
 * positions, strips colons and spaces, and attaches a span that shows the name in a toast and
 * draws it gray without underline. The start index is kept in a field between the two calls, so
 * nested selftitle tags share one start.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.utils.ToastUtils;

import org.xml.sax.XMLReader;

public class SelfTitleTagHandler implements Html.TagHandler {

    private int sIndex = 0; // 自定义标签的开始位置
    private int eIndex = 0; // 自定义标签的结束位置
    private String mFirstName; // 自定义标签内的文本
    private final Context mFirstContext;

    public SelfTitleTagHandler(Context context) {
        this.mFirstContext = context;
    }
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The tag name is compared case-insensitively; any other tag is ignored by this handler.
        if (tag.toLowerCase().equals("selftitle")) {
            if (opening) {
                sIndex = output.length();
            } else {
                eIndex = output.length();
                String str = new String(output.toString());
                // For example, output "Hi Tom: " with sIndex 3 and eIndex 8 gives "Tom: ", which
                // becomes "Tom". The span still covers the full original range, colon included.
                mFirstName = str.substring(sIndex, eIndex);
                mFirstName = mFirstName.replaceAll(":", "");
                mFirstName = mFirstName.replaceAll(" ", "");
                // 设置点击的样式
                output.setSpan(new MyClickable(mFirstContext, mFirstName), sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }
    @NBSInstrumented
    private class MyClickable extends ClickableSpan {
        private Context mContext;
        private String mUserName;
        public MyClickable(Context mContext, String userName) {
            this.mContext = mContext;
            this.mUserName = userName;
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            ToastUtils.showShort(mUserName);
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Overrides the default link look: fixed gray text, no underline, transparent background.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#cccccc"));
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }
    }
}
