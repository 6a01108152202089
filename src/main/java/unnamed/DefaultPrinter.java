/*
 * Writes each entry in a single Log.println call. The d, e, w, i, v and wtf methods all pass
 * through log with their own priority, while json and xml first re-indent the text and then log it
 * at debug level. The tag set by init and the Settings object are shared by all threads. The
 * overrides set by t live in ThreadLocals, so log consumes them only for the next entry on the
 * same thread.
 */
package unnamed;

import android.util.Log;

import com.milatec.android.utils.logger.Printer;
import com.milatec.android.utils.logger.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * L 使用的日志打印器，输出到 android.util.Log。
 * Each entry is the message (formatted with its args) followed by up to methodCount lines naming
 * the calling methods. t(tag, methodCount) changes tag and method count for the next entry only.
 */
public class DefaultPrinter implements Printer {

	private static final String DEFAULT_TAG = "PRETTYLOGGER";
	private static final int JSON_INDENT = 2;

	private String tag = DEFAULT_TAG;
	private Settings settings = new Settings();
	/**
	 * Per-thread storage keeps an override set on one thread from changing the tag or stack depth
	 * of entries on another thread.
	 */
	private final ThreadLocal<String> localTag = new ThreadLocal<String>();
	private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<Integer>();

	@Override
	public Printer t(String tag, int methodCount) {
		// A null tag keeps whatever override or default tag is already in place, but the method
		// count is always replaced.
		if (tag != null) {
			localTag.set(tag);
		}
		localMethodCount.set(methodCount);
		return this;
	}

	@Override
	public Settings init(String tag) {
		// init swaps in a fresh Settings object, so a reference taken earlier from getSettings no
		// longer affects logging.
		this.tag = tag;
		settings = new Settings();
		return settings;
	}

	@Override
	public Settings getSettings() {
		return settings;
	}

	@Override
	public void clear() {
		// After clear, log falls back to zero stack lines until init is called again.
		settings = null;
	}

	@Override
	public void d(String message, Object... args) {
		log(Log.DEBUG, null, message, args);
	}

	@Override
	public void e(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}

	@Override
	public void e(Throwable throwable, String message, Object... args) {
		log(Log.ERROR, throwable, message, args);
	}

	@Override
	public void w(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	@Override
	public void i(String message, Object... args) {
		log(Log.INFO, null, message, args);
	}

	@Override
	public void v(String message, Object... args) {
		log(Log.VERBOSE, null, message, args);
	}

	@Override
	public void wtf(String message, Object... args) {
		log(Log.ASSERT, null, message, args);
	}

	/**
	 * Objects and arrays are printed indented; text that is not JSON is logged as an error.
	 */
	@Override
	public void json(String json) {
		if (json == null || json.trim().length() == 0) {
			// Empty and whitespace-only input both end up here as a debug note rather than a parse
			// error.
			d("json 内容为空");
			return;
		}
		try {
			String content = json.trim();
			if (content.startsWith("{")) {
				// toString(2) indents each nesting level by two spaces.
				d(new JSONObject(content).toString(JSON_INDENT));
			} else if (content.startsWith("[")) {
				d(new JSONArray(content).toString(JSON_INDENT));
			} else {
				// Text that starts with neither brace nor bracket is reported without being
				// parsed; a bare number is one example.
				e("不是 json: " + json);
			}
		} catch (JSONException ex) {
			// The entry holds the parser's message followed by the original text.
			e(ex.getMessage() + "\n" + json);
		}
	}

	/**
	 * Printed indented; text that is not XML is logged as an error.
	 */
	@Override
	public void xml(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			d("xml 内容为空");
			return;
		}
		try {
			Source input = new StreamSource(new StringReader(xml));
			StringWriter writer = new StringWriter();
			// A transformer with no stylesheet copies its input unchanged, so here it only
			// re-serialises the XML with indentation.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// INDENT alone does not fix the width; this property sets it to 2 on transformers that
			// recognise it.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(input, new StreamResult(writer));
			d(writer.toString());
		} catch (TransformerException ex) {
			e(ex.getMessage() + "\n" + xml);
		}
	}

	/**
	 * synchronized makes entries from different threads read the shared tag and settings one at a
	 * time.
	 */
	private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
		String logTag = localTag.get() != null ? localTag.get() : tag;
		int methodCount = localMethodCount.get() != null ? localMethodCount.get()
				: (settings == null ? 0 : settings.getMethodCount());
		// Both overrides are cleared before the text is built, so they are used up even if
		// formatting throws.
		localTag.remove();
		localMethodCount.remove();

		StringBuilder sb = new StringBuilder();
		// Without args the message is used as is, so "100%" is not passed to String.format.
		sb.append(args == null || args.length == 0 ? message : String.format(message, args));
		if (throwable != null) {
			sb.append(" : ").append(Log.getStackTraceString(throwable));
		}
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		// The offset skips the frames of getStackTrace and of the logging classes, so the first
		// line printed names the caller.
		int offset = getStackOffset(trace);
		// The loop also stops at the end of the trace. Example: methodCount 2 and offset 5 print
		// frames 5 and 6.
		for (int i = 0; i < methodCount && offset + i < trace.length; i++) {
			StackTraceElement element = trace[offset + i];
			sb.append("\n\t").append(element.getClassName()).append('.').append(element.getMethodName())
					.append(" (").append(element.getFileName()).append(':')
					.append(element.getLineNumber()).append(')');
		}
		Log.println(priority, logTag, sb.toString());
	}

	/**
	 * Index of the first frame outside this printer and L.
	 */
	private int getStackOffset(StackTraceElement[] trace) {
		for (int i = 0; i < trace.length; i++) {
			String name = trace[i].getClassName();
			// Thread and VMStack frames come from the getStackTrace call itself.
			if (!name.equals(DefaultPrinter.class.getName())
					&& !name.equals("com.milatec.android.utils.logger.L")
					&& !name.equals(Thread.class.getName())
					&& !name.startsWith("dalvik.system.VMStack")) {
				return i;
			}
		}
		// When every frame is skipped, returning the length makes the print loop add no lines.
		return trace.length;
	}
}
