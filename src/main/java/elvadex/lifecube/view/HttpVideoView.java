/*
 * Each touch gesture runs through onTouchEvent: down records the start point, the first move past
 * the slop sends one direction, and lifting the finger sends stop. sendPtz chooses the route each
 * time from UserData.bP2P. Direct mode needs initPtz to have been called once; P2P mode needs
 * setP2pListener on this view.
 */
package elvadex.lifecube.view;

import alnevex.HttpVideoPtz;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import elvadex.lifecube.data.UserData;

/**
 * The camera picture, drawn by CameraRenderer. Dragging a finger over it pans or tilts the
 * camera the same way while the finger stays down: through HttpVideoPtz on the camera's own
 * address, or in P2P mode through the host, by the screen's P2PControlListener with
 * UserData.Action set to the command.
 */
public class HttpVideoView extends GLSurfaceView {

	/** Sends UserData.Action to the camera through the host (P2P mode). */
	public interface P2PControlListener {
		void httpControl();
	}

	private static final short PTZ_SPEED = 15;
	private static final float MOVE_SLOP = 30f;

	/**
	 * Static, so every instance steers the same camera. While it is null, touches in direct mode
	 * send nothing.
	 */
	private static HttpVideoPtz sPtz;

	private Activity mActivity;
	private P2PControlListener mP2pListener;
	private float mDownX;
	private float mDownY;
	private boolean bMoving;

	public HttpVideoView(Context context) {
		super(context);
	}

	public HttpVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The camera that touches steer when the app talks to it directly. */
	public static void initPtz(String ip, int port, String user, String pwd) {
		sPtz = new HttpVideoPtz(ip, port, user, pwd);
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setP2pListener(P2PControlListener listener) {
		mP2pListener = listener;
	}

	/** The pan/tilt command for a drag, or -1 while it is shorter than the slop. */
	static short direction(float dx, float dy) {
		// Both offsets under 30 px give -1. Otherwise the larger offset wins, and a tie goes
		// horizontal: dx 40, dy -20 gives right; dx 10, dy -50 gives up.
		if (Math.abs(dx) < MOVE_SLOP && Math.abs(dy) < MOVE_SLOP) {
			return -1;
		}
		if (Math.abs(dx) >= Math.abs(dy)) {
			return dx < 0 ? HttpVideoPtz.LC_PTZ_LEFT : HttpVideoPtz.LC_PTZ_RIGHT;
		}
		return dy < 0 ? HttpVideoPtz.LC_PTZ_UP : HttpVideoPtz.LC_PTZ_DOWN;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			// A new gesture starts with no command sent.
			bMoving = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			short cmd = direction(event.getX() - mDownX, event.getY() - mDownY);
			// Only the first direction past the slop is sent. Later movement, even in another
			// direction, sends nothing until the finger lifts.
			if (!bMoving && cmd >= 0) {
				bMoving = true;
				sendPtz(cmd);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Stop is sent only when a move was sent, so a plain tap sends nothing.
			if (bMoving) {
				bMoving = false;
				sendPtz(HttpVideoPtz.LC_PTZ_STOP);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void sendPtz(short cmd) {
		// In P2P mode, a command is dropped when no listener has been set.
		if (UserData.bP2P) {
			if (mP2pListener != null) {
				// The command is placed in UserData before the call, because httpControl takes it
				// from there.
				UserData.Action = cmd;
				mP2pListener.httpControl();
			}
		} else if (sPtz != null) {
			sPtz.ptzControl(cmd, PTZ_SPEED);
		}
	}
}
