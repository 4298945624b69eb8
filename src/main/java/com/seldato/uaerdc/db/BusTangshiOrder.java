package com.seldato.uaerdc.db;

/**
 * One row of the dine-in cart kept on the device: how many of a dish were picked at a business.
 * "menuId" holds the id of the dish's menu type, "dishesId" the dish's own id.
 */
public class BusTangshiOrder {
    private Long id;
    private int busId;
    private int menuId;
    private int dishesId;
    private int dishesNumber;

    /** A null id lets the database number the row. */
    public BusTangshiOrder(Long id, int busId, int menuId, int dishesId, int dishesNumber) {
        this.id = id;
        this.busId = busId;
        this.menuId = menuId;
        this.dishesId = dishesId;
        this.dishesNumber = dishesNumber;
    }

    public Long getId() {
        return id;
    }

    public int getBusId() {
        return busId;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getDishesId() {
        return dishesId;
    }

    public int getDishesNumber() {
        return dishesNumber;
    }
}
