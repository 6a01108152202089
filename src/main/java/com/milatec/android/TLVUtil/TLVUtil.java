/*
 * Converts network packages to and from bytes: a 10-byte big-endian header (length, command,
 * version, serial number) followed by a body of tag-length-value elements. encode and bodyEncode
 * build the bytes by reflecting over a tag object's public fields that carry the TLV annotation.
 * decodeIfAvai gathers incoming chunks in the shared static cachedBytes until a header's declared
 * length is reached. decode then picks the tag class from the command code, and bodyDecode fills
 * its fields. Nested objects and arrays recurse through bodyEncode and bodyDecode, with
 * createSubTag choosing element classes when decoding.
 */
package com.milatec.android.TLVUtil;

import android.util.Log;

import com.milatec.android.TLVUtil.message.InvoiceTag;
import com.milatec.android.TLVUtil.message.NotifyTag;
import com.milatec.android.TLVUtil.message.OrderTag;
import com.milatec.android.TLVUtil.message.ScanTag;
import com.milatec.android.TLVUtil.message.SecPayTag;
import com.milatec.android.TLVUtil.message.invoice.ItemsTag;
import com.milatec.android.TLVUtil.message.order.RetailItemsTag;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TLVUtil {

	/**
	 * Bytes received but not yet consumed, kept between decodeIfAvai calls; null means nothing is
	 * pending.
	 */
	public static byte[] cachedBytes = null;
	/**
	 * Builds the header, then appends the body; len counts the 10 header bytes, so a 6-byte body
	 * gives len 16. The version is always overwritten with 0x0203 and stored back into pkg.
	 */
	public static byte[] encode(NetworkPackage pkg) {
		pkg.version = 0x0203;
		byte[] bodyBytes = bodyEncode(pkg.tag);
		pkg.len = 10 + bodyBytes.length;
		byte[] pkgBytes = new byte[pkg.len];
		// ByteBuffer defaults to big-endian, so 2+2+2+4 bytes fill exactly the 10-byte header in
		// network order.
		ByteBuffer buf = ByteBuffer.allocate(10);
		buf.putShort((short)pkg.len);
		buf.putShort((short)pkg.cmd);
		buf.putShort((short)pkg.version);
		buf.putInt(pkg.serialize_number);
		System.arraycopy(buf.array(), 0, pkgBytes, 0, 10);
		System.arraycopy(bodyBytes, 0, pkgBytes, 10, bodyBytes.length);
		
		
		return pkgBytes;
	}

	/**
	 * Returns at most one package per call, or null while the header or body is incomplete. With
	 * 26 cached bytes and a declared length of 16, the first 16 are decoded and 10 stay cached; a
	 * complete package in those 10 is only decoded on the next call.
	 */
	public static NetworkPackage decodeIfAvai(byte[] inbuf) {
		NetworkPackage pkg = null;
		if (cachedBytes == null) {
			// The caller's array is held as is, not copied.
			cachedBytes = inbuf;
		} else {
			byte[] newBytes = new byte[cachedBytes.length + inbuf.length];
			System.arraycopy(cachedBytes, 0, newBytes, 0, cachedBytes.length);
			System.arraycopy(inbuf, 0, newBytes, cachedBytes.length, inbuf.length);
			cachedBytes = newBytes;
		}
		if (cachedBytes.length < 10) {
			// header not complete yet, keep the cached bytes
			return null;
		}
		ByteBuffer buf = ByteBuffer.allocate(10);
		buf.put(cachedBytes, 0, 10);;
		buf.flip();
		// Read as a signed short, so a declared length from 0x8000 up is negative and ends in the
		// last branch, which drops the cache.
		int len = buf.getShort();
		// A package is returned once the cached bytes hold at least the declared length.
		if (len == cachedBytes.length) {
			pkg = decode(cachedBytes);
			cachedBytes = null;
		} else if (len > cachedBytes.length) {
			// package not complete yet, keep the cached bytes
		} else if (len >= 10) {
			// More bytes than declared: the first package is decoded and the bytes of a
			// following package stay cached.
			pkg = decode(cachedBytes);
			cachedBytes = Arrays.copyOfRange(cachedBytes, len, cachedBytes.length);
		} else {
			cachedBytes = null;
		}
		return pkg;
	}

	/**
	 * Parses the header from the first 10 bytes; a command code not in the switch leaves tag null.
	 * The body is the len - 10 bytes after the header, so any bytes past len are ignored.
	 */
	public static NetworkPackage decode(byte[] inbuf) {
		NetworkPackage pkg = new NetworkPackage();
		
		ByteBuffer buf = ByteBuffer.allocate(10);
		buf.put(inbuf, 0, 10);
		buf.flip();
		pkg.len = buf.getShort();
		pkg.cmd = buf.getShort();
		pkg.version = buf.getShort();
		pkg.serialize_number = buf.getInt();
		switch (pkg.cmd) {
		case 0x0101:
			pkg.tag = new LoginTag();
			break;
		case 0x0102:
			pkg.tag = new LoginRespTag();
			break;
		case 0x0103:
			pkg.tag = new LogoutTag();
			break;
		case 0x0104:
			pkg.tag = new LogoutRespTag();
			break;
		case 0x0201:
			pkg.tag = new HeartbeatTag();
			break;
		case 0x0202:
			pkg.tag = new HeartbeatRespTag();
			break;
		case 0x0203:
			pkg.tag = new TimeCorrectTag();
			break;
		case 0x0204:
			pkg.tag = new TimeCorrectRespTag();
			break;
		case 0x0501:
			pkg.tag = new DeviceStatusTag();
			break;
		case 0x0502:
			pkg.tag = new DeviceStatusRespTag();
			break;
		case 0x0503:
			pkg.tag = new DeviceLoggerTag();		
			break;
		case 0x0504:
			pkg.tag = new DeviceLoggerRespTag();	
			break;		
		case 0x0301:
			pkg.tag = new PushStatusTag();
			break;
		case 0x0302:
			pkg.tag = new PushStatusRespTag();
			break;	
		case 0x0601:
			pkg.tag = new PushStatusForThirdTag();
			break;
		case 0x0602:
			pkg.tag = new PushStatusForThirdRespTag();
			break;				
		case 0x0871:
			pkg.tag = new InvoiceTag();
			break;

		case 0x0861:
			pkg.tag = new ScanTag();
			break;
		case 0x0851:
			pkg.tag = new NotifyTag();
			break;
			
		case 0x0811:
			pkg.tag = new OrderTag();
			break;
			
		case 0x0881:
			pkg.tag = new SecPayTag();
			break;	
		case 0x0401:
			pkg.tag = new NetworkStatusTag();
			break;
			
		case 0x0402:
			pkg.tag = new NetworkStatusRespTag();
			break;	
			
		default:
			break;
		}
		// A declared length below the header size or beyond the array returns the package with
		// only its header fields set.
		if (pkg.len < 10 || pkg.len > inbuf.length) {
			return pkg;
		}
		ByteBuffer bodyBuf = ByteBuffer.allocate(pkg.len - 10);
		bodyBuf.put(inbuf, 10, pkg.len - 10);
		bodyBuf.flip();
		bodyDecode(bodyBuf, pkg.tag);
		return pkg;
	}

	/**
	 * Writes each non-null public field annotated with TLV as a 2-byte tag, a 2-byte length and
	 * the value; an int field with tag 1 and value 5 becomes 00 01 00 04 00 00 00 05. total_len
	 * tracks the written bytes so only they are copied out. Returns null when the class has no
	 * public fields or an exception occurs, which is printed.
	 */
	public static byte[] bodyEncode(BaseTag tag) {
		try {
			Field[] fields = tag.getClass().getFields();
			// The whole body, including nested bodies copied into it, must fit in 64 KiB, or a put
			// overflows and the method returns null.
			int package_max_size = 64 * 1024;
			ByteBuffer buf = ByteBuffer.allocate(package_max_size);
			buf.order(ByteOrder.BIG_ENDIAN);
			int total_len = 0;
			if (fields.length > 0) {
				for (int i = 0; i < fields.length; i++) {
					Field f = fields[i];
					if (f.get(tag) == null) {
						continue;
					}
					TLV annotation = f.getAnnotation(TLV.class);
					if (annotation == null) {
						continue;
					}
					int tag_len = 0;
					int tag_value = annotation.tag();
					String tag_type = annotation.type();
					buf.putShort((short)tag_value);
					total_len += 2;
	
					switch (tag_type) {
					case "boolean":
					case "byte":
						tag_len = 1;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.put(((byte)f.get(tag)));
						break;
					case "char":
						tag_len = 2;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putChar(((char)f.get(tag)));
						break;
					case "short":
						tag_len = 2;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putShort(((short)f.get(tag)));
						break;
					case "ushort":
						tag_len = 2;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putShort(((short)f.get(tag)));
						break;
					case "int":
						tag_len = 4;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putInt(((int)f.get(tag)));
						break;
					case "uint":
						tag_len = 4;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putInt(((int)f.get(tag)));
						break;
					case "long":
						tag_len = 8;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putLong(((Long)f.get(tag)).longValue());
						break;
					case "ulong":
						tag_len = 8;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.putLong(((Long)f.get(tag)).longValue());
						break;
					case "string":
						String str = (String)f.get(tag);
						// The length is the UTF-8 byte count, not the character count, so two
						// characters of three bytes each write length 6.
						tag_len = str.getBytes("UTF-8").length;
						total_len += 2 + tag_len;
						buf.putShort((short)tag_len);
						buf.put(str.getBytes("UTF-8"));
						break;
					case "object":
						BaseTag sub_tag = (BaseTag)f.get(tag);
						int sub_tag_value = annotation.sub_tag();
						// For an object, the slot after the tag carries the nested body's length,
						// then sub_tag, then the body, as bodyDecode reads them.
						byte[] sub_package = bodyEncode(sub_tag);
						buf.putShort((short)sub_package.length);
						buf.putShort((short)sub_tag_value);
						total_len += 4 + sub_package.length;
						buf.put(sub_package);
						break;
					case "array":
						@SuppressWarnings("unchecked")
						ArrayList<BaseTag> array = (ArrayList<BaseTag>)f.get(tag);
						int array_len = array.size();
						// For arrays the length slot holds the element count; each element then
						// follows as sub_tag, its body length and its body.
						buf.putShort((short)array_len);
						total_len += 2;
						for (BaseTag obj : array) {
							byte[] package_bytes = bodyEncode(obj);
							int package_len = package_bytes.length;
							buf.putShort((short)annotation.sub_tag());
							buf.putShort((short)package_len);
							total_len += 4 + package_len;
							buf.put(package_bytes);
						}
						break;
					default:
						Log.e("Weicheche", "unknow type");
					}
				}
				byte[] ary = new byte[total_len];
				buf.flip();
				buf.get(ary, 0, total_len);
				return ary;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Indexes the annotated public fields by tag, then reads elements until fewer than 4 bytes
	 * remain or a length is negative or exceeds what is left. Fills and returns the same tag
	 * object it was given.
	 */
	public static BaseTag bodyDecode(ByteBuffer inBuf, BaseTag tag) {
		try {
			Field[] fields = tag.getClass().getFields();
			HashMap<Integer, Integer>fields_tag_idx = new HashMap<Integer, Integer>();
			for (int i = 0; i < fields.length; i++) {
				TLV annotation = fields[i].getAnnotation(TLV.class);
				if (annotation == null) {
					continue;
				}
				fields_tag_idx.put(annotation.tag(), i);
			}
			while (inBuf.hasRemaining()) {
				try {
					if (inBuf.remaining() < 4) {
						break;
					}
					int tag_tag = inBuf.getShort();
					int tag_len = inBuf.getShort();
					if (tag_len < 0 || tag_len > inBuf.remaining()) {
						break;
					}
					if (fields_tag_idx.get(tag_tag) == null) {
						// skip the value of a tag this class does not declare
						byte[] tmp = new byte[tag_len];
						inBuf.get(tmp, 0, tag_len);
						continue;
					}
					int tag_idx = fields_tag_idx.get(tag_tag);
					Field f = fields[tag_idx];
					
					TLV annotation = f.getAnnotation(TLV.class);
					String tag_type = annotation.type();
					// Fixed-size types read their own width whatever tag_len says.
					switch (tag_type) {
					case "boolean":
						if (inBuf.get() == 1) {
							f.setBoolean(tag, true);
						} else {
							f.setBoolean(tag, false);
						}
						break;
					case "byte":
						f.set(tag, inBuf.get());
						break;
					case "char":
						f.setChar(tag, inBuf.getChar());
						break;
					case "short":
						short sTmp1 = inBuf.getShort();
						f.set(tag, new Short(sTmp1));
						break;
					case "ushort":
						short sTmp = inBuf.getShort();
						f.set(tag, new Short(sTmp));
						break;
					case "int":
						int iTmp = inBuf.getInt();
						f.set(tag, new Integer(iTmp));
						break;
					case "uint":
						int iTmp1 = inBuf.getInt();
						f.set(tag, new Integer(iTmp1));
						break;
					case "long":
						long lTmp1 = inBuf.getLong();
						f.set(tag, new Long(lTmp1));
						break;
					case "ulong":
						long lTmp = inBuf.getLong();
						f.set(tag, new Long(lTmp));
						break;
					case "string":
						byte[] sTmp2 = new byte[tag_len];
						inBuf.get(sTmp2, 0, tag_len);
						// Decoded with the platform default charset, while bodyEncode writes
						// UTF-8.
						f.set(tag, new String(sTmp2));
						break;
					case "object":
						// The sub_tag is read after the length, and the tag_len bytes after it
						// form the nested body.
						int sub_tag_tag = inBuf.getShort();
						BaseTag sub_tag = createSubTag((short)sub_tag_tag);
						byte[] array = new byte[tag_len];
						inBuf.get(array, 0, tag_len);
						ByteBuffer buf = ByteBuffer.allocate(tag_len);
						buf.put(array, 0, tag_len);
						buf.flip();
						bodyDecode(buf, sub_tag);
						f.set(tag, sub_tag);
						break;
					case "array":
						// for arrays the length field holds the element count
						ArrayList<BaseTag> array_tag = new ArrayList<BaseTag>();
						for (int i = 0 ; i < tag_len; i++) {
							int stag = inBuf.getShort();
							int slen = inBuf.getShort();
							// A bad element length moves to the buffer's end, which ends both this
							// loop and the outer one; elements read so far are still stored.
							if (slen < 0 || slen > inBuf.remaining()) {
								inBuf.position(inBuf.limit());
								break;
							}
							BaseTag stag_obj = createSubTag((short)stag);	
							byte[] tmp = new byte[slen];
							inBuf.get(tmp);
							ByteBuffer tmpBuf = ByteBuffer.allocate(slen);
							tmpBuf.put(tmp);
							tmpBuf.flip();
							bodyDecode(tmpBuf, stag_obj);
							
							array_tag.add(stag_obj);
						}
						f.set(tag, array_tag);
						break;
					default:
						Log.e("Weicheche", "未知TAG类型");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}
	
	/**
	 * Maps a sub_tag code to the element class used for nested decoding. 0x0001 and unknown codes
	 * return null, and unknown codes are also logged; bodyDecode on a null tag prints the
	 * exception and leaves the field null.
	 */
	public static BaseTag createSubTag(short sub_tag_tag) {
		BaseTag t = null;
		switch(sub_tag_tag) {
		case 0x0001:
			break;	
			
		case 0x0002:
			t = new RetailItemsTag();
			break;	
			
		case 0x0073:
			t = new ItemsTag();
			break;	
			
		default :
			Log.e("Weicheche", "未找到sub_tag_id");
			break;
		}
		
		return t;
	}

}
