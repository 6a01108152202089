/*
 * Pairs a list position with its description text; isChanged starts false.
 */
package com.milatec.android.bean;

public class SlidingSelect {
	public int index;
	public String desc;
	public boolean isChanged;
	
	public SlidingSelect(int position, String desc) {
		index = position;
		this.desc = desc;
	}
}
