/*
 * A dialog fragment with no title bar that shows a title, one or two lines of text and a single
 * confirm button. Callers build it through newInstance, which keeps at most one instance in the
 * static customDialog and dismisses the previous one if it is attached. onCreate reads the
 * arguments that newInstance stored into fields, and onCreateView binds those fields to the
 * inflated views. Button taps go to the ButtonCallBack, or simply dismiss when the confirm button
 * has no callback.
 */
package com.milatec.android.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.StringUtils;

public class NormalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and loadArguments reads back.
     */
    public static String CONTENT_ONE = "content_one";
    public static String CONTENT_TWO = "content_two";
    public static String TITLE = "title";
    public static String SHOW_DEL_BTN = "show_del_btn";

    /**
     * Most recent dialog made by newInstance, shared by every caller through this static field.
     */
    public static NormalDialog customDialog;
    public String contentOne;
    public String contentTwo;
    public String title;

    public ButtonCallBack callBack;

    public Button deleteButton, cancelButton;

    public TextView titleText, infoText, carText;

    public int TIME = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the dialog fragment adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.dialog_new_pay, container,
                false);

        titleText = (TextView) view.findViewById(R.id.title_tv);
        carText = (TextView) view.findViewById(R.id.car_tv);
        infoText = (TextView) view.findViewById(R.id.info_tv);
        deleteButton = (Button) view.findViewById(R.id.del_btn);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        // These calls need the views found just above, and bindViews also needs the fields that
        // onCreate already filled from the arguments.
        bindViews();
        setupButtons();
        setOnclick();
        // Consumes only the back key's down event, so dismiss runs once per press; every other key
        // returns false and keeps the dialog's normal handling.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // Cancelable lets back or an outside touch cancel the dialog; STYLE_NO_TITLE with theme 0
        // drops the title bar and keeps the default theme.
        this.setCancelable(true);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    public static NormalDialog newInstance(String title, String contentOne,
            String contentTwo, boolean showCancelBtn, ButtonCallBack buttonCallBack) {
        // An earlier dialog still held by a FragmentManager is dismissed before it is replaced; an
        // unattached one is just dropped. A new fragment is created on every call.
        if (customDialog == null) {
            customDialog = new NormalDialog();
        } else {
            if (customDialog.getFragmentManager() != null) {
                customDialog.dismiss();
            }
            customDialog = new NormalDialog();
        }

        Bundle args = new Bundle();

        args.putString(TITLE, title);
        args.putString(CONTENT_ONE, contentOne);
        args.putString(CONTENT_TWO, contentTwo);
        args.putBoolean(SHOW_DEL_BTN, showCancelBtn);
        customDialog.setArguments(args);
        // The callback is kept only in this field, not in the arguments. A fragment the system
        // recreates therefore has callBack null, and its confirm button falls back to dismiss.
        customDialog.callBack = buttonCallBack;
        return customDialog;
    }

    public final void setOnclick() {
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Leaves only one visible button: the delete button is hidden, and the cancel button gets the
     * green color and a fixed label.
     */
    public final void setupButtons() {
        deleteButton.setVisibility(View.GONE);
        cancelButton.setTextColor(getResources().getColor(R.color.new_green_main));
        cancelButton.setText("确定");
    }

    public final void bindViews() {
        titleText.setText(title);
        carText.setText(contentOne);
        // When strIsEmtry reports the second line as empty, its view is hidden so the layout
        // collapses it instead of leaving a blank line.
        if (!StringUtils.strIsEmtry(contentTwo)) {
            infoText.setText(contentTwo);
        } else {
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * getArguments is only filled by setArguments, so this depends on the instance coming from
     * newInstance.
     */
    public final void loadArguments() {
        title = getArguments().getString(TITLE);
        contentOne = getArguments().getString(CONTENT_ONE);
        contentTwo = getArguments().getString(CONTENT_TWO);
        // read but not used
        getArguments().getBoolean(SHOW_DEL_BTN);
    }

    @Override
    public void onClick(View v) {
        // Delete taps go to setPrintOnclick; confirm taps go to setCancelOnclick, or to dismiss
        // when there is no callback. The confirm case falls through into the empty default.
        switch (v.getId()) {
            case R.id.del_btn:
                callBack.setPrintOnclick(this);
                break;
            case R.id.cancel_btn:
                if (callBack != null) {
                    callBack.setCancelOnclick(this);
                } else {
                    dismiss();
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared by identity, so destroying an older, replaced dialog leaves the newer one
        // registered.
        if (customDialog == this) {
            customDialog = null;
        }
    }

}
