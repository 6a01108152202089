// Stand-in for the cashbox SDK's IAuthCallback: the app-side auth result listener.
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface IAuthCallback {
    void onAuthSuccess();

    void onAuthFail(ErrorMsg errorMsg);
}
