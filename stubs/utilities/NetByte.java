package utilities;

/**
 * Stand-in for the outside utility library's byte helper: only what RegisterClient calls.
 */
public class NetByte {
	/**
	 * @return length bytes of data from offset, two lower-case hex digits a byte
	 */
	public static String bytesToHexString(byte[] data, int length, int offset) {
		StringBuffer hex = new StringBuffer(length * 2);
		for (int i = offset; i < offset + length; i++) {
			hex.append(Character.forDigit((data[i] >> 4) & 0xf, 16));
			hex.append(Character.forDigit(data[i] & 0xf, 16));
		}
		return hex.toString();
	}
}
