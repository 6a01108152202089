// Stand-in for the cashbox service lookup (the connection to the cashbox app's ICashboxManager service), renamed away in the SDK.
package unnamed;

import android.content.Context;

import com.torderel.cashbox.minisdk.CashboxManager;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.ICashboxService;

/**
 * Each getService is one connection to the cashbox, handing out a CashboxManager over it until it
 * is destroyed. The cashbox itself is one device for the whole process.
 */
public class CashboxServiceLocator {

    public static final CashboxStandIn cashbox = new CashboxStandIn();

    public static ICashboxService getService(final Context context) {
        return new ICashboxService() {
            public CashboxManager manager = new CashboxManager(context, cashbox);

            @Override
            public void getCashboxManager(CashboxProxy.ManagerCallback callback) {
                if (manager != null) {
                    callback.onCashboxManagerReady(manager);
                } else {
                    callback.onCashboxManagerError();
                }
            }

            @Override
            public CashboxManager getCashboxManager() {
                return manager;
            }

            @Override
            public void destory() {
                manager = null;
            }
        };
    }
}
