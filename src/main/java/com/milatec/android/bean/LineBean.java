/*
 * Plain holder for one row of up to four text cells, plus integer styles for the rules above and
 * below it, all set only through the constructor.
 */
package com.milatec.android.bean;

public class LineBean {
	public String first;
	public String second;
	public String third;
	public String fourth;
	
	public int topLine;//0无线 1单实线 2双实线
	public int bottomLine;//0无线 1单实线 2双实线
	
	public LineBean(String first, String second, String third, String fourth, int topLine, int bottomLine) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.topLine = topLine;
		this.bottomLine = bottomLine;
	}
}
