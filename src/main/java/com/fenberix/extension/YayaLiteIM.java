/*
 * Keeps one lazily created LiteIm, built under the class lock so concurrent first calls get the
 * same object, and stores the last volume listener set, which the getter returns, null until set.
 */
package com.fenberix.extension;

/** The single LiteIm; it keeps the game's listener. */
public class YayaLiteIM implements LiteIm {
	private static YayaLiteIM instance;
	private VolumeNotifyListener volumeNotifyListener;

	private YayaLiteIM() {
	}

	public static synchronized LiteIm getInstance() {
		if (instance == null) {
			instance = new YayaLiteIM();
		}
		return instance;
	}

	@Override
	public void setVolumeNotifyListener(VolumeNotifyListener listener) {
		volumeNotifyListener = listener;
	}

	public VolumeNotifyListener getVolumeNotifyListener() {
		return volumeNotifyListener;
	}
}
