// Stand-in for the LogUtils library's LogConfig: the settings LogUtils logs with, set by chained calls.
package com.apkfuns.logutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tag of each line is the prefix, followed, when a format tag is set, by "-" and the format
 * tag with these parts filled in: %d{pattern} the time (SimpleDateFormat pattern), %t the
 * thread's name, %c{n} the calling class's full name cut to its last |n| dot-separated parts.
 */
public class LogConfig {

    public static final Pattern PART = Pattern.compile("%d\\{([^}]*)\\}|%t|%c\\{(-?\\d+)\\}");

    public boolean allowLog = true;
    public String tagPrefix = "LogUtils";
    public boolean showBorders = false;
    public String formatTag;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    public String tagFor(StackTraceElement caller) {
        if (formatTag == null || formatTag.length() == 0) {
            return tagPrefix;
        }
        Matcher matcher = PART.matcher(formatTag);
        StringBuffer tag = new StringBuffer();
        while (matcher.find()) {
            String part;
            if (matcher.group(1) != null) {
                part = new SimpleDateFormat(matcher.group(1), Locale.getDefault()).format(new Date());
            } else if (matcher.group(2) != null) {
                String[] names = caller.getClassName().split("\\.");
                int keep = Math.min(Math.abs(Integer.parseInt(matcher.group(2))), names.length);
                StringBuilder name = new StringBuilder();
                for (int i = names.length - keep; i < names.length; i++) {
                    if (name.length() > 0) {
                        name.append('.');
                    }
                    name.append(names[i]);
                }
                part = name.toString();
            } else {
                part = Thread.currentThread().getName();
            }
            matcher.appendReplacement(tag, Matcher.quoteReplacement(part));
        }
        matcher.appendTail(tag);
        return tagPrefix + "-" + tag;
    }
}
