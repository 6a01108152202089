/*
 * Parses an answer-to-reset byte array into its interface bytes (TA1..TD4), its historical bytes
 * and an optional TCK checksum, and derives cardType from TA3. parseATR checks the initial byte TS
 * first. parseInterfaceBytes then walks the buffer with a running index, and readPresenceFlags
 * decides which bytes follow each T0 or TDi byte. Results are kept behind the parsed flag, so
 * getCardType and toString reuse them instead of parsing again.
 */
package com.calsadex.sdk.device.card;

public class ATR {
	public static final int CARD_TYPE_UNKNOWN = 0x00;
	public static final int CARD_TYPE_A       = 0x01;
	public static final int CARD_TYPE_B       = 0x10;
	public static final int CARD_TYPE_C       = 0x100;
	public byte TS;
	public byte T0;
	public byte TA1, TB1, TC1, TD1;
	public byte TA2, TB2, TC2, TD2;
	public byte TA3, TB3, TC3, TD3;
	public byte TA4, TB4, TC4, TD4;
	public byte[] THistory;
	public byte TCK;
	/**
	 * see CARD_TYPE_xxx definitions
	 */
	public int cardType = CARD_TYPE_UNKNOWN;
	/**
	 * Cleared only when T0 announces no TD1; whenever TD1 is present, the last byte of the ATR is
	 * taken as TCK.
	 */
	public boolean hasChecksum = true; // all designate that the TCK should
	public boolean parsed;
	/**
	 * Raw ATR bytes; only the first nLength entries are read by parsing and toString.
	 */
	public byte buffer[];
	public int nLength;
	public static int ATR_BUFFER_LENGTH = 64;

	/**
	 * Leaves an empty 64-byte buffer, so the caller must fill buffer and set nLength before
	 * parseATR, which reads buffer[0] and uses nLength to find the end.
	 */
	public ATR(){
		buffer = new byte[ATR_BUFFER_LENGTH];
		nLength = 0;//will be assigned when sets data into buffer 
	}
	/**
	 * @param receivedATR
	 *            the original ATR data.
	 */
	public ATR(byte[] receivedATR) {
		nLength = receivedATR.length;
		buffer = receivedATR;
		parseATR();
	}

	/**
	 * Parses only once. If TS is neither 0x3B nor 0x3F, the fields stay unset and parsed stays
	 * false, so a later getCardType tries again.
	 */
	public void parseATR() {
		if (parsed)
			return;
		TS = buffer[0];
		if (TS == 0x3b || TS == 0x3f) {// normal direct or inverted convention
			parseInterfaceBytes();
			parsed = true;
		}
	}

	public final void onHistoryParsed() {

	}

	public final void parseInterfaceBytes() {
		T0 = buffer[1];
		// The low nibble of T0 is the historical byte count, and the high nibble flags which of
		// TA1..TD1 follow. Example 3B 02 14 50: there are no interface bytes and two historical
		// bytes, 14 50; with no TD1 there is no TCK.
		int nHistoricalCharacter = T0 & 0xF;
		if (nHistoricalCharacter != 0) {
			THistory = new byte[nHistoricalCharacter];
		}
		// flags[0..3] mark TA, TB, TC and TD present for the current group. Each present byte
		// advances nCurrentParsedLength by one, and a present TD reloads the flags for the next
		// group.
		boolean[] flags = new boolean[4];
		int nCurrentParsedLength = 2;
		// TD1
		this.readPresenceFlags(flags, T0);
		if (flags[0] == true) {
			TA1 = buffer[nCurrentParsedLength++];
			flags[0] = false;
		}
		if (flags[1] == true) {
			TB1 = buffer[nCurrentParsedLength++];
			flags[1] = false;
		}
		if (flags[2] == true) {
			TC1 = buffer[nCurrentParsedLength++];
			flags[2] = false;
		}
		if (flags[3] == true) {
			TD1 = buffer[nCurrentParsedLength++];
			flags[3] = false;
			readPresenceFlags(flags, TD1);
		} else {
			hasChecksum = false;
		}
		// TD2
		if (flags[0] == true) {
			TA2 = buffer[nCurrentParsedLength++];
			flags[0] = false;
		}
		if (flags[1] == true) {
			TB2 = buffer[nCurrentParsedLength++];
			flags[1] = false;
		}
		if (flags[2] == true) {
			TC2 = buffer[nCurrentParsedLength++];
			flags[2] = false;
		}
		if (flags[3] == true) {
			TD2 = buffer[nCurrentParsedLength++];
			flags[3] = false;
			readPresenceFlags(flags, TD2);
		}
		// TD3
		if (flags[0] == true) {
			TA3 = buffer[nCurrentParsedLength++];
			// Only TA3 feeds cardType; the other interface bytes are stored without
			// interpretation.
			applyTA3Flags();
			flags[0] = false;
		}
		if (flags[1] == true) {
			TB3 = buffer[nCurrentParsedLength++];
			flags[1] = false;
		}
		if (flags[2] == true) {
			TC3 = buffer[nCurrentParsedLength++];
			flags[2] = false;
		}
		if (flags[3] == true) {
			TD3 = buffer[nCurrentParsedLength++];
			flags[3] = false;
			readPresenceFlags(flags, TD3);
		}
		// TD4
		if (flags[0] == true) {
			TA4 = buffer[nCurrentParsedLength++];
			flags[0] = false;
		}
		if (flags[1] == true) {
			TB4 = buffer[nCurrentParsedLength++];
			flags[1] = false;
		}
		if (flags[2] == true) {
			TC4 = buffer[nCurrentParsedLength++];
			flags[2] = false;
		}
		if (flags[3] == true) {
			TD4 = buffer[nCurrentParsedLength++];
			flags[3] = false;
		}
		// parse historical bytes
		int nHistoricalStartingIndex = nCurrentParsedLength;
		// Historical bytes run from just after the interface bytes to the end of the ATR, leaving
		// out TCK when it is present. Extra bytes beyond the count given by T0 are dropped by the
		// bound check.
		int nHistoricalEndingIndex = nLength - 1;
		if (hasChecksum) {
			TCK = buffer[nLength - 1];
			nHistoricalEndingIndex = nLength - 2;
		}
		if (THistory != null && THistory.length != 0) {
			for (int i = nHistoricalStartingIndex; i <= nHistoricalEndingIndex; i++) {
				if (i - nHistoricalStartingIndex < THistory.length)
					THistory[i - nHistoricalStartingIndex] = buffer[i];
			}
			onHistoryParsed();
		}
	}

	/**
	 * Clears all four flags, then maps bits 0x10, 0x20, 0x40 and 0x80 of a T0 or TD byte to flags
	 * 0, 1, 2 and 3.
	 */
	public final void readPresenceFlags(boolean[] flags, byte TD) {
		for (int i = 0; i < flags.length; i++)
			flags[i] = false;
		if ((TD & 0x80) == 0x80) {
			flags[3] = true;
		}
		if ((TD & 0x40) == 0x40) {
			flags[2] = true;
		}
		if ((TD & 0x20) == 0x20) {
			flags[1] = true;
		}
		if ((TD & 0x10) == 0x10) {
			flags[0] = true;
		}
	}

	/**
	 * ORs one bit into cardType for each TA3 bit: 0x01 gives A, 0x02 gives B and 0x04 gives C. So
	 * TA3=0x03 yields cardType 0x11.
	 */
	public final void applyTA3Flags() {
		if ((TA3 & 0x01) == 0x01) {
			cardType |= CARD_TYPE_A;
		}
		if ((TA3 & 0x02) == 0x02) {
			cardType |= CARD_TYPE_B;
		}
		if ((TA3 & 0x04) == 0x04) {
			cardType |= CARD_TYPE_C;
		}
	}

	public void destroy(){
		buffer = null;
	}
	
	public int getCardType() {
		if (!parsed) {
			parseATR();
		}
		return cardType;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("0x");
		// Always prints the raw bytes; the parsed fields are added only after a successful parse.
		for (int i = 0; i < nLength; i++) {
			sb.append(String.format("%02X ", buffer[i]));
		}
		if (!parsed) {
			return sb.toString();
		} else {
			sb.append("\n");
			sb.append("parsed ATR:");
			sb.append("TS=" + String.format("0x%02X ", TS));
			sb.append(" T0=" + String.format("0x%02X ", T0));
			sb.append(" cardType=" + cardType);
			if (THistory != null) {
				sb.append(" History:0x");
				for (int i = 0; i < THistory.length; i++) {
					sb.append(String.format("%02X ", THistory[i]));
				}
			}
			if (hasChecksum) {
				sb.append(" TCK=" + String.format("0x%02X ", TCK));
			}
		}
		return sb.toString();
	}
}
