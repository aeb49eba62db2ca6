/*
 * Renders decoded H.264 video frames onto an OpenGL ES 1.x surface as one textured quad. It shows
 * the bundled "connect" image while rendering is stopped and while the frame size is being read.
 * On each video frame, onDrawFrame fills a reused byte array from the decoder and copies it into
 * an RGB_565 Bitmap. That Bitmap is padded to power-of-two dimensions, uploaded as a texture that
 * lives for one frame, and drawn by setPicture; then every Bitmap is recycled. setRenderStart,
 * setRenderStop and setScreenShot are synchronized and only set flags, which the GL thread reads
 * in onDrawFrame. A screenshot request saves the next video frame once.
 */
package elvadex.lifecube.view;

import JalvaRa.H264VideoWansview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import elvadex.lifecube.common.FileOpreate;

import allelin.lifecube.R;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements GLSurfaceView.Renderer {

	private boolean bScreenShot;
	private boolean bRunDrawFlag;
	private Buffer mVideoBuffer;
	/**
	 * Receives decoder pixels for every frame; it is reused and only ever grows, never shrinks.
	 */
	private byte m_pixel[];
	private int mBitmapWidth = 0;
	private int mBitmapHeight = 0;

	private Bitmap mVideoBitmap;
	private Bitmap mBitmaPow2;
	private int mWidth;
	private int mHeight;
	private int mPow2Height;
	private int mPow2Width;

	/**
	 * Zero selects the upright texture coordinates in setPicture; any other value selects the
	 * rotated set.
	 */
	private int mVideoRevers = 0;
	/**
	 * 1.0 in 16.16 fixed point (65536), the unit used by the GL_FIXED texture coordinates.
	 */
	private int one = 0x10000;
	private Bitmap mConnectBitmap;
	private static CameraRenderer INSTANCE = null;

	/**
	 * Corners of the square from -1 to 1 in triangle-strip order: (1,1), (1,-1), (-1,1), (-1,-1).
	 * With the ortho projection from onSurfaceChanged, this square fills the whole viewport.
	 */
	private float rectData1[] = new float[] { 1.0f, 1.0f, 1.0f, -1.0f, -1.0f,
			1.0f, -1.0f, -1.0f, };;
	/**
	 * While true, the next drawn frame shows the placeholder and re-reads the decoder size instead
	 * of drawing video.
	 */
	public static boolean bWeigthHeigthFlag;

	/**
	 * Builds one shared renderer lazily; later calls ignore their activity argument.
	 */
	synchronized public static CameraRenderer getInstance(Activity activity) {
		if (INSTANCE == null) {
			INSTANCE = new CameraRenderer(activity);
		}
		return INSTANCE;
	}

	private CameraRenderer(Activity activity) {

		BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(
				R.drawable.video_connect);
		mConnectBitmap = bd.getBitmap();
		// An RGB_565 frame needs width*height*2 bytes, so this buffer starts with room for
		// 1,048,576 pixels; 1280x720 needs 1,843,200 bytes. onDrawFrame grows it for larger frames.
		m_pixel = new byte[2097152];
	}

	/**
	 * The next onDrawFrame will read the frame size before any video is drawn.
	 */
	synchronized public void setRenderStart(int isRevers) {
		mVideoRevers = isRevers;
		bRunDrawFlag = true;
		bWeigthHeigthFlag = true;
		bScreenShot = false;
	}

	/**
	 * Zeroing the cached size and setting the size flag means a later start always re-reads the
	 * dimensions.
	 */
	synchronized public void setRenderStop() {
		bScreenShot = false;
		bRunDrawFlag = false;
		bWeigthHeigthFlag = true;

		mBitmapHeight = 0;
		mBitmapWidth = 0;
		System.gc();
	}

	/**
	 * Texture coordinates are scaled by w/pw and h/ph so that only the image area of the padded
	 * texture is sampled. For 1280x720 in a 2048x1024 texture, the s value becomes 65536*0.625 =
	 * 40960 and the t value becomes 65536*0.703125 = 46080. Compound int assignment truncates the
	 * float product.
	 */
	private void setPicture(GL10 gl, int w, int h, int pw, int ph, int revers) {
		if (revers == 0) {
			int texCoords1[] = new int[] { one, 0, one, one, 0, 0, 0, one };
			float mWidthProportion = (float) w / pw;
			float mHeightProportion = (float) h / ph;
			texCoords1[0] *= mWidthProportion;
			texCoords1[2] *= mWidthProportion;
			texCoords1[3] *= mHeightProportion;
			texCoords1[7] *= mHeightProportion;
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, (bufferUtil(rectData1)));
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
					(bufferUtil1(texCoords1)));
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		} else {
			// Both the s ends and the t ends are swapped compared with the other branch, which
			// turns the image 180 degrees.
			int texCoords1[] = new int[] { 0, one, 0, 0, one, one, one, 0 };
			float mWidthProportion = (float) w / pw;
			float mHeightProportion = (float) h / ph;
			texCoords1[1] *= mHeightProportion;
			texCoords1[4] *= mWidthProportion;
			texCoords1[5] *= mHeightProportion;
			texCoords1[6] *= mWidthProportion;

			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, (bufferUtil(rectData1)));
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
					(bufferUtil1(texCoords1)));
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
	}

	/**
	 * Runs in two phases. While the size flag is set, it draws the placeholder and reads the
	 * decoder size; it keeps the flag set until both dimensions are positive. After that, each
	 * call draws one decoded frame.
	 */
	public void onDrawFrame(GL10 gl) {
		if (bRunDrawFlag) {
			if (bWeigthHeigthFlag) {
				InitGlsurfaceView(gl);
				mBitmapWidth = H264VideoWansview.getWidth();
				mBitmapHeight = H264VideoWansview.getHeight();

				if (mBitmapWidth <= 0 || mBitmapHeight <= 0) {
					return;
				}
				System.out.println("-- Width :" + mBitmapWidth
						+ "--Height :" + mBitmapHeight);
				bWeigthHeigthFlag = false;
			} else {
				int frameWidth = mBitmapWidth;
				int frameHeight = mBitmapHeight;
				if (frameWidth <= 0 || frameHeight <= 0) {
					bWeigthHeigthFlag = true;
				} else {
					// For example, 1920x1080 needs 4,147,200 bytes, which exceeds the initial
					// array, so a new one is allocated.
					if (m_pixel.length < frameWidth * frameHeight * 2) {
						m_pixel = new byte[frameWidth * frameHeight * 2];
					}
					mVideoBitmap = Bitmap.createBitmap(frameWidth,
							frameHeight, Bitmap.Config.RGB_565);
					gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
					gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
					gl.glLoadIdentity();
					// A -1 result draws nothing, so this call leaves the cleared screen.
					if (H264VideoWansview.OutFrameData(m_pixel) != -1) {
						mVideoBuffer = ByteBuffer.wrap(m_pixel);
						// copyPixelsFromBuffer reads from the buffer's position, so the position
						// must start at zero.
						mVideoBuffer.rewind();
						if (mVideoBitmap.isRecycled()) {
							return;
						}
						mVideoBitmap.copyPixelsFromBuffer(mVideoBuffer);

						if (bScreenShot) {
							saveBitmapToSDCard(mVideoBitmap);
						}

						mWidth = mVideoBitmap.getWidth();
						mHeight = mVideoBitmap.getHeight();
						// The image is padded because OpenGL ES 1.x textures need power-of-two
						// sizes on many devices.
						mPow2Height = CameraRenderer.pow2(mHeight);
						mPow2Width = CameraRenderer.pow2(mWidth);

						mBitmaPow2 = Texture2D(mVideoBitmap);

						// A fresh texture id is created each frame and deleted after drawing, so
						// ids do not accumulate.
						IntBuffer texbuf = IntBuffer.allocate(1);
						gl.glGenTextures(1, texbuf);

						int texture[] = texbuf.array();

						gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmaPow2, 0);
						/**
						 * Linear filtering for both minification and magnification.
						 */
						gl.glTexParameterx(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
						gl.glTexParameterx(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
						gl.glLoadIdentity();

						gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
						gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

						// The ortho projection ignores depth for size; z = -2 just keeps the quad
						// inside the -5..5 clip range.
						gl.glTranslatef(0.0f, 0.0f, -2.0f);

						setPicture(gl, mWidth, mHeight, mPow2Width, mPow2Height, mVideoRevers);

						gl.glDeleteTextures(1, texbuf);

						gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
						gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

						gl.glDisable(GL10.GL_TEXTURE_2D);
					}
				}
			}
		} else {
			InitGlsurfaceView(gl);
		}
		// The Bitmaps are freed every call because the next frame creates new ones.
		recycleBitmap();
	}

	/**
	 * The flag is cleared before writing, so each request produces at most one attempt, even if
	 * the write fails. Shots within the same second share a file name.
	 */
	private boolean saveBitmapToSDCard(Bitmap bitmap) {
		boolean bFlag = false;
		try {
			bScreenShot = false;
			DateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			String filename = formatter.format(new Date());

			FileOpreate fp = new FileOpreate();

			bFlag = fp.writeFile(fp.getShotPath(), filename + ".jpg",
					Bitmap2Bytes(bitmap));
		} catch (Exception e) {
			System.out.println("--Error: CameraRender saveBitmapToSDCard Exception--"+e);
		}

		return bFlag;
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * References are nulled only after recycling, so a Bitmap that was already recycled keeps its
	 * reference.
	 */
	private void recycleBitmap() {
		if (mBitmaPow2 != null) {
			if (!mBitmaPow2.isRecycled()) {
				mBitmaPow2.recycle();
				mBitmaPow2 = null;
			}
		}

		if (mVideoBitmap != null) {
			if (!mVideoBitmap.isRecycled()) {
				mVideoBitmap.recycle();
				mVideoBitmap = null;
			}
		}
		System.gc();
	}

	/**
	 * Maps -1..1 on both axes to the full viewport, so the quad stretches to the surface's aspect
	 * ratio.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// orthof(float left, float right, float bottom, float top, float
		// zNear, float zFar)
		gl.glOrthof(-1.0f, 1.0f, -1.0f, 1.0f, -5.0f, 5.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		/*
		 * Clear background color to black ( Red, Green, Blue, Alpha )
		 */
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		/**
		 * Enable 2D texture mapping. Specifies a two-dimensional texture.
		 * Textures are commonly used to "paste" an image onto a flat surface,
		 * such as the polygon that makes up a side of a cube, so that the
		 * polygon appears to have the same image as the picture used for the
		 * texture on it.
		 */
	}

	/**
	 * GL pointer calls need a direct buffer in native byte order; resetting the position makes GL
	 * read from the first element.
	 */
	private Buffer bufferUtil(float[] arr) {
		FloatBuffer mBuffer;
		// 先初始化buffer
		ByteBuffer qbb = ByteBuffer.allocateDirect(arr.length * 4);
		qbb.order(ByteOrder.nativeOrder());
		mBuffer = qbb.asFloatBuffer();
		mBuffer.put(arr);
		mBuffer.position(0);
		return mBuffer;
	}

	private Buffer bufferUtil1(int[] arr) {
		IntBuffer mBuffer;
		// 先初始化buffer
		ByteBuffer qbb = ByteBuffer.allocateDirect(arr.length * 4);
		qbb.order(ByteOrder.nativeOrder());
		mBuffer = qbb.asIntBuffer();
		mBuffer.put(arr);
		mBuffer.position(0);
		return mBuffer;
	}

	/**
	 * Rounds up to a power of two. For 720, log2 is about 9.49, so small = 9, and 512 < 720 gives
	 * 1024. For 1024, small = 10 gives 1024 itself.
	 */
	private static int pow2(int size) {
		int small = (int) (Math.log(size) / Math.log(2));
		if ((1 << small) >= size) {
			return (1 << small);
		} else {
			return (1 << (small + 1));
		}
	}

	/**
	 * Draws the source at the origin, so the image fills the top-left of the padded Bitmap, which
	 * matches the proportions used in setPicture. A source with alpha keeps ARGB_8888.
	 */
	private Bitmap Texture2D(Bitmap mBitmap) {
		int mWidth = mBitmap.getWidth();
		int mHeight = mBitmap.getHeight();
		Bitmap mPow2Bitmap = Bitmap.createBitmap(pow2(mWidth), pow2(mHeight),
				mBitmap.hasAlpha() ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas mCan = new Canvas(mPow2Bitmap);
		mCan.drawBitmap(mBitmap, 0, 0, null);
		return mPow2Bitmap;
	}

	/**
	 * Draws the placeholder through the same texture path as video, always upright. It recycles
	 * its own Bitmaps when done.
	 */
	private void InitGlsurfaceView(GL10 gl) {
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
		gl.glLoadIdentity(); // Reset The Current Modelview Matrix

		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		mWidth = mConnectBitmap.getWidth();
		mHeight = mConnectBitmap.getHeight();
		mPow2Height = CameraRenderer.pow2(mHeight);
		mPow2Width = CameraRenderer.pow2(mWidth);

		mBitmaPow2 = Texture2D(this.mConnectBitmap);

		IntBuffer texbuf = IntBuffer.allocate(1);
		gl.glGenTextures(1, texbuf);

		int texture[] = texbuf.array();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);

		if (mBitmaPow2 != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmaPow2, 0);
			/**
			 * Linear filtering for both minification and magnification.
			 */
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glLoadIdentity();

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTranslatef(0.0f, 0.0f, -2.0f);

			setPicture(gl, mWidth, mHeight, mPow2Width, mPow2Height, 0);

			gl.glDeleteTextures(1, texbuf);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glDisable(GL10.GL_TEXTURE_2D);

			recycleBitmap();
		}
	}

	/**
	 * Only marks the request; the next video frame that onDrawFrame draws is saved. Always returns
	 * true.
	 */
	synchronized public boolean setScreenShot() {
		bScreenShot = true;
		return true;
	}
}
