/*
 * Declares native setup, packet input, frame query, output and teardown calls. All of them are
 * static synchronized, so threads enter them one at a time on the class lock.
 */
package JalvaRa;

public class H264VideoWansview {

	// 初始化
	public static synchronized native int init();

	// 取回帧信息
	public static synchronized native int getHeight();

	public static synchronized native int getWidth();

	public static synchronized native int getSize();

	public static synchronized native int getFrame();

	// 解码
	public static synchronized native int PackData(byte[] data, int len);

	public static synchronized native int P2PPackData(byte[] data, int len);

	public static synchronized native int OutFrameData(byte[] data);

	public static synchronized native int getAudioData(byte[] data);

	public static synchronized native int finit();

	// 装入库

	static {
		// This runs once, when the class is first initialized. A library that can't be found
		// throws UnsatisfiedLinkError.
		System.loadLibrary("ffmpeg1");
		System.loadLibrary("H264Android");
	}
}
