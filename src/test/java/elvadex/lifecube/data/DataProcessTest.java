/*
 * Checks that DataProcess's framing round-trips and that Zlib handles a cut stream. A packet from
 * preDataSend starts with "$KD", holds the body length in bytes 8 to 11, and has a body that
 * preDataRecv turns back into the same JSON under the same key. A body read under a different key
 * gives null. A cut compressed stream is handed back unchanged within the timeout. Each test
 * assigns UserData.DES_KEY and then calls initKey.
 */
package elvadex.lifecube.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import JalvaRa.Zlib;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class DataProcessTest {

	private static final byte[] JSON = "{\"user_name\":\"admin\",\"password\":\"1234\"}"
			.getBytes(StandardCharsets.UTF_8);

	@After
	public void restoreKey() {
		// DES_KEY is static, so without this reset a test's own key would carry into whichever
		// test runs next.
		UserData.DES_KEY = UserData.DES_KEY_DEFAULT;
		DataProcess.initKey();
	}

	@Test
	public void framedPacketDecryptsBackToTheJson() {
		UserData.DES_KEY = UserData.DES_KEY_DEFAULT;
		DataProcess.initKey();
		byte[] packet = DataProcess.preDataSend((short) 8193, (short) 3, JSON);

		assertEquals("$KD", new String(packet, 0, 3, StandardCharsets.US_ASCII));
		// The head is 16 bytes, so the stored length must equal everything after it. The length is
		// also a multiple of 8, as the body is encrypted in whole 8-byte blocks.
		int cipherLength = DataProcess.BytesToInt(Arrays.copyOfRange(packet, 8, 12));
		assertEquals(packet.length - 16, cipherLength);
		assertEquals(0, cipherLength % 8);
		assertArrayEquals(JSON, DataProcess.preDataRecv(3, Arrays.copyOfRange(packet, 16, packet.length)));
	}

	@Test
	public void packetUnderAnotherKeyIsRefused() {
		UserData.DES_KEY = "123456";
		DataProcess.initKey();
		byte[] packet = DataProcess.preDataSend((short) 8193, (short) 3, JSON);
		byte[] cipher = Arrays.copyOfRange(packet, 16, packet.length);

		UserData.DES_KEY = "654321";
		DataProcess.initKey();
		assertNull(DataProcess.preDataRecv(3, cipher));
	}

	@Test(timeout = 10000)
	public void aCutCompressedBodyEndsTheReadInsteadOfHanging() {
		byte[] whole = Zlib.GzCompress(JSON);
		byte[] cut = Arrays.copyOf(whole, whole.length / 2);
		assertArrayEquals("the body is handed back as it came", cut, Zlib.GzUnCompress(cut));
	}
}
