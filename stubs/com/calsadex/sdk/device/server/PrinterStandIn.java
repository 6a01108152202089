// Stand-in for the POS device service's printer binder (IPrinter, device type 2): keeps every printed receipt.
package com.calsadex.sdk.device.server;

import android.os.Bundle;

import com.calsadex.sdk.device.aidl.IPrinter;
import com.calsadex.sdk.device.aidl.IPrinterListener;
import com.calsadex.sdk.device.printer.Printer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects what the app adds (text, images, codes, feeds, cuts) into the receipt being built, and
 * prints it on start: the finished receipt goes to printed() and the listener hears 0. With no
 * paper the listener hears -1 and with a busy printer 6; the receipt is then not printed.
 */
public class PrinterStandIn extends IPrinter.Stub {

	/** PrinterImpl sends text as GBK bytes. */
	public static final String CHARSET = "gbk";

	public static class Receipt {
		public final String text;
		public final List<byte[]> images;

		public Receipt(String text, List<byte[]> images) {
			this.text = text;
			this.images = images;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private static final List<Receipt> printed = Collections.synchronizedList(new ArrayList<Receipt>());
	private static volatile boolean noPaper;
	private static volatile boolean busy;

	public static List<Receipt> printed() {
		return printed;
	}

	public static void setNoPaper(boolean noPaper) {
		PrinterStandIn.noPaper = noPaper;
	}

	public static void setBusy(boolean busy) {
		PrinterStandIn.busy = busy;
	}

	public boolean opened;
	private StringBuilder text = new StringBuilder();
	private List<byte[]> images = new ArrayList<byte[]>();

	@Override
	public int open() {
		opened = true;
		return 0;
	}

	@Override
	public int close() {
		opened = false;
		return 0;
	}

	@Override
	public int queryStatus() {
		if (noPaper) {
			return Printer.STATUS_NO_PAPER;
		}
		if (busy) {
			return Printer.STATUS_BUSY;
		}
		return Printer.STATUS_OK;
	}

	@Override
	public synchronized int setConfig2(Bundle config) {
		return 0;
	}

	@Override
	public synchronized int addStr(byte[] str, int lineSpace, int bold) {
		try {
			addLine(new String(str, CHARSET));
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	/**
	 * PrinterImpl.addImg(Bitmap) sends the path of the image file it wrote; other callers send the
	 * image bytes themselves.
	 */
	@Override
	public synchronized int addImg(byte[] img) {
		byte[] data = img;
		File file = new File(new String(img));
		if (file.isFile()) {
			try {
				data = Files.readAllBytes(file.toPath());
			} catch (IOException e) {
				return -1;
			}
		}
		images.add(data);
		addLine("[image " + images.size() + "]");
		return 0;
	}

	@Override
	public synchronized int addBarCode(String value) {
		addLine("[barcode " + value + "]");
		return 0;
	}

	@Override
	public synchronized int addQrCode(String value) {
		addLine("[qrcode " + value + "]");
		return 0;
	}

	@Override
	public synchronized int addGoPaper(int unit, int count) {
		// a pixel feed shows as one blank line
		int lines = unit == Printer.Unit.LINE ? count : 1;
		for (int i = 0; i < lines; i++) {
			text.append('\n');
		}
		return 0;
	}

	@Override
	public synchronized int addCutPaper() {
		addLine("[cut]");
		return 0;
	}

	/**
	 * Raw printer commands print at once as their own receipt; -17 means no paper.
	 */
	@Override
	public int printData(byte[] data) {
		if (noPaper) {
			return -17;
		}
		try {
			printed.add(new Receipt(new String(data, CHARSET), new ArrayList<byte[]>()));
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	@Override
	public int start(IPrinterListener listener) {
		Receipt receipt;
		synchronized (this) {
			receipt = new Receipt(text.toString(), images);
			text = new StringBuilder();
			images = new ArrayList<byte[]>();
		}
		int notice;
		if (noPaper) {
			notice = -1;
		} else if (busy) {
			notice = Printer.STATUS_BUSY;
		} else {
			printed.add(receipt);
			notice = 0;
		}
		if (listener != null) {
			try {
				listener.PrinterNotify(notice);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	private void addLine(String line) {
		text.append(line);
		if (!line.endsWith("\n")) {
			text.append('\n');
		}
	}
}
