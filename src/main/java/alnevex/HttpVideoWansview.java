/*
 * Singleton that connects to a camera's live stream and feeds received bytes to the
 * H264VideoWansview decoder. open closes any current session and then calls StartConnect.
 * StartConnect opens three control sockets through SocketConnect and checks the getftpattr reply
 * for a fixed marker. If the check passes, it sends identify and display-attribute requests, opens
 * a separate data socket, sends the play request, initialises the decoder and starts the receive
 * thread. tcpRecv loops on that socket while the static flag_isOpen stays true, and reconnects on
 * an IOException. close clears the flag, releases every socket and shuts the decoder down.
 * setVideoParameter must run before open, because StartConnect reads its fields.
 */
package alnevex;

import JalvaRa.H264VideoWansview;

import elvadex.lifecube.view.CameraRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

public class HttpVideoWansview implements Runnable {
	private static final String THREAD_NAME = "Thread_Video_RecvData";
	private static final int RECV_BUFFER_SIZE = 1024 * 1024;
	
	/**
	 * Static state that gates the receive loop; clearing it makes tcpRecv leave at its next
	 * iteration.
	 */
	private static boolean flag_isOpen = false;
	private Thread recvThread;
	private SocketConnect socketconnect;
	private HttpCommand httpcommand = null;
	private static HttpVideoWansview INSTANCE = null;
	private String IP;
	private String UserName;
	private String PassWord;
	private int Port;
	private InputStream in_data;
	private OutputStream out_data;
	private Socket VideoDataSocket;
	
	private HttpVideoWansview() {
		
		if(httpcommand == null) {
			httpcommand = new HttpCommand();
		}
	}
	
	public static synchronized HttpVideoWansview getInstance() {
		if (INSTANCE == null)
			INSTANCE = new HttpVideoWansview();

		return INSTANCE;
	}

	public synchronized void setVideoParameter(String IP, int Port,
			String User, String Pass) {
		this.IP = IP;
		this.Port = Port;
		this.UserName = User;
		this.PassWord = Pass;

	}
	
	public boolean open() {

		// An open session is torn down first, so reopening never leaves old sockets or the old
		// decoder behind.
		if(flag_isOpen)
			close();
		return StartConnect();
	}

	
	public boolean close() {
		boolean flag =false;
		try {
			// close does nothing and returns false when no session is open.
			if (flag_isOpen) {
				// The flag is cleared before the sockets close, so the receive loop stops instead
				// of treating the closed stream as a drop and reconnecting.
				flag_isOpen = false;
				flag = closeVideo();
				H264VideoWansview.finit();
			}

		} catch (Exception e) {
			flag = false;
			System.out.println("--Exception:HttpVideoWansview close():" + e);
		}

		return flag;
	}
	
	public boolean isOpen() {
		return flag_isOpen;
	}

	private boolean GetFtpInfo() {
		boolean flag = true;
		String result = null;

		// The camera is accepted only if its FTP-attribute reply contains this exact text.
		String FtpInfo = "ft_username=\"YWRtaW4\"";

		Socket socket = socketconnect.getSocket(1);
		String cmd = httpcommand.GetFtp(IP, UserName, PassWord);
		socketconnect.SendRequest(socket, cmd);
		int lineEnd = cmd.indexOf("\r\n");
		System.out.println("*********GetFtpInfo() string cmd:" + (lineEnd >= 0 ? cmd.substring(0, lineEnd) : cmd));
		try {
			// Reads the reply on control socket 1 until that connection's stream ends.
			result = socketconnect.receiveMessage(socket);
		} catch (IOException e) {

			e.printStackTrace();
		}

		if (result.contains(FtpInfo)) {
			System.out.println("*********GetFtpInfo():return true");
			return flag;
		} else {
			System.out.println("*********GetFtpInfo():return false");
			flag = false;
			return flag;
		}

	}

	private void SendGetIdentify() {

		Socket socket2 = socketconnect.getSocket(2);
		String cmd = httpcommand.GetIdentify(IP, Port, UserName, PassWord);
		socketconnect.SendRequest(socket2, cmd);
	}

	private void SendGetDisplayAttr() {

		Socket socket3 = socketconnect.getSocket(3);
		String cmd = httpcommand.GetDisplayAttr(IP, Port, UserName, PassWord);
		socketconnect.SendRequest(socket3, cmd);

	}

	/**
	 * The play request goes out on the data socket, not on a control socket, because the stream is
	 * read back on that same connection.
	 */
	private void SendGetPlay() {

		String cmd = httpcommand.GetPlay(IP, Port, UserName, PassWord);
		try {
			out_data.write(cmd.getBytes());
		} catch (IOException e) {
			System.out.println("--Send Play Error:"+e);
			e.printStackTrace();
		}
		
	}

	private boolean closeVideo() {

		boolean flag = true;
		try {
			if (VideoDataSocket != null) {
				// Both directions are shut down before the close, which also ends a read blocked
				// in the receive thread.
				VideoDataSocket.shutdownInput();
				VideoDataSocket.shutdownOutput();
				VideoDataSocket.close();
				VideoDataSocket.close();
				VideoDataSocket = null;
			}
			if (in_data != null)
				in_data.close();
			if (out_data != null)
				out_data.close();

			// The three control sockets are released along with the data socket.
			socketconnect.CloseSocket();
			recvThread = null;
			System.out.println("-- Video close sucess!--");
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	
	private boolean StartConnect() {
		try {
			socketconnect = new SocketConnect(IP, Port);
			if (!socketconnect.getSocket(1).isConnected()
					|| !socketconnect.getSocket(2).isConnected()
					|| !socketconnect.getSocket(3).isConnected())
				close();
			if (GetFtpInfo()) {
				SendGetIdentify();
				System.out.println("************(Startconnect)VideoDataSocket 第一次发请求 ");
				SendGetDisplayAttr();
				System.out.println("************(Startconnect)VideoDataSocket 第二次发请求 ");

				VideoDataSocket = new Socket(IP, Port);
				// A read that blocks for more than 2000 ms throws SocketTimeoutException, an
				// IOException, which tcpRecv treats as a dropped stream and reconnects.
				VideoDataSocket.setSoTimeout(2000);
				if (!VideoDataSocket.isConnected()) {
					flag_isOpen = false;
					return flag_isOpen;
				}
				in_data = VideoDataSocket.getInputStream();
				out_data = VideoDataSocket.getOutputStream();
				SendGetPlay();
				System.out.println("************(Startconnect)VideoDataSocket 第三次发请求 ");
				System.out.println("***解码器初始化    ***!");
				// The decoder is initialised before the flag is set and the thread starts, so
				// PackData never runs before init.
				H264VideoWansview.init();
				System.out.println("***解码器初始化   OK ***!");

				// This must come before the thread starts, because tcpRecv returns at once while
				// flag_isOpen is false.
				flag_isOpen=true;
				
				recvThread = new Thread(this);
				recvThread.setName(THREAD_NAME);
				recvThread.start();
				
			} else {
				// A failed marker check releases the control sockets, and flag_isOpen stays false,
				// so open returns false.
				closeVideo();
				System.out
						.println("-- The Camera is not product by elvadex !");
			}

		} catch (Exception e) {
			// After the flag is set, a failure needs the full close, including decoder finit;
			// before that, only the sockets exist.
			if (flag_isOpen)
				close();
			else
				closeVideo();
			System.out.println("-- Exception: HttpVideoWansview StartConnect():"
					 + e);
		}
		return flag_isOpen;
	}

	@Override
	public void run() {
		tcpRecv();
	}
	
	private void tcpRecv() {
		if (false == flag_isOpen || Thread.currentThread().getName() != THREAD_NAME)
			return;
		byte[] msg_socket_byte = new byte[65536];
		byte[] msg_data = new byte[65536];
		int len = 0;
		ByteBuffer byte_buffer = ByteBuffer.allocate(RECV_BUFFER_SIZE);
		
		int nCount = 0;
		while (flag_isOpen && !Thread.interrupted()) {
			try {
				//数据接收操作
				byte_buffer.clear();
				len = in_data.read(msg_socket_byte);
				System.out.println("*****接收数据长度：****" + len);
				// The whole 64 KiB array is copied every time. Only the first len bytes are
				// current, and PackData is given len to limit what it uses.
				byte_buffer.put(msg_socket_byte);	

				if (len > 0) {
					nCount = 0;
					byte_buffer.flip();
					byte_buffer.get(msg_data);
					H264VideoWansview.PackData(msg_data, len);
				}else{
				
					// read returns -1 at end of stream. After 201 reads in a row without data, the
					// thread returns without calling close.
					nCount++;
					if(nCount > 200)
						return;
				}
				
			} catch (IOException e) {
				System.out.println("-- Exception: HttpVideoWansview run():" + e);
				CameraRenderer.bWeigthHeigthFlag = true;	
				if (flag_isOpen) // a stream that dropped opens again; a closed one stays closed
					open();
				// This thread ends here; a successful open has already started its replacement
				// receive thread.
				break;
				
			}
		}
	}
	

}
