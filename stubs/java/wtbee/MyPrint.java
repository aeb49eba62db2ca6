/*
 * Stand-in for the outside util library wtbee (not shipped with the project), written from its
 * caller com.test.Test_Interview.
 */
package wtbee;

public class MyPrint {

	/** The int as 0x and eight hex digits. */
	public static String printInt2Hex(int value) {
		return String.format("0x%08X", value);
	}
}
