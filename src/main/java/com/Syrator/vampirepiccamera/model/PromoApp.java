/*
 * Carries a package name and a link that Gson reads from the JSON keys "packageName" and "link";
 * either field stays null when its key is absent.
 */
package com.Syrator.vampirepiccamera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoApp  implements Serializable {

    @Expose
    @SerializedName("packageName")
    public String packageName;

    @Expose
    @SerializedName("link")
    public String link;

    public String getPackageName() {
        return packageName;
    }
    public String getLink() {
        return link;
    }
}
