package com.seldato.uaerdc.model.bean;

import java.io.Serializable;
import java.util.List;

/** The dishes chosen in a canteen, handed on in a Bundle under "select". */
public class Temp implements Serializable {
    private StoreInfo.BusinessUser busInfo;
    private List<DishesInfo.Menus> dishes;

    public StoreInfo.BusinessUser getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(StoreInfo.BusinessUser busInfo) {
        this.busInfo = busInfo;
    }

    public List<DishesInfo.Menus> getDishes() {
        return dishes;
    }

    public void setDishes(List<DishesInfo.Menus> dishes) {
        this.dishes = dishes;
    }
}
