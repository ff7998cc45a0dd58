/*
 * Turns each recorded PCM sample buffer into an average and a peak loudness level in decibels,
 * scales both to the range 0 to 1, and passes them to the volume listener held by the IM
 * singleton. One shared instance is created lazily.
 */
package com.fenberix.extension.audio;

import com.fenberix.extension.LiteIm;
import com.fenberix.extension.YayaLiteIM;

public class AudioVolumeMonitor implements AudioSampleListener {
	private static AudioSampleListener instance;

	private AudioVolumeMonitor() {
	}

	public static AudioSampleListener getInstance() {
		if (instance == null) {
			synchronized (AudioVolumeMonitor.class) {
				if (instance == null) {
					instance = new AudioVolumeMonitor();
				}
			}
		}
		return instance;
	}

	@Override
	public void processSamples(short[] buffer) {
		if (buffer != null) {
			long vsum = 0;
			long vmax = 0;
			// 获取当前录音音量
			for (int i = 0; i < buffer.length; i++) {
				// A short squared is at most 32768 squared, which still fits in an int.
				int square = buffer[i] * buffer[i];
				vsum = vsum + square;
				if (square > vmax) {
					vmax = square;
				}
			}
			// Mean power in decibels; for example, samples that are all 100 give 10*log10(10000),
			// which is 40, reported as 0.4.
			double n1 = 10 * Math.log10((double) vsum / buffer.length);
			double n2 = 10 * Math.log10(vmax);
			// also catches NaN, e.g. for an empty buffer
			if (!(n1 > 0)) {
				n1 = 0;
			}
			if (!(n2 > 0)) {
				n2 = 0;
			}
			float avg = (float) n1 / 100f;
			float max = (float) n2 / 100f;
			LiteIm.VolumeNotifyListener listener = ((YayaLiteIM) YayaLiteIM.getInstance()).getVolumeNotifyListener();
			if (listener != null) {
				listener.onIMRecordVolumeNotify(avg > 1 ? 1f : avg, max > 1 ? 1f : max);
			}
		}
	}

}
