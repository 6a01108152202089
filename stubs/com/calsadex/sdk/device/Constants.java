// Stand-in for the device SDK's device.Constants (the one constant the SDK reads).
package com.calsadex.sdk.device;

public class Constants {
	// A wait of -1 waits until the card comes; anything below it is not a valid timeout.
	public static final int WAIT_INFINITE = -1;
}
