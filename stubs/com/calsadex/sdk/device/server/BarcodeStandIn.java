// Stand-in for the POS device service's barcode scanner binder (IBarcode, device type 18): reads the codes a run hands it.
package com.calsadex.sdk.device.server;

import android.os.Bundle;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * No scan head here: BarcodeStandIn.scan(code) holds a code in front of it, and the next scan of
 * the opened scanner reads it (each code once). A scan waits up to its timeout for a code and
 * reads 0 bytes when none came or it was cancelled; a scanner not opened reads -1.
 */
public class BarcodeStandIn extends IBarcode.Stub {

	private static final BlockingQueue<String> codes = new LinkedBlockingQueue<String>();

	public static void scan(String code) {
		codes.add(code);
	}

	public volatile boolean opened;
	private volatile Thread scanning;

	@Override
	public int barcode_open() {
		opened = true;
		return 0;
	}

	@Override
	public int barcode_close() {
		opened = false;
		return 0;
	}

	@Override
	public int barcode_get_status() {
		return opened ? 0 : -1;
	}

	@Override
	public int barcode_scan(byte[] data, int timeout) {
		if (!opened) {
			return -1;
		}
		scanning = Thread.currentThread();
		String code;
		try {
			code = codes.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			code = null;
		} finally {
			scanning = null;
		}
		if (code == null) {
			return 0;
		}
		byte[] bytes = code.getBytes(StandardCharsets.US_ASCII);
		int length = Math.min(bytes.length, data.length);
		System.arraycopy(bytes, 0, data, 0, length);
		return length;
	}

	@Override
	public int barcode_cancle() {
		Thread waiting = scanning;
		if (waiting != null) {
			waiting.interrupt();
		}
		return 0;
	}

	/** Scanning by code type is not offered by this scanner. */
	@Override
	public int barcode_scan_by_type(Bundle config, int timeout, IBarcodeListener listener) {
		return -1;
	}

	@Override
	public int barcode_cancle_by_type() {
		return -1;
	}
}
