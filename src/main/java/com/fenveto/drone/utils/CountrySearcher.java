/*
 * Filters a list of country entries by a typed key and derives an index letter from a string. A
 * key that starts with a digit, '+' or '/' is treated as a dial code and must match an entry's
 * number exactly (or its name exactly). Any other key is matched case-insensitively as a substring
 * of the name, the sort key and both spelling tokens. Results keep the input list's order and hold
 * each entry at most once.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.bean.CountrySortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrySearcher {

    CharacterParser pinyinHelper = CharacterParser.getInstance();
    String chineseRegex = "[\\u4E00-\\u9FA5]+";

    /**
     * Returns null for null or blank input, otherwise the upper-cased first character of the
     * trimmed string if it is A-Z, else "#"; for example " brazil" gives "B" and "1abc" gives "#".
     */
    public String getSortLetter(String filterString) {
        String letter = null;
        if (filterString!=null && !"".equals(filterString.trim())) {
        	letter = filterString.trim().substring(0,1).toUpperCase(Locale.CHINESE);
            if (letter.matches("[A-Z]")) {
                letter = letter.toUpperCase(Locale.CHINESE);
            }else{
            	letter = "#";
            }
        }
        return letter;
    }

    public List<CountrySortModel> searchCountries(String key, List<CountrySortModel> list){
        List<CountrySortModel> result = new ArrayList<CountrySortModel>();
        // The key must not be null; "+86" or "86" take the dial-code branch, while "china" takes
        // the text branch.
        boolean number = key.matches("^([0-9]|[/+]).*");
        if(number){
            // dial codes are compared without dashes or whitespace
            String digits = key.replaceAll("\\-|\\s", "");
            for(CountrySortModel m : list){
                // Entries missing either a name or a number are skipped in both branches.
                if(m.countryName!=null && m.countryNumber!=null){
                    // Matching is whole-value equality, so a partial code never matches a longer
                    // one.
                    if(m.simpleCountryNumber.equals(digits) || m.countryName.equals(key)){
                        if(!result.contains(m)){
                            result.add(m);
                        }
                    }
                }
            }
        }else{
            for(CountrySortModel m : list){
                if(m.countryNumber!=null && m.countryName!=null){
                    // The key keeps its spaces while the sort key loses them, so a key containing
                    // a space can only match the other three fields; sortToken must be non-null
                    // here.
                    if(m.countryName.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE)) ||
                            m.countrySortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(key.toLowerCase(Locale.CHINESE)) ||
                            m.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE)) ||
                            m.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE))){
                        if(!result.contains(m)){
                            result.add(m);
                        }
                    }
                }
            }
        }
        return result;
    }

}
