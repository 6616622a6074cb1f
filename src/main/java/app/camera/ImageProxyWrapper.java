package app.camera;

import java.util.ArrayList;

/** Wraps an image and tells its listeners once it is closed. */
public final class ImageProxyWrapper implements CameraImage {
	public final CameraImage image;
	public final ArrayList<ImageCloseListener> closeListeners = new ArrayList<>();

	public ImageProxyWrapper(CameraImage image) {
		this.image = image;
	}

	public final synchronized void addCloseListener(ImageCloseListener listener) {
		closeListeners.add(listener);
	}

	@Override
	public final void close() {
		image.close();
		ArrayList<ImageCloseListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<>(closeListeners);
		}
		for (ImageCloseListener listener : listeners) {
			listener.onImageClose(this);
		}
	}
}
