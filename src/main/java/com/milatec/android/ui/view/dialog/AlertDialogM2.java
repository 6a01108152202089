/*
 * Builds a dialog in code, with no layout file. The Builder only stores texts and listeners until
 * create() turns them into a vertical LinearLayout of a title row, the messages and a button row,
 * and sets it as the content of a new AlertDialogM2. Each button comes from newButton, which links
 * its click to its listener together with the DialogInterface constant for its place. create()
 * reads the fields only while building, so setters called afterwards do not change a dialog
 * already made.
 */
package com.milatec.android.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;

/**
 * Dialog with a title (and an optional button beside it), two messages and up to two buttons
 * below. A part whose text is null is left out. The buttons do not close the dialog by
 * themselves: each listener decides, e.g. with dialog.cancel().
 */
public class AlertDialogM2 extends Dialog {

	public AlertDialogM2(Context context) {
		super(context);
	}

	public static class Builder {
		public Context context;
		public String title;
		public String message1;
		public String message2;
		public String titleButtonText;
		public String negativeButtonText;
		public String positiveButtonText;
		public DialogInterface.OnClickListener titleButtonListener;
		public DialogInterface.OnClickListener negativeButtonListener;
		public DialogInterface.OnClickListener positiveButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage1(String message1) {
			this.message1 = message1;
			return this;
		}

		public Builder setMessage2(String message2) {
			this.message2 = message2;
			return this;
		}

		/**
		 * The button in the title row; its listener gets DialogInterface.BUTTON_NEUTRAL.
		 */
		public Builder setTitleButton(String text, DialogInterface.OnClickListener listener) {
			this.titleButtonText = text;
			this.titleButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public Dialog create() {
			final AlertDialogM2 dialog = new AlertDialogM2(context);
			// Requested before setContentView, because a window feature must be set before content
			// is added; it removes the system title bar, so only the title row below shows.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 16dp in pixels, e.g. 32 at density 2.0. Half of it spaces each message from the view
			// above, and all of it spaces the button row.
			int padding = dip2px(16);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			layout.setPadding(padding, padding, padding, padding);

			// 标题行：标题 + 标题按钮
			LinearLayout titleRow = new LinearLayout(context);
			titleRow.setOrientation(LinearLayout.HORIZONTAL);
			titleRow.setGravity(Gravity.CENTER_VERTICAL);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setTextColor(context.getResources().getColor(R.color.black));
			// Width 0 with weight 1 gives the title all the room the title button leaves, which
			// pushes the button to the right edge. The row is added even when title is null, so it
			// then shows as an empty line.
			titleRow.addView(titleView, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			if (titleButtonText != null) {
				titleRow.addView(newButton(dialog, titleButtonText, titleButtonListener,
						DialogInterface.BUTTON_NEUTRAL), new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			layout.addView(titleRow);

			if (message1 != null) {
				TextView message1View = new TextView(context);
				message1View.setText(message1);
				message1View.setTextSize(16);
				message1View.setTextColor(context.getResources().getColor(R.color.green_main));
				message1View.setPadding(0, padding / 2, 0, 0);
				layout.addView(message1View);
			}
			if (message2 != null) {
				TextView message2View = new TextView(context);
				message2View.setText(message2);
				message2View.setTextSize(15);
				message2View.setTextColor(context.getResources().getColor(R.color.black));
				message2View.setPadding(0, padding / 2, 0, 0);
				layout.addView(message2View);
			}

			// 底部按钮：左取消，右确定
			if (negativeButtonText != null || positiveButtonText != null) {
				LinearLayout buttonRow = new LinearLayout(context);
				buttonRow.setOrientation(LinearLayout.HORIZONTAL);
				buttonRow.setPadding(0, padding, 0, 0);
				if (negativeButtonText != null) {
					// Each button gets width 0 and weight 1, so two buttons split the row evenly
					// and a single one takes the whole width.
					buttonRow.addView(newButton(dialog, negativeButtonText, negativeButtonListener,
							DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
				if (positiveButtonText != null) {
					buttonRow.addView(newButton(dialog, positiveButtonText, positiveButtonListener,
							DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
				layout.addView(buttonRow);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A button without a listener only closes the dialog.
		 */
		public final Button newButton(final Dialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener receives the dialog and which, so one listener can serve
						// several buttons and tell them apart.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}

		public final int dip2px(float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15dp at density 1.5
			// is 22.5, plus 0.5 is 23.0, which casts to 23.
			return (int) (dpValue * scale + 0.5f);
		}
	}
}
