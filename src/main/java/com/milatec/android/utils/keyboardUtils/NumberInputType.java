/*
 * Tag strings read from an EditText by BkjfKeyboard; "number" and "idNumber" map to
 * NumberKeyboardView.
 */
package com.milatec.android.utils.keyboardUtils;

public class NumberInputType {
    public static final String INPUT_TYPE_NUMBER = "number";
    public static final String INPUT_TYPE_DIGITAL = "digital";
    public static final String INPUT_TYPE_TELEPHONE = "telephone";
    public static final String INPUT_TYPE_ID_NUMBER = "idNumber";

}
