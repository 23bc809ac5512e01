/*
 * Reply of the help list: data holds the questions, each with a title shown in the list and an
 * answer shown in the dialog.
 */
package com.garlavio.ds.des_app.myhomepager.helpcenter;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 帮助中心的常见问题：每条为问题和解答。
 */
public class HelpCenterBean extends BaseRequestBean {

    public List<Question> data;

    public static class Question {
        public String title;
        public String answer;
    }
}
