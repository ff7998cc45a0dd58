package com.fenberix.extension;

/** The voice IM; it tells the game's listener the recording volume. */
public interface LiteIm {

	interface VolumeNotifyListener {
		void onIMRecordVolumeNotify(float avg, float max);
	}

	void setVolumeNotifyListener(VolumeNotifyListener listener);
}
