package com.renrator.ky.android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One purchased course of goodsList (5023). The item type is always 0, the only type
 * MyClassAdapterNew inflates.
 */
public class MyClassBean implements MultiItemEntity {

    private String goodsName;
    private String goodsImageUrl;
    private String orderPayTime;
    private String goodsDetailUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
