/*
 * Holds a canteen menu in memory. ListMenuTypes groups dishes (Menus) under a kind, and both
 * classes carry a selectNumber and a mutable set of fields that callers fill through setters.
 * Nothing here computes one object's fields from another's: a kind's selectNumber, its dishes'
 * selectNumbers and its isSelect flag are set separately. Callers must keep them in step. Every
 * field, including the chosen numbers, is written when an object is serialized.
 */
package com.seldato.uaerdc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A canteen's menu as the ordering screens keep it. Menus and ListMenuTypes are inner classes
 * (made with {@code new DishesInfo().new Menus()}), so this class is Serializable too.
 */
public class DishesInfo implements Serializable {

    /** A dish, with the number the user has chosen. */
    public class Menus implements Serializable {
        /**
         * The dish's own id, which callers match dishes by.
         */
        private int id;
        private int businessId;
        private String name;
        private String info;
        private String menuIcon;
        /**
         * Kept as a double. Totals built from it follow double arithmetic.
         */
        private double price;
        private int count;
        /**
         * Kept as the raw text and never parsed here.
         */
        private String createTime;
        private int maxCount;
        private int minCount;
        private int soldCount;
        private int status;
        private int type;
        private int typeId;
        private String typeName;
        /**
         * Starts at 0. The setter does not check it against maxCount or minCount, so any limits
         * are up to callers.
         */
        private int selectNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setMinCount(int minCount) {
            this.minCount = minCount;
        }

        public int getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(int soldCount) {
            this.soldCount = soldCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getSelectNumber() {
            return selectNumber;
        }

        public void setSelectNumber(int selectNumber) {
            this.selectNumber = selectNumber;
        }
    }

    /** A kind of dish (a menu section) with its dishes. */
    public class ListMenuTypes implements Serializable {
        private int id;
        private int businessId;
        private String name;
        private int status;
        private int priority;
        private int type;
        /**
         * Kept as raw text, spelled as the setter names it.
         */
        private String createaTime;
        /**
         * Null until setMenus is called. The list is stored as given, not copied.
         */
        private List<Menus> menus;
        /**
         * Not derived from the dishes' own selectNumbers; whoever changes a dish's number must
         * update this too.
         */
        private int selectNumber;
        /**
         * Starts false. Nothing here stops several kinds from being set at once, so callers clear
         * the others.
         */
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCreateaTime(String createaTime) {
            this.createaTime = createaTime;
        }

        public List<Menus> getMenus() {
            return menus;
        }

        public void setMenus(List<Menus> menus) {
            this.menus = menus;
        }

        public int getSelectNumber() {
            return selectNumber;
        }

        public void setSelectNumber(int selectNumber) {
            this.selectNumber = selectNumber;
        }

        /** Whether this kind is the one highlighted in the list of kinds. */
        public boolean isSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
