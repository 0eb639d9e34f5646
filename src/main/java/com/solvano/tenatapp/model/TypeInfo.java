/*
 * Pairs a type name with a Boolean chosen flag; the only constructor sets both, and setters can
 * change them later.
 */
package com.solvano.tenatapp.model;

public class TypeInfo {
    private String typename;
    /**
     * A Boolean object, so it can be null, and unboxing a null value throws NullPointerException.
     */
    private Boolean ischoose;

    public TypeInfo(String typename, Boolean ischoose) {
        this.typename = typename;
        this.ischoose = ischoose;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public Boolean getIschoose() {
        return ischoose;
    }

    public void setIschoose(Boolean ischoose) {
        this.ischoose = ischoose;
    }
}
