// Stand-in for the cashbox SDK's IFetchCardInfoCallback: the app-side card read listener.
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface IFetchCardInfoCallback {
    void onFetchCardInfoSuccess(String cardInfo);

    void onFetchCardInfoFail(ErrorMsg errorMsg);
}
