/*
 * Drives one NoiseReduction through a stream of noise-only frames, then noise plus a loud tone,
 * and compares the input and output power over each stretch.
 */
package JalvaRa;

import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class NoiseReductionTest {

	private static double power(short[] frame) {
		double sum = 0;
		for (short s : frame) {
			sum += (double) s * s;
		}
		return sum / frame.length;
	}

	@Test
	public void aSteadyNoiseFloorIsLoweredAndALoudToneKept() {
		NoiseReduction reduction = new NoiseReduction();
		reduction.init();
		// The fixed seed makes every run see the same noise.
		Random random = new Random(7);
		short[] in = new short[160];
		short[] out = new short[160];
		double noiseIn = 0, noiseOut = 0;
		for (int frame = 0; frame < 50; frame++) {
			for (int i = 0; i < in.length; i++) {
				in[i] = (short) (random.nextGaussian() * 300);
			}
			reduction.Reduct(in, out, 160);
			// The first 10 frames are left out, so the gain has time to fall from its starting
			// value of 1.
			if (frame >= 10) {
				noiseIn += power(in);
				noiseOut += power(out);
			}
		}
		// A tenth of the power is 10 dB.
		assertTrue("noise is turned down by more than 10 dB", noiseOut < noiseIn / 10);

		double toneIn = 0, toneOut = 0;
		for (int frame = 0; frame < 10; frame++) {
			for (int i = 0; i < in.length; i++) {
				// A 1 kHz tone with amplitude 10000, sampled at 8 kHz, continuous across frames,
				// plus the same noise. Its power is about 5e7 against the noise's 9e4, so the gain
				// should stay near 1.
				in[i] = (short) (10000 * Math.sin(2 * Math.PI * 1000 * (frame * 160 + i) / 8000.0)
						+ random.nextGaussian() * 300);
			}
			reduction.Reduct(in, out, 160);
			toneIn += power(in);
			toneOut += power(out);
		}
		assertTrue("the tone keeps more than 80 % of its power", toneOut > 0.8 * toneIn);
	}
}
