// Stand-in for the device SDK's card.MagneticStripeCardListener.
package com.calsadex.sdk.device.card;

public interface MagneticStripeCardListener {
	/**
	 * Result of listenForCard, delivered on the main thread.
	 */
	public void onNotify(int result);
}
