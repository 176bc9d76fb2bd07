/*
 * Holds an order's status history for the track screen: its id, status, type and a list of
 * operation rows, each a string map. Nothing in the class assigns the fields, so unset ones read
 * as null or 0.
 */
package com.fenridex.laiba.bean;

import java.util.List;
import java.util.Map;

/**
 * 订单跟踪实体类
 */
public class XiadanTrack {

    // 订单号
    private String orderId;
    // 订单状态
    private int status;
    // 订单类型
    private String type;
    // 操作记录（title、time、remark、status）
    private List<Map<String, String>> operateList;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public List<Map<String, String>> getOperateList() {
        return operateList;
    }
}
