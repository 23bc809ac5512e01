/*
 * Tracking event holding an action name and a parameter map whose values are all strings; setExtra
 * converts arbitrary values as they come in.
 */
package com.garlavio.p2p.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点事件：action 为事件名，extra 为事件参数（值都转成字符串）。
 */
public class RecorderEventMessage {

    private String action;
    private Map<String, String> extra;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Copies into a new HashMap, so later changes to the caller's map don't show here. Each value
     * becomes String.valueOf of it, e.g. 3 becomes "3", while null stays null rather than the text
     * "null".
     */
    public void setExtra(Map<String, ?> extra) {
        if (extra == null) {
            this.extra = null;
            return;
        }
        this.extra = new HashMap<>();
        for (Map.Entry<String, ?> entry : extra.entrySet()) {
            this.extra.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }
}
