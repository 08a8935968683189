/*
 * CountryModel extended with sortLetters and a StringTriple search token.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.utils.StringTriple;

public class CountrySortModel extends CountryModel {

    public String sortLetters; //显示数据拼音的首字母
    /**
     * Created eagerly, so it is non-null until reassigned.
     */
    public StringTriple sortToken = new StringTriple(); //搜索关键字

    public CountrySortModel(String name,String official,String sortKey) {
        super(name, official,sortKey);
    }

}
