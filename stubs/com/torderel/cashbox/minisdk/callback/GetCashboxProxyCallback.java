// Stand-in for the cashbox SDK's GetCashboxProxyCallback: result of CashboxProxy.getInstance(context, callback).
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.CashboxProxy;

public interface GetCashboxProxyCallback {
    void getCashboxProxySuccess(CashboxProxy proxy);

    void getCashboxProxyFail();
}
