/*
 * Empty placeholder: its constructor and title click handler do nothing.
 */
package com.milatec.android.ui.login;

import android.content.Context;

public class ClickActionBar
{

	public ClickActionBar(Context context)
	{
		
		
	}

	public void  OnTitileClick()
	{
	}

}
