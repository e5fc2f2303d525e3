/*
 * Formats a named interface's hardware address, giving an empty string when the interface or its
 * address is missing or the lookup throws.
 */
package com.travel.holidayweb;

import java.net.NetworkInterface;

public class Utilsrete {

	// indirizzo MAC dell'interfaccia come "AA:BB:CC:DD:EE:FF", "" se non c'è
	public static String getMACAddress(String interfaceName) {
		try {
			NetworkInterface intf = NetworkInterface.getByName(interfaceName);
			byte[] mac = intf == null ? null : intf.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder buf = new StringBuilder();
			for (byte b : mac) {
				if (buf.length() > 0) {
					buf.append(':');
				}
				// Byte -16 prints as F0, because %X treats a Byte as unsigned.
				buf.append(String.format("%02X", b));
			}
			return buf.toString();
		} catch (Exception ex) {
			return "";
		}
	}
}
