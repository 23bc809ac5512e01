/*
 * Plain mutable holder that pairs a boxed _id with a riCiName, with an empty constructor and a
 * getter and setter for each field.
 */
package com.garlavio.p2p.entity;

public class SearchRiCiEntity {
    /**
     * Boxed Long, so it stays null after the no-argument constructor until set_id is called.
     */
    private Long _id;
    private String riCiName;

    public SearchRiCiEntity(Long _id, String riCiName) {
        this._id = _id;
        this.riCiName = riCiName;
    }

    public SearchRiCiEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getRiCiName() {
        return riCiName;
    }

    public void setRiCiName(String riCiName) {
        this.riCiName = riCiName;
    }
}
