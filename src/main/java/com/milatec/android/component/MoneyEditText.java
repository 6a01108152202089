/*
 * An EditText whose three constructors only pass their arguments to the superclass; getMoneyText
 * returns the current text unchanged, with no parsing or checks.
 */
package com.milatec.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for an amount of money.
 */
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context) {
        super(context);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The amount as typed.
     */
    public String getMoneyText() {
        // An empty field gives an empty string.
        return getText().toString();
    }
}
