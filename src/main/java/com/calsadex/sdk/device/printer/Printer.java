package com.calsadex.sdk.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.aidl.IPrinterListener;

public abstract class Printer extends Device {
    /**
     * STATUS_UNKNOWN is -1 and STATUS_OK is 1, so a status of 0 means no paper. This differs from
     * the return codes of open, add and print, where 0 means success.
     */
    public final static int STATUS_UNKNOWN = -1;
	public final static int STATUS_NO_PAPER = 0;
	public final static int STATUS_OK = 1;
	public final static int STATUS_HARDERR = 2;
	public final static int STATUS_OVERHEAT = 3;
	public final static int STATUS_LOWVOL = 4;
	public final static int STATUS_PAPERJAM = 5;
	public final static int STATUS_BUSY = 6;
	public final static int STATUS_LIFTHEAD = 7;
	public final static int STATUS_CUTPOSITIONERR = 8;
	public final static int STATUS_LOWTEMP = 9;
	
	/**
	 * value of unit 
	 */
	public static class Unit {
		//unit of line
		public static final int LINE = 0;
		//unit of pixel
		public static final int PIXEL = 1;
	}
	
	/**
	 * Alignments are 1, 2 and 4, not consecutive. A value of 3 is not a defined alignment.
	 */
	public static class Align {
		/**
		 * Left alignment
		 */
		public static final int LEFT = 1;
		/**
		 * Centered
		 */
		public static final int CENTER = 2;
		/**
		 * Right alignment
		 */
		public static final int RIGHT = 4;
	}
	
	/**
	 * Font sizes run 0 to 4, from SMALL to LARGE. FONT_2 and FONT_3 lie between NORMAL and LARGE.
	 */
	public static class Font {
		public static final int SMALL = 0;
		public static final int NORMAL = 1;
		public static final int FONT_2 = 2;
		public static final int FONT_3 = 3;
		public static final int LARGE = 4;
	}
	
	/**
	 * These strings are format keys. Renaming one changes the key itself. Note that expectedHeight
	 * and qrcodeformat differ in case style from each other.
	 */
	public static class Format {
		public static final String FORMAT_FONT_TAG = "font";
		public static final String FORMAT_ALIGN_TAG = "align";
		public static final String FORMAT_BOLD_TAG = "bold";
		public static final String FORMAT_HEIGHT_TAG = "height";
		public static final String FORMAT_WIDTH_TAG = "width";
		public static final String FORMAT_OFFSET_TAG = "offset";
		public static final String FORMAT_DENSITY_TAG = "density";
		public static final String FORMAT_REVERSE_TAG = "reverse";
		public static final String FORMAT_GRAYLEVEL_TAG = "graylevel";
		public static final String FORMAT_QRCODE_FORMAT_TAG = "qrcodeformat";
		public static final String FORMAT_EXPECTEDHEIGHT_TAG = "expectedHeight";
	}
	
	/**
	 *  setting the correction level of the two-dimensional code
	 */
	public static class QRCode {
		/**
		 * Side edge 8pixel longest 256 character span 8 rows two-dimensional code
		 */
		public static final int CODE_QR = 1;
		/**
		 * 3x3 unit two-dimensional code layer 2-44 Layers
		 */
		public static final int CODE_STACKED = 2;  
		/**
		 * Compatible with 1D or 2D Chinese barcode
		 */
		public static final int CODE_CHINESE = 3;  
	}
	
	/**
	 * Sets the inherited mType to 2. PinPad uses 5.
	 */
	public Printer() {
		mType = 2;
	}
	
	/**
	 * Open printer module, should be called before other api
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int open();
	
	/**
	 * Start to print the cached data in buffer. This api block until printing finished
	 * if failed, it can return with below status value:
	 * STATUS_NO_PAPER;
	 * STATUS_HARDERR            : Hardware error
	 * STATUS_OVERHEAT           : Overheat
	 * STATUS_LOWVOL             : Low voltage warnning (6.8V, 7.2V)
	 * STATUS_PAPERJAM           : Paper Jammed
	 * STATUS_BUSY               : Busy
	 * STATUS_LIFTHEAD           : Lift head
	 * STATUS_CUTPOSITIONERR     : Paper cutter position error
	 * STATUS_LOWTEMP            : too low temperature
	 * 
	 * @param listener  result listener, can be null
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int start(IPrinterListener listener);
	
	/**
	 * Add string in print buffer
	 * @param str   string to be print
	 * @param line_space    line space, in mm
	 * @param bold   true means print in bold
	 * @param mode  string mode. like centered, normal, height, width. 
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addStr(String str, int line_space, boolean bold, int mode);
	
	/**
	 * Add string in print buffer
	 * @param str   string to be print
	 * @param line_space    line space, in mm
	 * @param bold   true means print in bold
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addStr(String str, int line_space, boolean bold);
	
	/**
	 * Add bitmap in print buffer
	 * @param bitmap
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addImg(byte[] bitmap);
	
	/**
	 * Add bitmap in print buffer
	 * @param bitmap
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addImg(Bitmap bitmap);
	
	/**
	 * Add barcode in print buffer
	 * @param barcode    text to be print as barcode
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addBarCode(String barcode);

	/**
	 * Add QRCode in print buffer
	 * @param QRCode    QRCode string
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addQrCode(String QRCode);
	
	/**
	 * Add Feed paper
	 * @param unit  unit of line_space. 0: unit is line, 1: unit is pixel
	 * @param backPaperNum    number of line or pixel to back
	 * @return  0 means succeed, others mean failed
	 */
	public abstract int addFeedPaper(int unit, int backPaperNum);

	/**
	 * Add Cut Paper
	 */
	public abstract int addCutPaper();
	
	/**
	 * Print out the int array, it is PT format command.
	 * @param commands  int array
	 * @return    0 is succeed; -1 is invalid parameter; -2 is not init; -16 is HARD_ERROR; -17 is NO PAGER; 
	 *            -18 is OVERHEAT, -19 is LOWVOLTAGE(6.8/7.2) 
	 */
	public abstract int print(byte[] commands);
	
	/**
	 * 设置打印机配置
	 *
	 * @param printerParams -对应的key
	 *                      key = temperature           value = int  0=极热、1=持续加热、2=超长、3-极长、4=长 、5-中长、6=普通、7=短、8=超短
	 *                      key = printerMode           value = int  0=电压优先、1=速度优先
	 *                      key = isNeedPaperStatus     value = int  0-不需要 1-需要
	 *
	 * @return int  注意返回值，负数表示异常
	 */
	public abstract int setConfig(Bundle printerParams);
}
