/*
 * Filters one stream of frames in order, because the noise floor and the gain carry over from one
 * Reduct call to the next. Call init before the first frame, and call init or DenoiseClose before
 * reusing the object for another stream. Reduct measures the frame's mean power, updates the
 * floor, derives the gain and writes the scaled samples.
 */
package JalvaRa;

/**
 * Noise reduction for 8 kHz voice, one 160-sample frame (20 ms) at a time. The noise floor is
 * tracked as the quietest recent frame power (it follows a drop at once and rises slowly), and
 * each frame is scaled by a Wiener-like gain, 1 - noise / power, smoothed between frames and kept
 * above a floor: steady noise is turned down, louder sound passes.
 */
public class NoiseReduction {

	private static final double NOISE_RISE = 1.02;
	private static final double OVER_SUBTRACT = 2.0;
	private static final double FLOOR_GAIN = 0.1;

	private double mNoise;
	private double mGain;

	public int init() {
		mNoise = 0;
		mGain = 1;
		return 0;
	}

	public int Reduct(short[] in, short[] out, int len) {
		int n = Math.min(len, Math.min(in.length, out.length));
		// Power starts at 1, so a silent frame still has a nonzero power and the later division
		// never divides by zero: an all-zero 160-sample frame gives 1/160.
		double power = 1;
		for (int i = 0; i < n; i++) {
			power += (double) in[i] * in[i];
		}
		power /= Math.max(1, n);
		// After init the floor is 0, so the first frame sets it. After that it rises 2 % per frame
		// unless a quieter frame pulls it down.
		mNoise = (mNoise <= 0 || power < mNoise) ? power : mNoise * NOISE_RISE;
		double target = Math.max(FLOOR_GAIN, 1 - OVER_SUBTRACT * mNoise / power);
		// The gain rises to the target at once but falls only halfway per frame: from 1 toward a
		// target of 0.1 it goes 0.55, then 0.325.
		mGain = target > mGain ? target : 0.5 * (mGain + target);
		for (int i = 0; i < n; i++) {
			out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, in[i] * mGain));
		}
		return n;
	}

	public void DenoiseClose() {
		mNoise = 0;
		mGain = 1;
	}
}
