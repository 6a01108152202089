/*
 * Hands out the CashboxManager, by callback or directly, and can be shut down.
 */
package com.torderel.cashbox.minisdk;

public interface ICashboxService {
    public void getCashboxManager(CashboxProxy.ManagerCallback callback);

    public CashboxManager getCashboxManager();

    public void destory();
}
