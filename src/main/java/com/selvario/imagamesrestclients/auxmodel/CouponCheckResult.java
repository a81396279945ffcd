/*
 * Holds the outcome of checking a coupon: its id and category, whether it has been exchanged or
 * has expired, and the coupon itself. Every field starts null. The flags are Boolean objects, so a
 * null flag means the value was never set, and unboxing it to boolean throws.
 */
package com.selvario.imagamesrestclients.auxmodel;

import es.bellalia.citius.hmb.model.Coupon;

public class CouponCheckResult {
    private String couponId;
    private String couponCategory;
    private Boolean isExchanged;
    private Boolean isExpired;
    private Coupon coupon;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public void setCouponCategory(String couponCategory) {
        this.couponCategory = couponCategory;
    }

    public Boolean getIsExchanged() {
        return isExchanged;
    }

    public void setIsExchanged(Boolean isExchanged) {
        this.isExchanged = isExchanged;
    }

    public Boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(Boolean isExpired) {
        this.isExpired = isExpired;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
