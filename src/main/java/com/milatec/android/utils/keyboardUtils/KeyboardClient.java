package com.milatec.android.utils.keyboardUtils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.milatec.android.consts.KeyboardFinishClickListener;
import com.milatec.android.consts.QuickPayMoneyClickListener;

/**
 * 页面底部常驻的自定义键盘（BkjfKeyboard），代替系统输入法。
 * The keyboard follows the focused EditText of the window; only EditTexts with a tag (see
 * NumberInputType) get it. Shortcut keys report their amount to QuickPayMoneyClickListener, the
 * done key calls KeyboardFinishClickListener and the hide key dismisses the keyboard.
 */
public class KeyboardClient {

	public Window window;
	public BkjfKeyboard keyboard;
	public QuickPayMoneyClickListener quickPayMoneyClickListener;
	public KeyboardFinishClickListener keyboardFinishClickListener;
	private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener =
			new ViewTreeObserver.OnGlobalFocusChangeListener() {
				@Override
				public void onGlobalFocusChanged(View oldFocus, View newFocus) {
					if (newFocus instanceof EditText && newFocus.getTag() != null) {
						keyboard.display((EditText) newFocus);
					}
				}
			};

	public static KeyboardClient newKeyboard(Window window) {
		return new KeyboardClient(window);
	}

	public KeyboardClient(Window window) {
		this.window = window;
		LinearLayout container = new LinearLayout(window.getContext());
		keyboard = new BkjfKeyboard(window, container, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		keyboard.setOnKeyboardActionListener(new OnActionListener() {
			@Override
			public void onAction(KeyboardAction action) {
				switch (action) {
					case ACTION_HIDE:
						keyboard.dismiss();
						break;
					case ACTION_100:
						onMoney("100");
						break;
					case ACTION_200:
						onMoney("200");
						break;
					case ACTION_300:
						onMoney("300");
						break;
					case ACTION_400:
						onMoney("400");
						break;
					default:
						break;
				}
			}

			@Override
			public void onEnter(String text) {
				if (keyboardFinishClickListener != null) {
					keyboardFinishClickListener.keyboardFinishClickListener();
				}
			}
		});
	}

	public final void onMoney(String money) {
		if (quickPayMoneyClickListener != null) {
			quickPayMoneyClickListener.getMoney(money);
		}
	}

	/**
	 * 显示键盘。The popup needs the window to be attached, so it is shown from a post on the decor
	 * view: for the focused EditText, or else the first tagged EditText, which then takes focus.
	 * Later focus changes switch the keyboard to the new field. The system input method stays
	 * hidden.
	 */
	public void showKeyboard() {
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final View decorView = window.getDecorView();
		ViewTreeObserver observer = decorView.getViewTreeObserver();
		observer.removeOnGlobalFocusChangeListener(focusListener);
		observer.addOnGlobalFocusChangeListener(focusListener);
		decorView.post(new Runnable() {
			@Override
			public void run() {
				EditText first = findTaggedEditText(decorView);
				EditText editText;
				View focus = window.getCurrentFocus();
				if (focus instanceof EditText && focus.getTag() != null) {
					editText = (EditText) focus;
				} else {
					editText = first;
					if (editText != null) {
						editText.requestFocus();
					}
				}
				if (editText != null) {
					keyboard.display(editText);
				}
			}
		});
	}

	/**
	 * First EditText with a tag under view, depth first. Every EditText on the way stops opening
	 * the system input method on focus.
	 */
	public final EditText findTaggedEditText(View view) {
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setShowSoftInputOnFocus(false);
			return editText.getTag() != null ? editText : null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			EditText found = null;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText child = findTaggedEditText(group.getChildAt(i));
				if (found == null) {
					found = child;
				}
			}
			return found;
		}
		return null;
	}

	public void setShortcutInput(String keyFlag, boolean show) {
		keyboard.setShortcutInput(keyFlag, show);
	}

	public void setQuickPayMoneyClickListener(QuickPayMoneyClickListener listener) {
		quickPayMoneyClickListener = listener;
	}

	public void setKeyboardFinishClickListener(KeyboardFinishClickListener listener) {
		keyboardFinishClickListener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		keyboard.setOnDismissListener(listener);
	}
}
