/*
 * Sends pan/tilt moves to a camera by opening a fresh TCP connection for each command and writing
 * one HttpCommand request. ptzControl is synchronized and may first mirror the direction. It
 * records the command and starts a new PTZ thread that joins the previous one, so commands go out
 * in the order they were issued. sendPtzCommand maps a numeric code to the CGI action word, writes
 * either a move or a stop request, and closes the connection.
 */
package alnevex;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class HttpVideoPtz implements Runnable {
	/**
	 * These codes are what ptzControl and sendPtzCommand switch on; LC_PTZ_STOP picks the separate
	 * stop request.
	 */
	public static final short LC_PTZ_DOWN  = 3;
	public static final short LC_PTZ_LEFT  = 0;//左
	public static final short LC_PTZ_RIGHT = 1;//右
	public static final short LC_PTZ_STOP  = 13;//停
	public static final short LC_PTZ_UP    = 2;
	private String IP;
	private int Port;
	private String UserName;
	private String PassWord;
	private Thread ptzThread;
	private short ptzCmd;
	private short ptzSpeed;
	private HttpCommand httpcommand;
	private boolean bIsVertical = false; // 上下反置
	
	public HttpVideoPtz(String ip, int port, String name, String pwd) {
		IP = ip;
		Port = port;
		UserName = name;
		PassWord = pwd;
		httpcommand = new HttpCommand();
	}
	
	public synchronized void ptzControl(short cmd, short speed) {
		// When the image is flipped, each direction is swapped for its opposite, so up sends down
		// and left sends right; stop passes through unchanged.
		if(bIsVertical) {
			switch (cmd) {
			case LC_PTZ_DOWN: cmd = LC_PTZ_UP; break;
			case LC_PTZ_LEFT: cmd = LC_PTZ_RIGHT; break;
			case LC_PTZ_RIGHT: cmd = LC_PTZ_LEFT; break;
			case LC_PTZ_UP: cmd = LC_PTZ_DOWN; break;
			default: break;
			}
		}
		
		ptzCmd = cmd;
		ptzSpeed = speed;
		// The command and previous thread are copied into finals, so later calls that overwrite
		// ptzCmd and ptzThread do not change what this thread sends.
		final short sendCmd = cmd;
		final Thread prevThread = ptzThread;
		ptzThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (prevThread != null) {
					try {
						// Waiting for the earlier PTZ thread keeps a stop from overtaking the move
						// it is meant to end.
						prevThread.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						// If interrupted while waiting, this command is dropped rather than sent.
						return;
					}
				}
				sendPtzCommand(sendCmd, speed);
			}
		});
		ptzThread.setName("PTZ");
		ptzThread.start();
	}
	
	/**
	 * Returns true only when the socket opened. A send that follows a successful open is not
	 * checked.
	 */
	public boolean sendPtzCommand(short action, short speed) {
		String act = null;
		Socket PtzSocket = null;
		PrintWriter Ptz_out = null;
		boolean flag = false;
		switch (action)
		{
		case LC_PTZ_LEFT: //左
			act = "left";
			break;
		case LC_PTZ_RIGHT: //右
			act = "right";
			break;
		case LC_PTZ_DOWN:
			act = "down";
			break;
		case LC_PTZ_UP:
			act = "up";
			break;
		// There is no break here, but the fall-through only reaches default's break, so act stays
		// "stop".
		case LC_PTZ_STOP://停
			act = "stop";
		default:
			break;
		}

		try {
			PtzSocket = new Socket(IP,Port);
			Ptz_out = new PrintWriter(PtzSocket.getOutputStream());
			flag = true;
		}
		catch(UnknownHostException e){
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		if(Ptz_out != null) {
			if(action != LC_PTZ_STOP) {
				String cmd = httpcommand.GetPTZSendStr(act, IP, UserName, PassWord);
				// println adds a line separator after the request, which already ends with its
				// blank line.
				Ptz_out.println(cmd);
				Ptz_out.flush();
			}
			else {
				String cmd = httpcommand.GetPTZStop(IP, UserName, PassWord);
				Ptz_out.println(cmd);
				Ptz_out.flush();
			}

		}

		// flag is true only when both the socket and the writer were created, so neither is null
		// here.
		if (flag) {
			try {
				PtzSocket.close();
				Ptz_out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return flag;
	}

	@Override
	public void run() {
		// The Runnable path sends whatever command and speed the fields last held.
		if(Thread.currentThread().getName() == "PTZ")
			sendPtzCommand(ptzCmd, ptzSpeed);
	}
}
