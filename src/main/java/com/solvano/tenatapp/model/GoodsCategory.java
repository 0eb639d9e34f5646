/*
 * Serializable node of the goods category tree: each category holds its own number and name plus
 * the number of its parent, so the tree is expressed by linking fatherNo to another entry's
 * categoryNo. No field is checked.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 商品类目
 */
public class GoodsCategory implements Serializable {
    private String categoryNo;    //类目编号
    private String categoryName;    //类目名称
    /**
     * Links a child to its parent's categoryNo; this class does not fix what a top-level category
     * holds here.
     */
    private String fatherNo;    //上级类目编号
    /**
     * level, leafNode and enabled are primitive ints that default to 0 when unset; their encodings
     * and ranges are not defined in this class.
     */
    private int level;    //层级
    private int leafNode;    //是否叶子节点
    private int enabled;    //是否启用

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFatherNo() {
        return fatherNo;
    }

    public void setFatherNo(String fatherNo) {
        this.fatherNo = fatherNo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLeafNode() {
        return leafNode;
    }

    public void setLeafNode(int leafNode) {
        this.leafNode = leafNode;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
