/*
 * Shows a dialog with five image blocks whose drawables rotate one place every 200 ms. initDialog
 * inflates the layout, collects the five ImageViews and starts a thread that sends message 291 to
 * the handler while bFlags is true. The handler shifts the five block drawables by one position on
 * each message. colseDialog or a cancel clears bFlags, which ends the thread after its current
 * sleep, and dismisses the dialog. initDialog must run before any message is handled, since it
 * fills mImageViews.
 */
package elvadex.lifecube.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import allelin.lifecube.R;

public class MyProgressDialog {
	private Dialog dialog;
	private Context context;
	private int index = 0;
	private ImageView[] mImageViews;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;

	private boolean bFlags = false;

	public MyProgressDialog(Context context) {
		this.context = context;
		bFlags = true;
		dialog = new Dialog(context, R.style.progressDialog);
		dialog.setOnCancelListener(onCancelListener);
	}

	/**
	 * Created along with the object, so messages are handled on the constructing thread's looper.
	 * At index 1, view 1 shows block01 and view 0 shows block05.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {

				mImageViews[(index) % 5].setImageDrawable(context.getResources().getDrawable(R.drawable.login_progress_block01));

				mImageViews[(index + 1) % 5].setImageDrawable(context.getResources().getDrawable(R.drawable.login_progress_block02));

				mImageViews[(index + 2) % 5].setImageDrawable(context.getResources().getDrawable(R.drawable.login_progress_block03));

				mImageViews[(index + 3) % 5].setImageDrawable(context.getResources().getDrawable(R.drawable.login_progress_block04));

				mImageViews[(index + 4) % 5].setImageDrawable(context.getResources().getDrawable(R.drawable.login_progress_block05));

				index++;
				super.handleMessage(msg);
			}
		}
	};
	DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			bFlags = false;
			dialog.dismiss();
		}
	};

	public void initDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_login_background, null);
		dialog.setContentView(view);

		imageView1 = (ImageView) dialog.findViewById(R.id.progress_imageview1);
		imageView2 = (ImageView) dialog.findViewById(R.id.progress_imageview2);
		imageView3 = (ImageView) dialog.findViewById(R.id.progress_imageview3);
		imageView4 = (ImageView) dialog.findViewById(R.id.progress_imageview4);
		imageView5 = (ImageView) dialog.findViewById(R.id.progress_imageview5);
		mImageViews = new ImageView[] { imageView1, imageView2, imageView3,
				imageView4, imageView5 };

		// The loop checks bFlags only between sleeps, so it ends up to 200 ms after the flag is
		// cleared.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				while (bFlags) {
					handler.sendEmptyMessage(291);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		dialog.show();
	}

	/**
	 * Dismisses directly, so the cancel listener does not run.
	 */
	public void colseDialog() {
		bFlags = false;
		dialog.dismiss();
	}

	/**
	 * Reports false when the dialog is null or hidden.
	 */
	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}
		return false;
	}
}
