/*
 * Displays a connection-failure page. Construction inflates a layout holding a refresh button and
 * two text lines into this layout and stores them in public fields. Callers then set each text,
 * show or hide each part, and attach the refresh handler through the setters, all of which act on
 * those fields.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milatec.android.R;

public class WCCNetWorkConnectFail extends RelativeLayout {

   public ImageButton refreshButton;

   public TextView failText1;

   public TextView failText2;

   public WCCNetWorkConnectFail(Context context) {
       this(context, null);
   }

   public WCCNetWorkConnectFail(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
   }

   /**
    * The shorter constructors pass a null AttributeSet and a zero defStyleAttr down to here, so
    * every path inflates the same layout.
    */
   public WCCNetWorkConnectFail(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       initView(context);
   }

   public final void initView(Context context) {
       LayoutInflater.from(context).inflate(R.layout.load_fail_page, this);
       refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
       failText1 = (TextView) findViewById(R.id.fail_tv1);
       failText2 = (TextView) findViewById(R.id.fail_tv2);
   }

    public void setTextViewOneText(String textViewOneText){
        failText1.setText(textViewOneText);
    }

    public void setTextViewTwoText(String textViewTwoText){
        failText2.setText(textViewTwoText);
    }

    /**
     * true shows the line, while false sets GONE so it takes no space. The other two visibility
     * setters work the same way.
     */
    public void setTextViewOneVisibility(boolean type){
        if (type == true) {
            failText1.setVisibility(View.VISIBLE);
        }else{
            failText1.setVisibility(View.GONE);
        }
    }

    public void setTextViewTwoVisibility(boolean type){
        if (type == true) {
            failText2.setVisibility(View.VISIBLE);
        }else{
            failText2.setVisibility(View.GONE);
        }
    }

    public void setTBtnVisibility(boolean type){
        if (type == true) {
            refreshButton.setVisibility(View.VISIBLE);
        }else{
            refreshButton.setVisibility(View.GONE);
        }
    }

    /**
     * Taps on the refresh button go to this listener, which replaces any listener set before.
     */
    public void setImageButtonOnclick(View.OnClickListener imageButtonOnclick){
        refreshButton.setOnClickListener(imageButtonOnclick);
    }

}
