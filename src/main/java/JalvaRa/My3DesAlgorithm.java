/*
 * Declares native Encrypt and Decrypt, which run one at a time on the class lock, backed by the
 * 3DES library loaded at class initialization.
 */
package JalvaRa;

public class My3DesAlgorithm {

	public static synchronized native int Encrypt(byte[]in,byte[]out,byte[]key,int len);
	public static synchronized native int Decrypt(byte[]in,byte[]out,byte[]key,int len);

	static {
		System.loadLibrary("3DES");
	}
	
	
}
