/*
 * Serializable wrapper around a string list; serialization succeeds only if the held list is
 * itself serializable.
 */
package com.fenveto.drone.utils;

import java.io.Serializable;
import java.util.List;

public class StringListHolder implements Serializable {



    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }


}
