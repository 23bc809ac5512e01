/*
 * Accepts the loaded live-stream entries as a list of NewReMenBean.Data items.
 */
package com.garlavio.p2p.live;

import com.garlavio.p2p.live.reMen.NewReMenBean;

import java.util.List;

/**
 * 直播列表的显示。
 */
public interface FragmentView {
    void setReMenData(List<NewReMenBean.Data> data);
}
