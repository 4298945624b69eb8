package com.seldato.uaerdc.model.bean;

/** One line of an order as sent to the backend: a dish or goods item, its kind and how many. */
public class MenuNodeBean {
    private int count;
    private int menuId;
    private int menuTypeId;

    public void setCount(int count) {
        this.count = count;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuTypeId(int menuTypeId) {
        this.menuTypeId = menuTypeId;
    }
}
