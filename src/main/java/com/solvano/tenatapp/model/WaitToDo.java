/*
 * Gathers counts of pending work in one Serializable object: purchase orders, offline sales,
 * inbound bills, tenant customers, incoming and outgoing cash flows, and two kinds of returns. The
 * outbound-bill figures are not a single int but a nested object holding sell, sell-off and edit
 * counts. That nested object can therefore be null, while every int count defaults to 0.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

public class WaitToDo implements Serializable{


    //待处理采购单数量
    private int purchaseOrderCount;
    //待处理销售单数量
    private int sellOfflineCount;
    //待处理入库单数量
    private int inputWarehouseCount;
    //待处理出库单数量
    private OutWarehouseBillStatisticsRespBean outWarehouseBillStatisticsResp;
    //待处理用户数量
    private int tenantCustomerCount;
    //待处理收款数量
    private int inCashFlowCount;
    //待处理打款数量
    private int outCashFlowCount;
    //待处理退货数量
    private int sellOffReturnsCount;
    //待处理供应商退货数量
    private int purchaseReturnsCount;

    /**
     * All counts are primitive ints, so an unfilled value reads as 0 and cannot be told apart from
     * a real zero.
     */
    public int getSellOffReturnsCount() {
        return sellOffReturnsCount;
    }

    public void setSellOffReturnsCount(int sellOffReturnsCount) {
        this.sellOffReturnsCount = sellOffReturnsCount;
    }

    public int getPurchaseReturnsCount() {
        return purchaseReturnsCount;
    }

    public void setPurchaseReturnsCount(int purchaseReturnsCount) {
        this.purchaseReturnsCount = purchaseReturnsCount;
    }

    /**
     * Returns null until the setter is called, so callers must check it before reading its counts.
     */
    public OutWarehouseBillStatisticsRespBean getOutWarehouseBillStatisticsResp() {
        return outWarehouseBillStatisticsResp;
    }

    public void setOutWarehouseBillStatisticsResp(OutWarehouseBillStatisticsRespBean outWarehouseBillStatisticsResp) {
        this.outWarehouseBillStatisticsResp = outWarehouseBillStatisticsResp;
    }

    public int getTenantCustomerCount() {
        return tenantCustomerCount;
    }

    public void setTenantCustomerCount(int tenantCustomerCount) {
        this.tenantCustomerCount = tenantCustomerCount;
    }

    public int getOutCashFlowCount() {
        return outCashFlowCount;
    }

    public void setOutCashFlowCount(int outCashFlowCount) {
        this.outCashFlowCount = outCashFlowCount;
    }

    public int getInCashFlowCount() {
        return inCashFlowCount;
    }

    public void setInCashFlowCount(int inCashFlowCount) {
        this.inCashFlowCount = inCashFlowCount;
    }

    public int getPurchaseOrderCount() {
        return purchaseOrderCount;
    }

    public void setPurchaseOrderCount(int purchaseOrderCount) {
        this.purchaseOrderCount = purchaseOrderCount;
    }

    public int getSellOfflineCount() {
        return sellOfflineCount;
    }

    public void setSellOfflineCount(int sellOfflineCount) {
        this.sellOfflineCount = sellOfflineCount;
    }

    public int getInputWarehouseCount() {
        return inputWarehouseCount;
    }

    public void setInputWarehouseCount(int inputWarehouseCount) {
        this.inputWarehouseCount = inputWarehouseCount;
    }


    /**
     * A static nested class, so it can be created without a WaitToDo instance. It must stay
     * Serializable because WaitToDo holds it in a non-transient field, and serializing a WaitToDo
     * with a non-null value would otherwise throw NotSerializableException.
     */
    public static class OutWarehouseBillStatisticsRespBean implements Serializable{

        /**
         * sellCount and sellOffCount are separate ints, and neither is derived from the other or
         * from editCount.
         */
        private int sellCount;
        private int sellOffCount;
        //出库单待处理编辑数量
        private int editCount;

        public int getSellCount() {
            return sellCount;
        }

        public void setSellCount(int sellCount) {
            this.sellCount = sellCount;
        }

        public int getSellOffCount() {
            return sellOffCount;
        }

        public void setSellOffCount(int sellOffCount) {
            this.sellOffCount = sellOffCount;
        }

        public int getEditCount() {
            return editCount;
        }

        public void setEditCount(int editCount) {
            this.editCount = editCount;
        }
    }

}
