/*
 * Encodes with the JDK's standard Base64 alphabet and padding, with no line breaks.
 */
package alnevex;

/**
 * Base64 text of a byte array, as HttpCommand builds the camera's Basic authorization.
 */
public class Base64 {

	public String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
