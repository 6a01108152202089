/*
 * Callback that hands a money amount, as text, to its implementer.
 */
package com.milatec.android.consts;

public interface QuickPayMoneyClickListener {
	void getMoney(String money);
}
