package com.milatec.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.briteria.util.config.WCCIConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具：判空、小票排版、二维码、权限开关等
 */
public class StringUtils {

	/**
	 * 小票上一个中文字符占两个英文字符的宽度
	 */
	private static final int WIDE_CHAR_CELLS = 2;

	/**
	 * null, "" and the text "null" (what org.json gives for a JSON null) count as empty. Spaces
	 * are not trimmed.
	 */
	public static boolean strIsEmtry(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/**
	 * True when the text is a number equal to zero, e.g. "0", "0.0" or "0.00". Text that is not a
	 * number gives false.
	 */
	public static boolean strIs0(String str) {
		try {
			return Double.parseDouble(str) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 每 count 个字符插入一次分隔符，末尾不加。例如 ("123456789", 4, " ") 得到 "1234 5678 9"。
	 * Grouping text that is already grouped (after removing the separators) gives the same text,
	 * which the input watchers rely on. null gives "".
	 */
	public static String addSpace(String str, int count, String separator) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (i > 0 && i % count == 0) {
				sb.append(separator);
			}
			sb.append(str.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * 按列宽拼一行小票表格。widths 是每列所占的字符宽度（中文算两个），每列左对齐并用空格补足，
	 * 最后一列不补。列内容超宽时原样输出，后面的列随之右移。null 列按空串处理。
	 */
	public static String getDivisionLine(int[] widths, String[] columns) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i] == null ? "" : columns[i];
			sb.append(column);
			if (i < columns.length - 1 && i < widths.length) {
				for (int w = getDisplayWidth(column); w < widths[i]; w++) {
					sb.append(' ');
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Printer cells taken by the text: characters above U+00FF (Chinese, full-width signs) take
	 * two, the others one.
	 */
	private static int getDisplayWidth(String str) {
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			width += str.charAt(i) > 0xFF ? WIDE_CHAR_CELLS : 1;
		}
		return width;
	}

	/**
	 * 手机号中间打星，start 到 end（不含）之间的字符换成 *，例如 (13812345678, 3, 7) 得到
	 * 138****5678。null gives ""; a text shorter than end is returned unchanged.
	 */
	public static String formatPhoneByStar(String phone, int start, int end) {
		if (phone == null) {
			return "";
		}
		if (phone.length() < end) {
			return phone;
		}
		StringBuilder sb = new StringBuilder(phone.substring(0, start));
		for (int i = start; i < end; i++) {
			sb.append('*');
		}
		sb.append(phone.substring(end));
		return sb.toString();
	}

	/**
	 * 保留前 count 个字符，其余换成 *，例如 ("12345678", 4) 得到 "1234****"。null gives "".
	 */
	public static String getStarString(String str, int count) {
		if (str == null) {
			return "";
		}
		if (str.length() <= count) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, count));
		for (int i = count; i < str.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * 按分组格式化，例如手机号 groups {3,4,4}：13812345678 得到 "138 1234 5678"。
	 * Existing spaces are removed first, so formatted text comes back unchanged. With loop the
	 * groups repeat; without it the digits past the last group stay in the last group.
	 */
	public static String getFormatString(String str, int[] groups, boolean loop) {
		String content = str.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int group = 0;
		while (index < content.length()) {
			if (group >= groups.length && !loop) {
				sb.append(content.substring(index));
				break;
			}
			int end = Math.min(index + groups[group % groups.length], content.length());
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(content, index, end);
			index = end;
			group++;
		}
		return sb.toString();
	}

	/**
	 * 车牌号前两位后加点，例如 "京A12345" 得到 "京A·12345"
	 */
	public static String changeStr(String plate) {
		if (plate.length() <= 2) {
			return plate;
		}
		return plate.substring(0, 2) + "·" + plate.substring(2);
	}

	/**
	 * 用红色字体包起来，配合 Html.fromHtml 显示
	 */
	public static String getHtmlString(String str) {
		return "<font color='" + Color.RED + "'>" + str + "</font>";
	}

	/**
	 * 纯数字或小数，例如 "12"、"12.5"
	 */
	public static boolean isNumber(String str) {
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * 小数点后的位数，没有小数点为 0
	 */
	public static int getNumberDecimalDigits(String number) {
		int index = number.indexOf('.');
		if (index < 0) {
			return 0;
		}
		return number.length() - index - 1;
	}

	/**
	 * 商品单价 = 该商品本次实收总价 / 数量，保留两位小数。空价格表示免费，得到 "0"；数量不大于 0
	 * 时原样返回价格。A price that is not a number throws NumberFormatException.
	 */
	public static String calcProductUnitPrice(String price, int amount) {
		if (strIsEmtry(price)) {
			return "0";
		}
		if (amount <= 0) {
			return price;
		}
		return NumberFormatUtils.format2Fration(Double.parseDouble(price) / amount);
	}

	/**
	 * 下单/班结时间，当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getOrderTime() {
		return DateTime.getTimeString();
	}

	/**
	 * 调价记录分页起点，当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNewTime() {
		return DateTime.getTimeString();
	}

	public static Date getStrToDate(String time) {
		try {
			return DateTime.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 现在距给定时间过去了多少分钟（给定时间在将来时为负数）
	 */
	public static int systemCompareToTime(String time) {
		return DateTime.cal_secBetween(time, DateTime.getTimeString()) / 60;
	}

	/**
	 * to minus from in seconds.
	 */
	public static long getBetween(String from, String to) {
		return DateTime.cal_secBetween(from, to);
	}

	/**
	 * 电子发票二维码有效期截止时间：下单时间加上打印配置里的 valid_time，单位取配置 unit
	 * （minute、hour、day、month，其它按 day）。A time that cannot be parsed is returned unchanged.
	 */
	public static String getValidTime(String orderTime) {
		WCCIConfig config = BaseApplication.getInstance().getCurrentConfig();
		int validTime = config.getInt("valid_time", 0);
		String unit = config.getString("unit", "");
		int field = Calendar.DAY_OF_MONTH;
		if ("minute".equals(unit)) {
			field = Calendar.MINUTE;
		} else if ("hour".equals(unit)) {
			field = Calendar.HOUR_OF_DAY;
		} else if ("month".equals(unit)) {
			field = Calendar.MONTH;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateTime.parse(orderTime));
			calendar.add(field, validTime);
			return DateTime.format(calendar, DateTime.PATTERN_TIME);
		} catch (ParseException e) {
			e.printStackTrace();
			return orderTime;
		}
	}

	/**
	 * 小票模板中 "[储值卡发票二维码]" 这一行其余的内容就是二维码内容
	 */
	public static String getPrintInvoiceQrCode(String printInfo) {
		return printInfo.replace("[储值卡发票二维码]", "").trim();
	}

	/**
	 * 版本检查时上报的设备类型，即 VConsts.hardware_type
	 */
	public static int getDeciveType() {
		return VConsts.hardware_type;
	}

	/**
	 * 权限开关：传入 VConsts 中对应的权限值，1 为有权限。Nothing is shown when it is missing.
	 */
	public static boolean getPrivilege(Context context, int privilege) {
		return privilege == 1;
	}

	/**
	 * 功能开关：传入 VConsts 中对应的开关值，1 为已开启。
	 */
	public static boolean openFunction(Context context, int function) {
		return function == 1;
	}

	/**
	 * 生成黑白二维码，内容按 UTF-8 编码。Empty content or an encoding failure gives null.
	 */
	public static Bitmap createQRCode(String content, int width, int height) {
		if (strIsEmtry(content)) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在二维码中间画上 logo，logo 边长为二维码宽度的 1/5。A null logo returns the QR code as it
	 * is.
	 */
	public static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {
		if (qrBitmap == null || logo == null) {
			return qrBitmap;
		}
		int width = qrBitmap.getWidth();
		int height = qrBitmap.getHeight();
		int logoSize = width / 5;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(qrBitmap, 0, 0, null);
		int left = (width - logoSize) / 2;
		int top = (height - logoSize) / 2;
		canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
		return bitmap;
	}
}
