/*
 * Builds the whole keyboard in code as one horizontal row of three weighted columns: the shortcut
 * keys (weight 1, hidden at first), a 3×4 number grid (weight 3) and the hide/done column (weight
 * 1). Every key is a Button from key(). No field is bound to the keyboard, because insertText,
 * deleteText and the done key look up the window's current focus at click time. The constructor
 * must finish buildView before any setter runs, since those setters act on views that buildView
 * creates.
 */
package com.milatec.android.utils.keyboardUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milatec.android.R;
import com.milatec.android.utils.DensityUtils;

/**
 * 数字键盘：0-9、小数点、退格，右侧为收起与确定键，左侧可显示 100/200/300/400 快捷金额键。
 * Digits go into the EditText that has focus in the window; the decimal point only into fields
 * whose input type allows decimals. Hide, delete and the shortcut keys are reported through
 * onAction, the done key through onEnter with the field's text.
 */
public class NumberKeyboardView implements IKeyboardView {

	private static final int KEY_BG = Color.WHITE;
	/**
	 * This grey is applied by setBtnDoneBackground, while buildView starts the done key green.
	 */
	private static final int DONE_BG_DEFAULT = 0xFFBDBDBD;

	public Window window;
	public Context context;
	public OnActionListener listener;
	public String keyFlag;
	public LinearLayout rootView;
	public LinearLayout shortcutLayout;
	public Button doneButton;

	public NumberKeyboardView(Window window) {
		this.window = window;
		this.context = window.getContext();
		// buildView also assigns shortcutLayout and doneButton, which the setters below use.
		rootView = buildView();
	}

	@Override
	public View getKeyboardView() {
		return rootView;
	}

	@Override
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 确定键的文字，null 时为 "确定"
	 */
	@Override
	public void setActionLabel(CharSequence label) {
		// A null label falls back to the default text, so the key is never left blank.
		doneButton.setText(label == null ? "确定" : label);
	}

	@Override
	public void setKeyFlag(String keyFlag) {
		this.keyFlag = keyFlag;
	}

	/**
	 * 确定键默认（灰色）背景
	 */
	public void setBtnDoneBackground() {
		doneButton.setBackgroundColor(DONE_BG_DEFAULT);
	}

	/**
	 * 确定键可确定（绿色）背景
	 */
	public void setSureBtnDoneBackground() {
		doneButton.setBackgroundColor(ContextCompat.getColor(context, R.color.green_main));
	}

	/**
	 * 是否显示快捷金额键
	 */
	public void setShortcutInput(boolean show) {
		shortcutLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private LinearLayout buildView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(0xFFE0E0E0);
		// The same 1 dp is used as root padding and key margin, so the grey root background shows
		// as thin lines between the white keys.
		int gap = DensityUtils.dpToPx(1);
		root.setPadding(gap, gap, gap, gap);

		shortcutLayout = column(1);
		shortcutLayout.addView(key("100", new ActionClick(KeyboardAction.ACTION_100)), weightParams());
		shortcutLayout.addView(key("200", new ActionClick(KeyboardAction.ACTION_200)), weightParams());
		shortcutLayout.addView(key("300", new ActionClick(KeyboardAction.ACTION_300)), weightParams());
		shortcutLayout.addView(key("400", new ActionClick(KeyboardAction.ACTION_400)), weightParams());
		// While this column is GONE its weight takes no space, so the grid gets 3/4 of the width.
		// Once it is shown the split becomes 1/5, 3/5 and 1/5.
		shortcutLayout.setVisibility(View.GONE);
		// The column's own params are passed so the weight set in column() stays in force.
		root.addView(shortcutLayout, shortcutLayout.getLayoutParams());

		LinearLayout numbers = column(3);
		String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "删除"}};
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(LinearLayout.HORIZONTAL);
			// label is final so that each anonymous listener captures the label of its own key.
			for (final String label : row) {
				View.OnClickListener click;
				if ("删除".equals(label)) {
					click = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteText();
						}
					};
				} else {
					click = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							insertText(label);
						}
					};
				}
				// Width 0 with weight 1 gives three equal keys per row, and the fixed 52 dp height
				// sets the height of the grid at four rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						DensityUtils.dpToPx(52), 1);
				params.setMargins(gap, gap, gap, gap);
				line.addView(key(label, click), params);
			}
			numbers.addView(line);
		}
		root.addView(numbers, numbers.getLayoutParams());

		LinearLayout actions = column(1);
		actions.addView(key("收起", new ActionClick(KeyboardAction.ACTION_HIDE)), weightParams());
		doneButton = key("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					EditText editText = getFocusedEditText();
					// With no focused EditText, onEnter still fires but receives an empty string.
					listener.onEnter(editText == null ? "" : editText.getText().toString());
				}
			}
		});
		doneButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams doneParams = weightParams();
		// Weight 3 against the hide key's 1 gives the done key 3/4 of the column's height.
		doneParams.weight = 3;
		actions.addView(doneButton, doneParams);
		// The done key starts green; setBtnDoneBackground switches it to grey.
		setSureBtnDoneBackground();
		root.addView(actions, actions.getLayoutParams());
		return root;
	}

	private LinearLayout column(int weight) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Width 0 lets the weight alone decide how wide the column is.
		column.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
				weight));
		return column;
	}

	private LinearLayout.LayoutParams weightParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		int gap = DensityUtils.dpToPx(1);
		params.setMargins(gap, gap, gap, gap);
		return params;
	}

	private Button key(String label, View.OnClickListener click) {
		Button button = new Button(context);
		button.setText(label);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(KEY_BG);
		button.setOnClickListener(click);
		return button;
	}

	/**
	 * The focused view of the window when it is an EditText, else null.
	 */
	public EditText getFocusedEditText() {
		View focus = window.getCurrentFocus();
		// This returns null both when nothing has focus and when the focused view is not an
		// EditText, and callers then leave the text alone.
		return focus instanceof EditText ? (EditText) focus : null;
	}

	public void insertText(String text) {
		EditText editText = getFocusedEditText();
		if (editText == null) {
			return;
		}
		// The decimal bit is tested in the input type. Example: a field typed only as
		// TYPE_CLASS_NUMBER ignores "." while digits still go in.
		if (".".equals(text) && (editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == 0) {
			return;
		}
		Editable editable = editText.getText();
		// The selection getters can return -1 when there is no cursor, so both values are clamped
		// to 0.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// min and max handle a selection dragged backwards: start 5 and end 2 replace 2..5. With
		// no selection, start equals end and the text is simply inserted at the cursor.
		editable.replace(Math.min(start, end), Math.max(start, end), text);
	}

	/**
	 * 删除选中内容或光标前一个字符
	 */
	public void deleteText() {
		EditText editText = getFocusedEditText();
		if (editText != null) {
			Editable editable = editText.getText();
			int start = Math.max(editText.getSelectionStart(), 0);
			int end = Math.max(editText.getSelectionEnd(), 0);
			// A selection is removed as a whole; otherwise only the character before the cursor
			// goes, so a cursor at 3 deletes 2..3, and a cursor at 0 deletes nothing.
			if (start != end) {
				editable.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				editable.delete(start - 1, start);
			}
		}
		// ACTION_DELETE is reported even when no field had focus or nothing was deleted.
		if (listener != null) {
			listener.onAction(KeyboardAction.ACTION_DELETE);
		}
	}

	/**
	 * Reports its action to the listener.
	 */
	public class ActionClick implements View.OnClickListener {
		public KeyboardAction action;

		public ActionClick(KeyboardAction action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAction(action);
			}
		}
	}
}
