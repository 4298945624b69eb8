/*
 * Serializable holder that pairs a business user with a list of menus through plain getters and
 * setters. Both fields start null, and the setters store the given references as they are.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.entity;

import com.seldato.uaerdc.model.bean.StoreInfo;

import java.io.Serializable;
import java.util.List;

public class GoodsTemp implements Serializable {
    StoreInfo.BusinessUser busInfo;
    List<GoodsInfo.Menus> goods;

    public List<GoodsInfo.Menus> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsInfo.Menus> goods) {
        this.goods = goods;
    }

    public StoreInfo.BusinessUser getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(StoreInfo.BusinessUser busInfo) {
        this.busInfo = busInfo;
    }
}
