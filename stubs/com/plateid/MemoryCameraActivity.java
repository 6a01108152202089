// Stand-in for the plate SDK's MemoryCameraActivity (its own plate camera screen): there is no camera here, the screen only says so.
package com.plateid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MemoryCameraActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MemoryCameraActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("No camera");
        setContentView(view);
    }
}
