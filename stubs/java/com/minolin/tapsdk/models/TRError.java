// Stand-in for the MinoLin SDK's TRError: an error code and its description.
package com.minolin.tapsdk.models;

public class TRError {

    private final Integer code;
    private final String description;

    public TRError(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
