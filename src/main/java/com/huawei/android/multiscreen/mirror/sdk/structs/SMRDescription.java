/*
 * Holds an integer ID paired with a free-text description. Both are stored as given and can be
 * replaced through setters, with no checks on either value.
 */
package com.huawei.android.multiscreen.mirror.sdk.structs;

public class SMRDescription {
    private String mDescription;

    private int mID;

    public SMRDescription(int id, String description) {
        mID = id;
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getID() {
        return mID;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setID(int id) {
        mID = id;
    }
}
