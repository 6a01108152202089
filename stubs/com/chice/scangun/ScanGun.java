// Stand-in for the ScanGun helper (a barcode gun typing as a keyboard): tells whether a key event looks like scanner input.
package com.chice.scangun;

import android.view.KeyEvent;

public class ScanGun {

    /**
     * A scan gun types the code's characters and ends with Enter, so a key press that carries a
     * character, or Enter, may be part of a scan.
     */
    public boolean isMaybeScanning(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        return keyCode == KeyEvent.KEYCODE_ENTER || event.getUnicodeChar() != 0;
    }
}
