package com.solvano.tenatapp.enuminfo;

/**
 * 发货方式
 * index is the position of the mode in the dispatch-mode spinner of DispatchBillInfoActivity.
 */
public enum DispatchModelEnums {

    default_logistics("default_logistics",0,"系统打单"),
    alone_logistics("alone_logistics",1,"自行联系快递"),
    no_logistics("no_logistics",2,"无需物流")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 下拉框中的位置
     */
    private int index;
    /**
     * 名称
     */
    private String name;

    DispatchModelEnums(String value, int index, String name) {
        this.value = value;
        this.index = index;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
