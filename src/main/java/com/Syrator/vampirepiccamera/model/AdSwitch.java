/*
 * Wraps a single flag that Gson maps to the JSON key "ad"; it can be read and changed through the
 * public field or the getter and setter.
 */
package com.Syrator.vampirepiccamera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdSwitch implements Serializable {

    @Expose
    @SerializedName("ad")
    public boolean adEnabled;

    public AdSwitch(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public boolean getAdEnabled() {
        return adEnabled;
    }

}
