/*
 * Builds raw HTTP/1.1 request text for a camera's hi3510 CGI interface: FTP attributes, pan/tilt
 * move and stop, identify, display attributes, and a live-stream play request. Every header line
 * ends in CRLF, and the header block ends with a blank line. Most requests authenticate with Basic
 * auth from Base64Encode of "name:password". Callers write the returned string to a socket
 * themselves. Logging goes through requestLine, so only the request line is printed and the
 * Authorization header stays out of the console.
 */
package alnevex;

public class HttpCommand {
	/**
	 * This field is static, so setFrames on any instance changes the stream path that every
	 * instance's GetPlay uses.
	 */
	private static int frames = 0;
	/* 构造方法 */
	public HttpCommand() {
		
	}
	
	public void setFrames(int frame) {
		frames = frame;
	}
	
	public String GetFtp(String IP,String UserName,String PassWord) {
		System.out.println("*********GetFtp");
		StringBuilder sb = new StringBuilder();
		sb.append("GET /cgi-bin/hi3510/param.cgi?cmd=getftpattr HTTP/1.1");
		sb.append("\r\n");
		sb.append("Accept: */*");
		sb.append("\r\n");
		sb.append("Accept-Language: zh-cn");
		sb.append("\r\n");
		sb.append("Accept-Encoding: gzip, deflate");
		sb.append("\r\n");
		sb.append("User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)");
		sb.append("\r\n");
		sb.append("Host: ");
		sb.append(IP);
		sb.append("\r\n");
		sb.append("Connection: Keep-Alive");
		sb.append("\r\n");
		sb.append("Authorization: Basic ");
		sb.append(Base64Encode(UserName, PassWord));
		// The doubled CRLF ends the header block, because a GET carries no body here.
		sb.append("\r\n\r\n");
		System.out.println("*********GetFtp:" + requestLine(sb.toString()));	
		return sb.toString();
	}

	public String GetPTZStop( String IP, String UserName, String PassWord) {

		// The stop request is fixed: act=stop with step and speed 0, and nothing varies except
		// host and credentials.
		String getStop = "GET /cgi-bin/hi3510/ptzctrl.cgi?-step=0&-act=stop&-speed=0 HTTP/1.1\r\n"
				+ "Accept: */*\r\n" 
				+ "Accept-Language: zh-cn\r\n" 
				+ "Accept-Encoding: gzip, deflate\r\n"
				+ "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)\r\n" 
				+ "Host: " + IP + "\r\n" 
				+ "Connection: Keep-Alive\r\n" 
				+ "Authorization: Basic " + Base64Encode(UserName, PassWord) + "\r\n\r\n";

		return getStop;
	}
	
	public String GetPTZSendStr(String action, String IP, String UserName, String PassWord) {

		// action goes into the query string verbatim, for example "left" gives -act=left, and
		// speed is always sent as 15.
		String getStringPTZ = "GET /cgi-bin/hi3510/ptzctrl.cgi?-step=0&-act="
				+ action
				+ "&-speed=15 HTTP/1.1\r\n"
				+ "Accept: */*\r\n" 
				+ "Accept-Language: zh-cn\r\n" 
				+ "Accept-Encoding: gzip, deflate\r\n"
				+ "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)\r\n" 
				+ "Host: " + IP + "\r\n" 
				+ "Connection: Keep-Alive\r\n" 
				+ "Authorization: Basic " + Base64Encode(UserName, PassWord) + "\r\n\r\n";

		return getStringPTZ;
	}

	public String GetIdentify( String IP, int Port, String UserName, String PassWord) {
		StringBuilder sb = new StringBuilder();
		sb.append("GET /cgi-bin/hi3510/getidentify.cgi HTTP/1.1");
		sb.append("\r\n");
		sb.append("Accept: */*");
		sb.append("\r\n");
		sb.append("Accept-Language: zh-cn");
		sb.append("\r\n");
		sb.append("Accept-Encoding: gzip, deflate");
		sb.append("\r\n");
		sb.append("User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)");
		sb.append("\r\n");
		sb.append("Host: ");
		sb.append(IP);
		sb.append("\r\n");
		sb.append("Connection: Keep-Alive");
		sb.append("\r\n");
		sb.append("Authorization: Basic ");
		sb.append(Base64Encode(UserName, PassWord));
		sb.append("\r\n\r\n");
    	System.out.println("***********************发送GetIdentify请求:\n" + requestLine(sb.toString()));
		return sb.toString();
	}

	public String GetDisplayAttr(String IP, int Port, String UserName, String PassWord) {
		StringBuilder sb = new StringBuilder();
		sb.append("GET /cgi-bin/hi3510/getvdisplayattr.cgi?-powerfreq HTTP/1.1");
		sb.append("\r\n");
		sb.append("Accept: */*");
		sb.append("\r\n");
		sb.append("Accept-Language: zh-cn");
		sb.append("\r\n");
		sb.append("Accept-Encoding: gzip, deflate");
		sb.append("\r\n");
		sb.append("User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)");
		sb.append("\r\n");
		sb.append("Host: ");
		sb.append(IP);
		sb.append("\r\n");
		sb.append("Connection: Keep-Alive");
		sb.append("\r\n");
		sb.append("Authorization: Basic ");
		sb.append(Base64Encode(UserName, PassWord));
		sb.append("\r\n\r\n");
    	System.out.println("*****************发送GetDisplayAttr请求:\n" + requestLine(sb.toString()));
		return sb.toString();
	}

	public String GetPlay( String IP, int Port, String UserName, String PassWord) {
		StringBuilder sb = new StringBuilder();
		sb.append("GET http://");
		sb.append(IP + ":" + Port + "/livestream/");
		sb.append(frames);
		sb.append("?action=play&media=video_audio_data HTTP/1.1");
		sb.append("\r\n");
		sb.append("User-Agent: HiIpcam/V100R003 VodClient/1.0.0");
		sb.append("\r\n");
		sb.append("Connection: Keep-Alive");
		sb.append("\r\n");
		sb.append("Cache-Control: no-cache");
		sb.append("\r\n");
		sb.append("Authorization: ");
		// Unlike the other requests, this header carries name and password in plain text,
		// separated by one space, with no Base64.
		sb.append(UserName + " " + PassWord);
		sb.append("\r\n");
		sb.append("Content-Length: 57");
		sb.append("\r\n\r\n");
		// These two lines come after the blank line, so the camera reads them as the message body
		// announced by Content-Length.
		sb.append("Cseq: 1\r\n");
		sb.append("Transport: RTP/AVP/TCP;unicast;interleaved=0-1");
		sb.append("\r\n\r\n");
		System.out.println("****************发送GetPlay请求:\n" + requestLine(sb.toString()));
		return sb.toString();
	}

	/**
	 * Returns the text before the first CRLF, or the whole string when there is none.
	 */
	private static String requestLine(String request) {
		int end = request.indexOf("\r\n");
		return end >= 0 ? request.substring(0, end) : request;
	}

	/**
	 * Only prints a message; nothing is sent.
	 */
	public void SendHeatBeat() {
		System.out.println("Send heatbeat!!!!!!");

	}

	 /* base64 编码 */
	public String Base64Encode(String UserName, String PassWord) {

		// Encodes "name:password" with this package's Base64 class, using the platform default
		// charset for getBytes. For example, name "a" and password "b" encode the text "a:b".
		Base64 base64 = new Base64();
		String strNamePass = UserName + ":" + PassWord;
		return base64.encode(strNamePass.getBytes());

	}

}
