/*
 * Printing contract for text alone or text with an accompanying JSON object.
 */
package com.milatec.android.utils.print;

import org.json.JSONObject;

public interface WccPrinter {
	void printM(String mPrintTxt);

	void printM(String mPrintTxt, JSONObject jsonObject);
}
