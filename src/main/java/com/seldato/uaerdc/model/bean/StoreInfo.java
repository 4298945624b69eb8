/*
 * Models business replies: StoreInfo holds a result string, a page count, one BusinessUser and a
 * list of them. BusinessUser is Serializable, which Temp relies on when it carries a business into
 * a Bundle, and it can nest another BusinessUser in busUser, so a list entry can be a link record
 * whose canteen sits one level down. selectNumber is the only value with a setter and the only one
 * app code can change.
 */
package com.seldato.uaerdc.model.bean;

import java.io.Serializable;
import java.util.List;

/** A reply about businesses: one business, or a page of them, with a result code. */
public class StoreInfo {
    private String result;
    private int totalPage;
    private BusinessUser businesssUser;
    private List<BusinessUser> businessUsers;

    public String getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public BusinessUser getBusinesssUser() {
        return businesssUser;
    }

    public List<BusinessUser> getBusinessUsers() {
        return businessUsers;
    }

    /**
     * Returns the same list as getBusinessUsers; both read the businessUsers field.
     */
    public List<BusinessUser> getbusinessUsers() {
        return businessUsers;
    }

    /**
     * A business (canteen or shop). In a user's list of canteens each entry is the user's link to a
     * canteen: businessId, isDefaultBusiness and the canteen itself in busUser.
     */
    public static class BusinessUser implements Serializable {
        private int id;
        private int type;
        private String name;
        private String address;
        private String businessInfoAddress;
        private String businessLicense;
        private String phoneManager;
        private String phoneNumber;
        /**
         * stars_level is a float, and the end times for breakfast, lunch and supper are kept as
         * Strings, so comparing them with a clock needs parsing first.
         */
        private float stars_level;
        private String breakfastTimeEnd;
        private String lunchTimeEnd;
        private String supperTimeEnd;
        private int deparmentStat;
        private int width;
        private int height;
        private int isDefaultBusiness;
        private int businessId;
        /**
         * Self-typed, so serializing an entry also writes the nested one; a chain goes only as
         * deep as it was filled.
         */
        private BusinessUser busUser;
        private int selectNumber;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getBusinessInfoAddress() {
            return businessInfoAddress;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getPhoneManager() {
            return phoneManager;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public float getStars_level() {
            return stars_level;
        }

        public String getBreakfastTimeEnd() {
            return breakfastTimeEnd;
        }

        public String getLunchTimeEnd() {
            return lunchTimeEnd;
        }

        public String getSupperTimeEnd() {
            return supperTimeEnd;
        }

        public int getDeparmentStat() {
            return deparmentStat;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getIsDefaultBusiness() {
            return isDefaultBusiness;
        }

        public int getBusinessId() {
            return businessId;
        }

        public BusinessUser getBusUser() {
            return busUser;
        }

        public int getSelectNumber() {
            return selectNumber;
        }

        /**
         * Changes only this object in memory; a copy made through a Bundle keeps the number it had
         * when it was written.
         */
        public void setSelectNumber(int selectNumber) {
            this.selectNumber = selectNumber;
        }
    }
}
