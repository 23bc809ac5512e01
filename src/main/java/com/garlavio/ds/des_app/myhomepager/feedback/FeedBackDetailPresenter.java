/*
 * Contract for fetching one feedback entry by its id; the detail screen calls it on each resume.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

public interface FeedBackDetailPresenter {

    void getData(String feedbackId);
}
