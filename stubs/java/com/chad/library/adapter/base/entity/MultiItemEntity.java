// Stand-in for the quick-adapter library's multi-type item base (not served by any registry):
// an item carries the view type that picks its layout.
package com.chad.library.adapter.base.entity;

public class MultiItemEntity {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
