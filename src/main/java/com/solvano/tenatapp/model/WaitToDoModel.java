/*
 * One row of a to-do list: a label and a number, built either empty or from both values at once.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 待办列表的一行：名称和数量，由WaitToDo的计数生成
 */
public class WaitToDoModel implements Serializable {
    private String name;    //名称
    /**
     * Primitive int, so the no-argument constructor leaves it 0.
     */
    private int count;    //数量

    public WaitToDoModel() {
    }

    public WaitToDoModel(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
