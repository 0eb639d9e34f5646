/*
 * Reports the result of a dispatch-bill status change as a failure count and a list of failure
 * entries.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 修改发货单状态的结果：失败数和失败原因
 */
public class DispatchError implements Serializable {
    /**
     * Set on its own. Nothing here keeps it equal to the size of errorList.
     */
    private int errorCount;    //失败数
    private List<FailModel> errorList;    //失败列表

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public List<FailModel> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<FailModel> errorList) {
        this.errorList = errorList;
    }
}
