// Stand-in for the cashbox SDK's ITradeCallback: the app-side trade result listener.
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface ITradeCallback {
    void onTradeSuccess(ParcelableMap map);

    /**
     * Success with the customer's signature image.
     */
    void onTradeSuccessWithSign(ParcelableMap map, ParcelableBitmap bitmap);

    void onTradeFail(ErrorMsg errorMsg);
}
