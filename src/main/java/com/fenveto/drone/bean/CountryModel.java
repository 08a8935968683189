/*
 * Holds one country entry: display name, number, sort key and an optional Drawable. The
 * constructor also derives a compact copy of the number.
 */
package com.fenveto.drone.bean;

import android.graphics.drawable.Drawable;

public class CountryModel {

    public String countryName;
    public String countryNumber;
    public String simpleCountryNumber;
    public Drawable contactPhoto;

    public String countrySortKey;

    public CountryModel(String name,String official,String sortKey) {
        countryName = name;
        countryNumber = official;
        countrySortKey = sortKey;
        if (null != official) {
            // Removes hyphens and whitespace, so "+1 -234" becomes "+1234"; when official is null,
            // simpleCountryNumber stays null.
            simpleCountryNumber = official.replaceAll("\\-|\\s", "");
        }
    }

}
