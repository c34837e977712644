/*
 * Gson model that carries the single code string read from the JSON field code.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

public class CodeEntity {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
