package com.fenberix.extension.audio;

/** Receives recorded audio samples. */
public interface AudioSampleListener {
	void processSamples(short[] buffer);
}
