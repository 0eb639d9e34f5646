/*
 * Wraps a list of InputEvent entries, stored and returned by reference and null until set.
 */
package com.solvano.tenatapp.model;

import java.util.List;

public class InputWareEvent {
    private List<InputEvent> inputitemlist;

    public List<InputEvent> getInputitemlist() {
        return inputitemlist;
    }

    public void setInputitemlist(List<InputEvent> inputitemlist) {
        this.inputitemlist = inputitemlist;
    }
}
