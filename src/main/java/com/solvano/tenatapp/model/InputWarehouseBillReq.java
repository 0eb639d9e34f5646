/*
 * Bundles one InPutWarehouseBillIO header with a list of InPutWarehouseBillItemIO items as a
 * single request object; nothing here links the items to the header or checks that the list is
 * non-empty.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.util.List;

/**
 * 入库单表单表实体类
 */
public class InputWarehouseBillReq extends QueryModel<InputWarehouseBillReq> {
    private InPutWarehouseBillIO inPutWarehouseBillIO;
    private List<InPutWarehouseBillItemIO> inPutWarehouseBillItemIOList;

    public InPutWarehouseBillIO getInPutWarehouseBillIO() {
        return inPutWarehouseBillIO;
    }

    public void setInPutWarehouseBillIO(InPutWarehouseBillIO inPutWarehouseBillIO) {
        this.inPutWarehouseBillIO = inPutWarehouseBillIO;
    }

    public List<InPutWarehouseBillItemIO> getInPutWarehouseBillItemIOList() {
        return inPutWarehouseBillItemIOList;
    }

    /**
     * The given list is stored as is, so later changes to it show through the getter.
     */
    public void setInPutWarehouseBillItemIOList(List<InPutWarehouseBillItemIO> inPutWarehouseBillItemIOList) {
        this.inPutWarehouseBillItemIOList = inPutWarehouseBillItemIOList;
    }
}
