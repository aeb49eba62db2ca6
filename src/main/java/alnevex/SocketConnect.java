/*
 * Opens three TCP connections to one host and port, each with a one-second read timeout, and lets
 * callers pick one by number to send a command line and collect the reply. A reply is read line by
 * line until the peer closes the stream or a read times out, then an "end... " line is appended.
 * The writer and reader fields are replaced on every send or receive, so CloseSocket closes only
 * the latest ones.
 */
package alnevex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketConnect {
	public Socket Socket1;
	public Socket Socket2;
	public Socket Socket3;
	private PrintWriter out;
	private BufferedReader in;

	public SocketConnect(String IP, int Port) {
		try {
			Socket1 = new Socket(IP, Port);
			Socket2 = new Socket(IP, Port);
			Socket3 = new Socket(IP, Port);
			// Timeouts are set only after all three connections succeed, so if Socket2 fails,
			// Socket1 stays open with no timeout and Socket2 and Socket3 stay null.
			Socket1.setSoTimeout(1000);
			Socket2.setSoTimeout(1000);
			Socket3.setSoTimeout(1000);
			
		} catch (UnknownHostException e) {			
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送请求命令 socket 网络通讯的套接字 cmd 命令
	 */
	public void SendRequest(Socket socket, String cmd) {
		try {
			out = new PrintWriter(socket.getOutputStream());
			// PrintWriter here does not flush on its own, so the flush is what actually sends the
			// line.
			out.println(cmd);
			out.flush();
		} catch (Exception e) {
		}
	}

	public String receiveMessage(Socket socket)throws IOException{
		String msg = null;
		if (socket.isConnected()) {
			System.out.println("*********进来receiveMessage");
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			System.out.println("*********in.toString():" + in.toString());
			StringBuilder isb = new StringBuilder();
			String s;
			try {
				// Ends on end of stream or after 1000 ms of silence. A reply "OK" followed by
				// silence yields "OK\nend... \n". Other IOExceptions reach the caller.
				while (!((s = in.readLine()) == null) ) {
					isb.append(s + "\n");
					System.out.println("*********isb.append(s + '\n')");

				}
			} catch (SocketTimeoutException e) {
				// A camera that keeps the link open ends its reply by going quiet.
			}
			System.out.println("*********isb.append('end... \n')");
			isb.append("end... \n");
			msg = isb.toString();	
		}
		System.out.println("*********receiveMessage():msg=:" + msg);
		return msg;
		
	}

	public Socket getSocket(int number) {
		switch (number) {
		case 1:
			return Socket1;
		case 2:
			return Socket2;
		case 3:
			return Socket3;
		default:
			// Also returns null for a valid number whose connection failed in the constructor.
			return null;
		}
	}


	// 关闭Socket连接
	public void CloseSocket() {
		// One IOException here skips closing every later socket and stream.
		try {
			if (Socket1 != null) {
				Socket1.shutdownInput();
				Socket1.shutdownOutput();
				Socket1.close();
			}

			if (Socket2 != null) {
				Socket2.shutdownInput();
				Socket2.shutdownOutput();
				Socket2.close();

			}
			if (Socket3 != null) {
				Socket3.shutdownInput();
				Socket3.shutdownOutput();
				Socket3.close();
				
			}
			
			if (out != null)
				out.close();
			if (in != null)
				in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
