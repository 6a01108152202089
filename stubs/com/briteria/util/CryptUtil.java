// Stand-in for the part of the briteria util library the tree lacks: CryptUtil, the MD5 signatures of the cashbox trades.
package com.briteria.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The signature is the MD5 of the signed text followed by "&key=" and the merchant's md5 key,
 * as 32 upper-case hex digits (UTF-8).
 * <ul>
 * <li>getDefaultSign(content, key): the text is content itself, e.g. MD5("W123&key=K").</li>
 * <li>getDefaultSign(amount, outTradeNo, cbTradeNo, key, extra): the text is every field that is
 * neither null nor empty, as name=value joined with "&" in ascending order of name, the three
 * arguments taking the names "amount", "outTradeNo" and "cbTradeNo" next to the entries of
 * extra, e.g. MD5("amount=1.00&cbTradeNo=C1&outTradeNo=W1&transactionId=1700000000000&key=K").</li>
 * </ul>
 */
public class CryptUtil {

    public static String getDefaultSign(String content, String key) {
        return md5Hex(content + "&key=" + key);
    }

    public static String getDefaultSign(String amount, String outTradeNo, String cbTradeNo, String key,
                                        Map<String, String> extra) {
        TreeMap<String, String> fields = new TreeMap<String, String>();
        if (extra != null) {
            fields.putAll(extra);
        }
        fields.put("amount", amount);
        fields.put("outTradeNo", outTradeNo);
        fields.put("cbTradeNo", cbTradeNo);
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null || field.getValue().length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        return getDefaultSign(content.toString(), key);
    }

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
