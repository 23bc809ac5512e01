/*
 * Contract for submitting a non-empty feedback text from the form screen.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

public interface FeedBackPresenter {

    void createComplain(String compain);
}
