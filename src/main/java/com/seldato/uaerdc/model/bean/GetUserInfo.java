/*
 * Holds the parsed reply: the result string and the user. Five User fields (pay password,
 * isAvoidPay, asset, address and address id) have setters and can be changed after parsing. The
 * rest can only be read.
 */
package com.seldato.uaerdc.model.bean;

/** The reply of /user/findForPhone: a result code and the user. */
public class GetUserInfo {
    private String result;
    /**
     * Stays null unless the reply filled it, so callers check the result before using it.
     */
    private User user;

    public String getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String userName;
        private String phone;
        private String userIcon;
        /**
         * Only stored and returned; nothing here checks or transforms it.
         */
        private String payPassword;
        private int isAvoidPay;
        /**
         * A float, so amounts carry about seven significant digits.
         */
        private float totalAsset;
        private int totalIntergral;
        private int userCouponNumber;
        private int drawPrizeCount;
        private String address;
        /**
         * A separate int alongside the address text. The two setters do not update each other.
         */
        private int addressId;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        public int getIsAvoidPay() {
            return isAvoidPay;
        }

        public void setIsAvoidPay(int isAvoidPay) {
            this.isAvoidPay = isAvoidPay;
        }

        public float getTotalAsset() {
            return totalAsset;
        }

        public void setTotalAsset(float totalAsset) {
            this.totalAsset = totalAsset;
        }

        public int getTotalIntergral() {
            return totalIntergral;
        }

        public int getUserCouponNumber() {
            return userCouponNumber;
        }

        public int getDrawPrizeCount() {
            return drawPrizeCount;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }
    }
}
