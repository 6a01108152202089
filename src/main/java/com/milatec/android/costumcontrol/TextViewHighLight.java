/*
 * Colours chosen substrings of a TextView by wrapping them in HTML font tags and rendering the
 * result with Html.fromHtml. highlightText applies both the fixed strings in highlightTexts and
 * the capture groups of highlightPattern. The add, set and pattern setters call it with the view's
 * current text or the new text. With highlighting disabled, it renders the text unchanged.
 */
package com.milatec.android.costumcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milatec.android.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewHighLight extends TextView {

	public boolean enableHighLight = false;
	public int highlightColor;
	public ArrayList<CharSequence> highlightTexts = new ArrayList<CharSequence>();
	public Pattern highlightPattern;

	public TextViewHighLight(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public TextViewHighLight(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public TextViewHighLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public final void initAttributes(final Context context, final AttributeSet attrs) {
		// Attributes are read by position in the R.styleable.TextViewHighLight array: index 0 is
		// the enable flag, 1 the colour (default green_main) and 2 an initial string to highlight.
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewHighLight);
		highlightColor = tArray.getColor(1, getResources().getColor(R.color.green_main));
		// The flag is read before the initial string is added, because adding renders at once and
		// must already see it.
		enableHighLight = tArray.getBoolean(0, false);
		String hightLight = tArray.getString(2);
		if (hightLight != null && hightLight.length() > 0)
			addHightLightText(hightLight);
		tArray.recycle();

		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setEnableHightLight(boolean enableHightLight) {
		this.enableHighLight = enableHightLight;
	}

	public void setText(CharSequence text, CharSequence... hightlightStrArr) {
		setText(text);
		setHightLightText(hightlightStrArr);
	}

	/**
	 * Re-renders the current text: getText() yields plain characters, so earlier tags are dropped
	 * and every entry in the list is applied again.
	 */
	public void addHightLightText(CharSequence... hightlightStrArr) {
		for (CharSequence cs : hightlightStrArr) {
			highlightTexts.add(cs);
		}
		highlightText("");
	}

	public void setHightLightText(CharSequence... hightlightStrArr) {
		highlightTexts.clear();
		this.addHightLightText(hightlightStrArr);
	}

	/**
	 * Does not re-render; colours already shown stay until the next highlightText call.
	 */
	public void clearHightLightText() {
		highlightTexts.clear();
	}

	/**
	 * The pattern is kept for later renders; an invalid one makes Pattern.compile throw
	 * PatternSyntaxException.
	 */
	public void setTextHighLightRE(String text, String patern) {
		setText(text);
		highlightPattern = Pattern.compile(patern);
		highlightText(text);
	}

	public void setHighLightColor(int color) {
		this.highlightColor = color;
	}

	/**
	 * 对指定文字加上颜色标签
	 * 
	 * @param source
	 *            源文字
	 * @return 加上HTML标签的文字
	 */
	public final String highlightText(String source) {
		// A null or empty source means the view's current text, which is what adding entries
		// relies on.
		if (source == null || source.length() == 0)
			source = getText().toString();
		if (enableHighLight) {
			if (highlightTexts != null && highlightTexts.size() > 0) {
				// All entries are replaced in one pass over the text, so no entry is looked for
				// inside the tags that another added; where two start at one place, the earlier
				// entry wins.
				StringBuilder entries = new StringBuilder();
				for (CharSequence s : highlightTexts)
					entries.append(entries.length() > 0 ? "|" : "").append(Pattern.quote(s.toString()));
				Matcher em = Pattern.compile(entries.toString()).matcher(source);
				StringBuffer tagged = new StringBuffer();
				while (em.find())
					em.appendReplacement(tagged, Matcher.quoteReplacement(wrapWithColor(em.group())));
				source = em.appendTail(tagged).toString();
			}

			if (highlightPattern != null) {
				// Only the first match is used, and only its capturing groups, so a pattern
				// without groups colours nothing. Each group's text is coloured wherever it
				// occurs; a group that took no part in the match is skipped.
				Matcher m = highlightPattern.matcher(source);
				if (m.find()) {
					for (int i = 1; i <= m.groupCount(); i++) {
						String matStr = m.group(i);
						if (matStr != null)
							source = source.replace(matStr, wrapWithColor(matStr));
					}
				}
			}
		}
		setText(Html.fromHtml(source));
		return source;
	}

	/**
	 * The colour int is written in decimal, e.g. 0xFF00FF00 becomes -16711936.
	 */
	public final String wrapWithColor(CharSequence str) {
		return "<font color='" + highlightColor + "'>" + str + "</font>";
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}

}
