/*
 * Plays live 8 kHz mono 16-bit PCM audio through one shared AudioTrack, pulling 320-byte frames
 * from H264VideoWansview.getAudioData. setPlayStart stops any running worker and starts a new
 * thread named AUDIO_PLAY. That thread's run loop fetches a frame, optionally denoises it, and
 * writes it to the track while bPlayState stays true. setPlayStop clears the flag and stops the
 * track. The denoiser is initialised only if UserData.bIsDenoise was already set when the
 * singleton was built.
 */
package alnevex;

import JalvaRa.H264VideoWansview;
import JalvaRa.NoiseReduction;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import elvadex.lifecube.common.ArrayConvertUtil;
import elvadex.lifecube.data.UserData;

public class AudioPlay implements Runnable {
	private static final int FREQUENCE = 8000;
	private static final int CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
	private static final int ENCODE = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * 8000 samples/s × 2 bytes × 0.020 s = 320 bytes, which is 160 samples per frame.
	 */
	private static final int BUF_SIZE = 320; //frame size is 20ms
	
	private byte[] mPCMData;
	// 音频文件播放
	private AudioTrack mAudioTrace = null;
	// 播放状态
	private volatile boolean bPlayState = false;
	// 声音播放线程
	private Thread mAudioThread;
	private static AudioPlay INSTANCE = new AudioPlay();
	
	private NoiseReduction nReduction = new NoiseReduction(); 
	private AudioPlay() {
		if(null == mAudioTrace) {
			int maxsize = AudioTrack.getMinBufferSize(FREQUENCE, CHANNEL, ENCODE);
			// 初始化AudioTrack 
			mAudioTrace = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCE, CHANNEL, ENCODE, maxsize * 20, AudioTrack.MODE_STREAM);
			mPCMData = new byte[BUF_SIZE];
			if(UserData.bIsDenoise)
				nReduction.init(); 
		}
	}

	public static AudioPlay getInstance() {
		return INSTANCE;
	}

	@Override
	public void run() {
		// Returns at once unless playback was started and the current thread carries the name
		// setPlayStart gives it.
		if (false == bPlayState || Thread.currentThread().getName() != "AUDIO_PLAY")
			return;
		mAudioTrace.setStereoVolume(1, 1);
		mAudioTrace.play();
		while (bPlayState && !Thread.interrupted()) {
			// mPCMData is passed in to receive the next frame, and all 320 bytes are written
			// below.
			H264VideoWansview.getAudioData(mPCMData);
			if(UserData.bIsDenoise)
				isDenoise();
			
			mAudioTrace.write(mPCMData, 0, BUF_SIZE);
		}
		mAudioTrace.stop();
	}
	
	private void isDenoise() {
		// Turns the 320 bytes into 160 shorts, denoises them, and converts back, so mPCMData is
		// replaced by a new array each frame.
		short[] originalData = ArrayConvertUtil.byteArray2ShortArray(mPCMData);
		short[] processingData = voiceDenoise(originalData);
		mPCMData = ArrayConvertUtil.shortArray2ByteArray(processingData);
	}

	public void setPlayStart() {
		// Any earlier worker is told to stop and joined first, so two threads never write to the
		// same AudioTrack.
		if (mAudioThread != null && mAudioThread.isAlive()) {
			bPlayState = false;
			mAudioThread.interrupt();
			try {
				mAudioThread.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt status, which the catch would otherwise swallow.
				Thread.currentThread().interrupt();
			}
		}
		bPlayState = true;
		mAudioThread = new Thread(this);
		mAudioThread.setName("AUDIO_PLAY");
		mAudioThread.start();
		
	}

	public void setPlayStop() {
		bPlayState = false;
		mAudioTrace.stop();
	}
	
	public void setCloseDenoise() {
		if(UserData.bIsDenoise && nReduction != null)
			nReduction.DenoiseClose();
	}
	
	/**
	 * The output length is fixed at 160 samples, one 20 ms frame.
	 */
	public short[] voiceDenoise(short[] mDPCMData) {
		short[] outdata = new short[160];
		nReduction.Reduct(mDPCMData, outdata, 160);
		return outdata;
	}
}
