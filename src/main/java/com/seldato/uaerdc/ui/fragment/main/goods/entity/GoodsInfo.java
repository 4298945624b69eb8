/*
 * Holds a shop's goods in two serializable shapes: Menus for one item and ListMenuTypes for a kind
 * of goods that owns a list of Menus. Both carry a selectNumber that the code sets as the user
 * chooses, next to the fields describing the goods. The classes are plain holders with no logic;
 * some fields can only be set, others also read.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A shop's goods as the shop screens keep them. Menus and ListMenuTypes are inner classes (made
 * with {@code new GoodsInfo().new Menus()}), so this class is Serializable too.
 */
public class GoodsInfo implements Serializable {

    /** A goods item, with the number the user has chosen; unit 0-3 picks the weight's unit. */
    public class Menus implements Serializable {
        /**
         * Item id; the code does not check for duplicates across the lists.
         */
        private int id;
        /**
         * Id of the shop the item belongs to.
         */
        private int businessId;
        private String name;
        private String info;
        private String menuIcon;
        /**
         * Price as a double, so sums of prices can carry binary rounding.
         */
        private double price;
        /**
         * Set only here; this class gives no way to read it back.
         */
        private int count;
        private String createTime;
        /**
         * Upper limit read through getMaxCount; nothing in this class enforces it against
         * selectNumber.
         */
        private int maxCount;
        /**
         * Lower limit, set only; nothing in this class compares it with selectNumber.
         */
        private int minCount;
        /**
         * Count sold, as given, readable for display.
         */
        private int soldCount;
        /**
         * Status and type are plain ints with no meaning fixed by this class.
         */
        private int status;
        private int type;
        /**
         * Links the item to a kind by id; typeName can be set but not read here.
         */
        private int typeId;
        private String typeName;
        /**
         * Weight is kept as text, so any arithmetic on it needs a parse first.
         */
        private String weight;
        private int unit;
        private String address;
        /**
         * How many of this item the user has chosen, starting at 0. NewGoodsInfo's item has no
         * such field, so it is filled on this side, not from that reply.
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

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getSelectNumber() {
            return selectNumber;
        }

        public void setSelectNumber(int selectNumber) {
            this.selectNumber = selectNumber;
        }
    }

    /** A kind of goods with its items. */
    public class ListMenuTypes implements Serializable {
        /**
         * Kind id, readable; businessId, status, priority, type and createaTime below can only be
         * set.
         */
        private int id;
        private int businessId;
        private String name;
        private int status;
        private int priority;
        private int type;
        /**
         * Named as in NewGoodsInfo.ListMenuTypesBean, so values can be copied field for field.
         */
        private String createaTime;
        /**
         * The kind's items; null until setMenus is called, so readers must check it.
         */
        private List<Menus> menus;
        /**
         * Chosen count for the whole kind, kept apart from the items' own counts; this class does
         * not sum them.
         */
        private int selectNumber;
        /**
         * Whether this kind is the one picked, false by default.
         */
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
