/*
 * Orders country entries by sortLetters: equal letters give 0, "@" goes before everything and "#"
 * goes after everything. Any other pair uses String.compareTo, so "A" before "B".
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.bean.CountrySortModel;

import java.util.Comparator;

public class CountrySortComparator implements Comparator<CountrySortModel> {

	@Override
	public int compare(CountrySortModel o1, CountrySortModel o2) {
		return this.compareSortLetters(o1, o2);
	}

	
    public int compareSortLetters(CountrySortModel o1,CountrySortModel o2) {
    	if(o1.sortLetters.equals(o2.sortLetters)){
    		return 0;
    	}else if(o1.sortLetters.equals("@")|| o2.sortLetters.equals("#")){
    		return -1;
    	}else if(o1.sortLetters.equals("#")|| o2.sortLetters.equals("@")){
    		return 1;
    	}else{
    		return o1.sortLetters.compareTo(o2.sortLetters);
    	}
    }
}
