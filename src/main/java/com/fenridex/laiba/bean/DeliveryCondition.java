/*
 * Holds two lists of address strings, one for shops and one for dormitories, as a plain mutable
 * bean. The setters keep the caller's own list reference, so later changes to that list show
 * through the getters.
 */
package com.fenridex.laiba.bean;

import java.util.List;

/**
 * 送货条件
 */
public class DeliveryCondition {
    // 商店地址(列表)
    private List<String> shopAddressList;
    // 宿舍地址(列表)
    private List<String> dormitoryAddressList;

    public List<String> getShopAddressList() {
        return shopAddressList;
    }

    public void setShopAddressList(List<String> shopAddressList) {
        this.shopAddressList = shopAddressList;
    }

    public List<String> getDormitoryAddressList() {
        return dormitoryAddressList;
    }

    public void setDormitoryAddressList(List<String> dormitoryAddressList) {
        this.dormitoryAddressList = dormitoryAddressList;
    }
}
