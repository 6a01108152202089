/*
 * Another WccPrinter implementation whose two printM overloads have empty bodies and do nothing.
 */
package com.milatec.android.utils.print;

import org.json.JSONObject;

public class WangPosPrinter implements WccPrinter {
	@Override
	public void printM(String mPrintTxt) {

	}

	@Override
	public void printM(String mPrintTxt, JSONObject jsonObject) {

	}
}
