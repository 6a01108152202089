/*
 * Splits raw magnetic stripe track bytes into fields. The constructor runs parseTrack1 on the
 * first array and the track-2 layout parser on both the second and third arrays. A parser returns
 * null for absent or short input, which leaves that field null. isICCard looks only at the service
 * code of the parsed track 2.
 */
package com.calsadex.sdk.device.card;

/**
 * Parsed magnetic stripe card tracks.
 */
public class MagStripeCardTrack {
	public boolean bEffective;
	
	public int trackIndex;
	
	public MagStripeCardTrack.Track1 track1;// magnetic track1
	
	public MagStripeCardTrack.Track2 track2;// magnetic tack2

	public MagStripeCardTrack.Track2 track3;// magnetic track3

	public MagStripeCardTrack(byte[] data1, byte[] data2, byte[] data3) {
		track1 = parseTrack1(data1);
		track2 = parseTrack2(data2);
		track3 = parseTrack2(data3);
	}
	
	public boolean isICCard(){
		if(track2 != null)
		return track2.isICCard();
		else
		return false;
	}
	
	public Track2 parseTrack2(byte[] trackData) {
		// Needs at least TRACK_LENGTH (37) bytes; any bytes after the 37th are ignored.
		if (trackData == null || trackData.length < Track2.TRACK_LENGTH) {
			return null;
		}
		Track2 track2 = new Track2();
		int start = 0;
		int i = 0;
		// start stays 0 when no '=' (0x3D) is found, which gives an empty PAN and reads the expiry
		// from index 1.
		for (i = 0; i < trackData.length; i++) {
			if (trackData[i] == Track2.FieldSeparator) {
				start = i;
				break;
			}
		}
		// Example: a separator at index 16 gives a PAN from bytes 0-15, an expiry from 17-20 and a
		// service code from 21-23, leaving 37-24=13 bytes of extended data. The strings use the
		// platform default charset.
		track2.PAN = new String(trackData, 0, start);
		track2.ExpireDate = new String(trackData, ++start, 4);
		start += 4;
		track2.ServiceCode = new String(trackData, start, 3);
		start += 3;
		track2.extenedData = new String(trackData, start, Track2.TRACK_LENGTH	- start);
		return track2;
	}
	
	
	public Track1 parseTrack1(byte[] byteTrack) 
	{
		if (byteTrack == null || byteTrack.length == 0) {
			return null;
		}
		byte temp = 0x1f;
		int tpmp = 0;
		
		int startIndex = 0;
		int MaxCount1 = byteTrack.length;
		// The start marker is the first byte whose low five bits equal 5; a marker in the last
		// position leaves nothing to parse.
		for (int i = 0; i < MaxCount1; i++) 
		{
			temp = byteTrack[i];
			tpmp = temp & 0x1f;
			if (tpmp == 5) 
			{
				startIndex = i;
				break;
			}
		}
		
		if (startIndex == MaxCount1-1) return null;
		Track1 tk = new Track1();
		int endIndex = 0;
		int total_count = MaxCount1;
		
		// find data1
		int i = startIndex+1+1;
		// The scan starts two bytes past the marker, and data1 excludes both the marker and the
		// closing byte whose low six bits are 0x3E.
		for ( ; i < total_count; i++) {
			temp = (byte)(byteTrack[i]);
			tpmp = temp & 0x3f;
			if (tpmp == 0x3e) {
				endIndex = i;
				break;
			}
		}
		tk.data1 = new byte[endIndex-(startIndex+1)+1-1];
		System.arraycopy(byteTrack, startIndex+1, tk.data1, 0, tk.data1.length);
		
		startIndex = endIndex;
		// find data2
		for ( i = startIndex+1; i < total_count; i++) {
			
			temp = (byte)(byteTrack[i]);
			tpmp = temp & 0x3f;
			if (tpmp == 0x3e) {
				endIndex = i;
				break;
			}
		}
		
		// Unlike data1, data2 keeps its closing separator byte.
		tk.data2 = new byte[endIndex-(startIndex+1)+1];
		System.arraycopy(byteTrack, startIndex+1, tk.data2, 0, tk.data2.length);
		startIndex = endIndex;
		// find data3; the end sentinel index starts from 0 again
		endIndex = 0;
		// data3 runs up to and includes the first byte whose low five bits are all set.
		for ( i = startIndex+1; i < total_count; i++) 
		{
			
			temp = (byte)(byteTrack[i]);
			tpmp = temp & 0x1f;
			if (tpmp == 0x1f) {
				endIndex = i;
				break;
			}
		}
		
		tk.data3 = new byte[endIndex-(startIndex+1)+1];
		System.arraycopy(byteTrack, startIndex+1, tk.data3, 0, tk.data3.length);

		return tk;
	}
	
	public static class Track1
	{
		public static final int FieldSeparator = 0x5e;
		public byte[] data1;
		public byte[] data2;
		public byte[] data3;
		
		/**
		 * Any failure while joining the three parts, such as a null part, yields the error text.
		 */
		@Override 
		public String toString() {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append(new String(data1)).
				append(new String(data2)).
					append(new String(data3));
				String _toString=sb.toString();
				return _toString;}
			catch (Exception e) {
				return "Track Data Error";
			} 
		}
	};
	public static class Track2
	{
		public static final int FieldSeparator = 0x3D;
		public static final int STX = 0x3B;
		public static final int TRACK_LENGTH = 0x25;
		public String PAN;
		public String ExpireDate;
		public String ServiceCode;
		public String extenedData;
		/**
		 * True when the service code starts with 2 or 6; ServiceCode must already be set.
		 */
		public boolean isICCard(){
			if(ServiceCode.startsWith("6") ||ServiceCode.startsWith("2") ){
				return true;
			}
			return false;
		}
		@Override public String toString() {
			try {
				return "PAN:"+PAN+" Expire:"+ExpireDate+" Service:"+ServiceCode+" extended:"+extenedData;}
			catch (Exception e) {
				return "Track Data Error";
			} 
		}
	}

	public static class Track3
	{
		public static final int FieldSeparator = 0x3D;
	}
}
