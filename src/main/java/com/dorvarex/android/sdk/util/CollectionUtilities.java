/*
 * Size helpers for raw ArrayLists that count a null list as empty, so countGreaterThanZero(null)
 * is false.
 */
package com.dorvarex.android.sdk.util;

import java.util.ArrayList;

public class CollectionUtilities {

	static public boolean countGreaterThanZero(ArrayList collection){
		return (CollectionUtilities.countOf(collection) > 0);
	}
	
	static public int countOf(ArrayList collection){
		if (null == collection){
			return 0;
		}
		return collection.size();
	}

}
