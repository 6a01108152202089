/*
 * Keeps the entries in items and the chosen index in selectedIndex, and shows the chosen entry as
 * this view's own text. init, run from the three-argument constructor that the other two chain to,
 * builds a single ListPopupWindow anchored to this view. A tap shows that popup. A pick from it
 * updates selectedIndex and the text, closes the popup and only then calls the listener.
 * attachDataSource gives the popup a new adapter over the list and resets the index to 0.
 */
package com.milatec.android.ui.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner drawn as a TextView: it shows the selected entry, and a tap opens the list of entries
 * below it. Picking one shows it and reports it to the OnItemSelectedListener. Attaching data
 * selects the first entry without reporting it.
 */
public class NiceSpinner extends TextView {
    public List<String> items = new ArrayList<String>();
    public int selectedIndex = 0;
    public ListPopupWindow popupWindow;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setClickable(true);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        // Modal, so a touch outside closes the popup and does not reach the views underneath.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                setText(items.get(position));
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without entries the popup would open empty, so the tap does nothing.
                if (!items.isEmpty()) {
                    popupWindow.show();
                }
            }
        });
    }

    public void attachDataSource(List<String> dataset) {
        // items and the new adapter share this one list object, so the position from a click
        // indexes the same entries the popup shows.
        items = dataset;
        popupWindow.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, items));
        // Reset without calling the listener. An empty list leaves the previous text on screen.
        selectedIndex = 0;
        if (!items.isEmpty()) {
            setText(items.get(0));
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
