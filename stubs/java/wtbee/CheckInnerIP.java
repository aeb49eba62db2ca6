/*
 * Stand-in for the outside util library wtbee (not shipped with the project), written from its
 * callers: MainSocketThread and com.test.test_innerIP.
 */
package wtbee;

public class CheckInnerIP {

	/** True for a dotted IPv4 address in a private or loopback range; false for anything else. */
	public static boolean isInnerIP(String ip) {
		String[] parts = ip == null ? new String[0] : ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		int[] a = new int[4];
		for (int i = 0; i < 4; i++) {
			if (!parts[i].matches("\\d{1,3}") || (a[i] = Integer.parseInt(parts[i])) > 255) {
				return false;
			}
		}
		return a[0] == 10 || a[0] == 127 || (a[0] == 172 && a[1] >= 16 && a[1] <= 31)
				|| (a[0] == 192 && a[1] == 168);
	}
}
