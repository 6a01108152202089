/*
 * Builds a progress dialog with an optional text message whose loading icon spins while it is on
 * screen. Builder collects the message, and create() inflates comp_progress into an
 * AlertDialogProgress styled DialogProgress; the two constructors only pass through to Dialog.
 */
package com.milatec.android.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.milatec.android.R;

public class AlertDialogProgress extends Dialog {
	public AlertDialogProgress(Context context, int theme) {
		super(context, theme);
	}

	public AlertDialogProgress(Context context) {
		super(context);
	}

	public static class Builder {
		public Context context;
		public String message;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The message is only stored here and applied in create(); a null message leaves the
		 * layout's own text in place.
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public AlertDialogProgress create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AlertDialogProgress dialog = new AlertDialogProgress(context, R.style.DialogProgress);
			View layout = inflater.inflate(R.layout.comp_progress, null);

			// 加载图标无限旋转
			View roll_circle = layout.findViewById(R.id.iv_loading);
			// One full turn every 500 ms at constant speed, repeated without end; it starts here
			// at creation, before the dialog is shown.
			final ObjectAnimator animator = ObjectAnimator.ofFloat(roll_circle, "rotation", 0.0F, 360.0F);
			animator.setDuration(500);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
			// Stop the rotation while the dialog is off screen and resume it when shown again.
			layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// After a detach the animator is cancelled, so a new attach starts it again;
					// the check skips a second start while it still runs from creation.
					if (!animator.isStarted()) {
						animator.start();
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					animator.cancel();
				}
			});

			// set the message
			if (message != null) {
				((TextView) layout.findViewById(R.id.textView1)).setText(message);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
