package com.solvano.tenatapp.tool.response;

import java.io.Serializable;

/**
 * 分页查询条件：begin为起始行，rows为每页行数
 * Base of the models that double as list criteria. The type parameter names the subclass.
 */
public class QueryModel<T> implements Serializable {
    private int begin;    //起始行
    private int rows;    //每页行数

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
