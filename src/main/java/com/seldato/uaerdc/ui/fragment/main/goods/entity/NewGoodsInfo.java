/*
 * Maps the shop goods reply: a result string and a list of kinds, each with its items. The class
 * has only getters, so nothing here sets its fields; they keep Java defaults (0, 0.0, null) unless
 * written directly, such as by a field-based JSON mapper.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.entity;

import java.util.List;

/** The reply of the shop goods request: the kinds of goods, each with its items. */
public class NewGoodsInfo {
    /**
     * The reply's status text; this class does not test it.
     */
    private String result;
    /**
     * Null when the reply has no such list, so callers check it before looping.
     */
    private List<ListMenuTypesBean> listMenuTypes;

    public String getResult() {
        return result;
    }

    public List<ListMenuTypesBean> getListMenuTypes() {
        return listMenuTypes;
    }

    /**
     * Static nested, unlike GoodsInfo's inner classes, so it can be built without an outer
     * instance.
     */
    public static class ListMenuTypesBean {
        private int id;
        private String name;
        private int status;
        private int businessId;
        private String createaTime;
        private int priority;
        private int type;
        /**
         * The kind's items; null when absent from the reply.
         */
        private List<MenusBean> menus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getCreateaTime() {
            return createaTime;
        }

        public int getPriority() {
            return priority;
        }

        public int getType() {
            return type;
        }

        public List<MenusBean> getMenus() {
            return menus;
        }

        /**
         * Has the same item fields as GoodsInfo.Menus, but no selectNumber, typeId or typeName, so
         * those must be filled after copying.
         */
        public static class MenusBean {
            private int id;
            private String name;
            private int businessId;
            private int count;
            private String createTime;
            private String info;
            private int maxCount;
            private String menuIcon;
            private int minCount;
            private String weight;
            private int unit;
            private String address;
            /**
             * Price as a double, carried into GoodsInfo.Menus unchanged by type.
             */
            private double price;
            private int soldCount;
            private int status;
            private int type;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getBusinessId() {
                return businessId;
            }

            public int getCount() {
                return count;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getInfo() {
                return info;
            }

            public int getMaxCount() {
                return maxCount;
            }

            public String getMenuIcon() {
                return menuIcon;
            }

            public int getMinCount() {
                return minCount;
            }

            public String getWeight() {
                return weight;
            }

            public int getUnit() {
                return unit;
            }

            public String getAddress() {
                return address;
            }

            public double getPrice() {
                return price;
            }

            public int getSoldCount() {
                return soldCount;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }
        }
    }
}
