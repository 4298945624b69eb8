package com.seldato.uaerdc.model.bean;

/** A line of the cart: a dish's name and price, how many are chosen, and its place in the dish list. */
public class SelectDishes {
    private String name;
    private double price;
    private int selectNumber;
    private int position;

    public SelectDishes(String name, double price, int selectNumber, int position) {
        this.name = name;
        this.price = price;
        this.selectNumber = selectNumber;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public int getPosition() {
        return position;
    }
}
