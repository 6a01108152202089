/*
 * Inflates an item layout with a label and an image into this LinearLayout and keeps the three
 * child views in an ItemComponent. With XML attributes, the label is set from "text" when
 * non-empty and the image from index 0 of the mainItem styleable, with a default drawable. Click
 * listeners are forwarded to the inner layout.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.utils.AttrsUtils;

public class MainItem extends LinearLayout {

	public ItemComponent component;
	public Context context;

	public MainItem(Context context ) {
		super(context);
		this.initView(context);
	}

	public MainItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
		this.applyAttrs(context, attrs);
	}

	public MainItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
		this.applyAttrs(context, attrs);
	}

	/**
	 * Reads the context field rather than c, so initView must run first to set it.
	 */
	public final void applyAttrs (Context c, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.mainItem);
		// 设置文字
		String text = AttrsUtils.getAttrsString(this.context, attrs, "text");

		if (text != null && text.length() > 0) {
			// An empty or missing text keeps the label from the inflated layout.
			this.setText(text);
		}
		// 设置图片，默认为 main_record_item
		int imageID = a.getResourceId(0, R.drawable.main_record_item);

		this.setImage(imageID);

		a.recycle();
	}
	public final void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root lets setUserInterfaceComponent find the children below.
		inflater.inflate(R.layout.ll_main_item, this);
		component = new ItemComponent();
		this.setUserInterfaceComponent(component);

	}

	private void setUserInterfaceComponent(ItemComponent uComponent) {
		uComponent.layout = (LinearLayout) findViewById(R.id.ll_main_item);
		uComponent.textView = (TextView) findViewById(R.id.ll_main_item_txt);
		uComponent.imageView = (ImageView) findViewById(R.id.ll_main_item_img);

	}

	public void setText(String status) {
		component.textView.setText(status);
	}

	public void setImage(int resID) {
		component.imageView.setImageResource(resID);
	}
	
	/**
	 * The listener is registered on the inner layout found by id, not on this view.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		component.layout.setOnClickListener(l);
	}

	public class ItemComponent{

		public LinearLayout layout;
		public TextView textView;
		public ImageView imageView;
	}
}
