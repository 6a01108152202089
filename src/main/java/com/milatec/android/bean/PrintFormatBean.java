package com.milatec.android.bean;

public class PrintFormatBean {

	public int lineSize = 30;

	public int row[] = new int[] { 1 };
	public int[] rowStyle;

	/**
	 * Default layout is one column of width 1, lineSize 30, centered.
	 */
	public PrintFormatBean() {
		row = new int[] { 1 };
		lineSize = 30;
		rowStyle = new int[] { RowStyle.MIDDLE };
	}

	/**
	 * 每行显示的词数，总数，
	 */
	public PrintFormatBean(int[] row) {
		// Stores the caller's array, not a copy, so later changes to it show here. A null array
		// throws NullPointerException.
		this.row = row;
		rowStyle = new int[row.length];
		for (int i = 0; i < row.length; i++) {
			// lineSize becomes the sum of the column widths, so {10, 10, 10} gives 30. An
			// empty array leaves it at 30 with no styles.
			lineSize = (i == 0 ? 0 : lineSize) + row[i];
			// The first column is LEFT and all the others RIGHT, so {10, 10, 10} gives {LEFT,
			// RIGHT, RIGHT}.
			if (i != 0) {
				rowStyle[i] = RowStyle.RIGHT;
			}else{
				rowStyle[i] = RowStyle.LEFT;
			}
		}
	}

	public int[] getRow() {
		return row;
	}

	public int getLineSize() {
		return lineSize;
	}

	public int[] getRowStyle() {
		return rowStyle;
	}

	/**
	 * Inner class holding only style constants: MIDDLE 1, LEFT 2, RIGHT 3.
	 */
	public class RowStyle {
		public static final int LEFT = 2;
		public static final int MIDDLE = 1;
		public static final int RIGHT = 3;
	}

}
