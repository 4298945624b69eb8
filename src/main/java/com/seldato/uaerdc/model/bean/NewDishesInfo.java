/*
 * Carries the menu reply three levels deep: a result string and a list of kinds, each kind holding
 * relations, and each relation wrapping one dish in MenusBean together with that dish's count
 * limits and sales. To reach a dish's price from the top, go getListMenuTypes, then
 * getMenuTypeRelations, then getMenus, then getPrice. Every class here has getters only, so the
 * values stay as they were when the object was built.
 */
package com.seldato.uaerdc.model.bean;

import java.util.List;

/** The reply of the canteen menu request: the kinds of dishes, each with its dishes. */
public class NewDishesInfo {
    private String result;
    private List<ListMenuTypesBean> listMenuTypes;

    public String getResult() {
        return result;
    }

    public List<ListMenuTypesBean> getListMenuTypes() {
        return listMenuTypes;
    }

    /**
     * One kind of dish; priority and type are plain ints passed through, and nothing in this class
     * sorts the kinds by them, so the list keeps the order it arrived in.
     */
    public static class ListMenuTypesBean {
        private int id;
        private String name;
        private int status;
        private int businessId;
        /**
         * A String, unlike the Date used for times in MessageInfo and OrderInfo, so any date
         * handling needs its own parsing.
         */
        private String createaTime;
        private int priority;
        private int type;
        private List<MenuTypeRelationsBean> menuTypeRelations;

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

        public List<MenuTypeRelationsBean> getMenuTypeRelations() {
            return menuTypeRelations;
        }

        /** A dish on this menu, with the day's limits and sales. */
        public static class MenuTypeRelationsBean {
            /**
             * maxCount, minCount and soldCount sit on the relation rather than on MenusBean, so
             * read them from here, not from the dish.
             */
            private int maxCount;
            private int minCount;
            private int soldCount;
            private MenusBean menus;

            public int getMaxCount() {
                return maxCount;
            }

            public int getMinCount() {
                return minCount;
            }

            public int getSoldCount() {
                return soldCount;
            }

            public MenusBean getMenus() {
                return menus;
            }

            /**
             * The dish itself; its count field is separate from the relation's limits and sales
             * counts above.
             */
            public static class MenusBean {
                private int id;
                private String name;
                private int businessId;
                private int count;
                private String createTime;
                private String info;
                private String menuIcon;
                private double price;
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

                public String getMenuIcon() {
                    return menuIcon;
                }

                public double getPrice() {
                    return price;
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
}
