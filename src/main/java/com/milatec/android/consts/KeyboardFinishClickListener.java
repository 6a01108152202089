/*
 * Single-method callback taking no arguments and returning nothing; implementers supply the
 * action.
 */
package com.milatec.android.consts;

public interface KeyboardFinishClickListener {
	void keyboardFinishClickListener();
}
