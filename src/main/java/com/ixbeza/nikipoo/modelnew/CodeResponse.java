/*
 * Gson wrapper that reads the JSON key AuthorizationModel into its response field, null when
 * absent.
 */
package com.ixbeza.nikipoo.modelnew;

import com.google.gson.annotations.SerializedName;

public class CodeResponse {
    @SerializedName("AuthorizationModel")
    private AuthorizationModel response;

    public AuthorizationModel getResponse() {
        return response;
    }

    public void setResponse(AuthorizationModel response) {
        this.response = response;
    }
}
