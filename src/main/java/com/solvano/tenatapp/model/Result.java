/*
 * Exposes a package-private ProvinceModel list through a getter only; nothing here assigns it, so
 * it stays null.
 */
package com.solvano.tenatapp.model;

import java.util.List;

public class Result {
    List<ProvinceModel> result;

    public Result() {

    }

    public List<ProvinceModel> getResult() {
        return result;
    }

}
