/*
 * Checks the exact request lines, the Host header and the authorization headers that HttpCommand
 * returns.
 */
package alnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The camera requests HttpCommand builds: their lines and the login they carry. */
public class HttpCommandTest {

	private final HttpCommand command = new HttpCommand();

	@Test
	public void controlRequestsCarryTheActionAndBasicLogin() {
		String pan = command.GetPTZSendStr("left", "10.1.1.2", "admin", "pw");
		assertTrue(pan.startsWith("GET /cgi-bin/hi3510/ptzctrl.cgi?-step=0&-act=left&-speed=15 HTTP/1.1\r\n"));
		assertTrue(pan.contains("Host: 10.1.1.2\r\n"));
		// The expected value is the one Base64Encode returns for the same credentials, as the
		// second test checks.
		assertTrue(pan.endsWith("Authorization: Basic YWRtaW46cHc=\r\n\r\n"));
		// The stop and FTP requests take the host first, then the user and password.
		assertTrue(command.GetPTZStop("h", "admin", "pw").startsWith(
				"GET /cgi-bin/hi3510/ptzctrl.cgi?-step=0&-act=stop&-speed=0 HTTP/1.1\r\n"));
		assertTrue(command.GetFtp("h", "admin", "pw").startsWith(
				"GET /cgi-bin/hi3510/param.cgi?cmd=getftpattr HTTP/1.1\r\n"));
	}

	@Test
	public void playRequestNamesTheStreamAndThePlainLogin() {
		// The frame setting becomes the stream number in the path: 12 gives /livestream/12.
		command.setFrames(12);
		String play = command.GetPlay("10.1.1.2", 81, "admin", "pw");
		assertTrue(play.startsWith(
				"GET http://10.1.1.2:81/livestream/12?action=play&media=video_audio_data HTTP/1.1\r\n"));
		// The play request carries the user and password as plain text, not in Basic form.
		assertTrue(play.contains("Authorization: admin pw\r\n"));
		assertEquals("YWRtaW46cHc=", command.Base64Encode("admin", "pw"));
	}
}
