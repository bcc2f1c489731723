/*
 * Gives subclasses a serializable base whose int type field is reported to multi-item list
 * adapters as each item's view type, defaulting to 0.
 */
package com.renrator.ky.android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BaseBean implements MultiItemEntity, Serializable {
    protected int type = 0;

    public BaseBean() {
    }

    public BaseBean(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
