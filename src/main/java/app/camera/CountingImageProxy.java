/*
 * Wraps an ImageSource and forwards every call to it while holding one lock. It counts the images
 * handed out and wraps each one in an ImageProxyWrapper that has releaseListener registered as a
 * close listener. requestClose marks the proxy as closing and detaches the delegate's listener. It
 * closes at once only when no acquired image is counted. setListener wraps the caller's listener
 * so that it is handed this proxy instead of the delegate.
 */
package app.camera;

import android.view.Surface;

import imaging.ImageSource;
import imaging.ImageSourceListener;

import java.util.concurrent.Executor;

public final class CountingImageProxy implements ImageSource {
	public ImageCloseListener closeListener;
	public final ImageSource delegate;
	/**
	 * Captured once from the delegate in the constructor; close releases this captured surface,
	 * not whatever getSurface returns later.
	 */
	public final Surface surface;
	public final Object lock = new Object();
	/**
	 * Raised by both acquire methods; requestClose reads it to decide whether closing can happen
	 * immediately.
	 */
	public int acquiredCount = 0;
	public boolean closing = false;
	public final ImageReleaseListener releaseListener = new ImageReleaseListener(1, this);

	public CountingImageProxy(final ImageSource delegate) {
		this.delegate = delegate;
		this.surface = delegate.getSurface();
	}

	public final void requestClose() {
		synchronized (lock) {
			closing = true;
			this.delegate.clearListener();
			// With images still counted, this call only sets closing and clears the delegate
			// listener, leaving the delegate open.
			if (acquiredCount == 0) {
				close();
			}
		}
	}

	@Override
	public final CameraImage acquireNextImage() {
		synchronized (lock) {
			final CameraImage image = delegate.acquireNextImage();
			// A null from the delegate leaves the count unchanged and is passed straight back to
			// the caller.
			if (image != null) {
				acquiredCount++;
				final ImageProxyWrapper proxy = new ImageProxyWrapper(image);
				proxy.addCloseListener(releaseListener);
				return proxy;
			} else {
				return null;
			}
		}
	}

	@Override
	public final CameraImage acquireLatestImage() {
		synchronized (lock) {
			final CameraImage image = delegate.acquireLatestImage();
			if (image != null) {
				acquiredCount++;
				final ImageProxyWrapper proxy = new ImageProxyWrapper(image);
				proxy.addCloseListener(releaseListener);
				return proxy;
			} else {
				return null;
			}
		}
	}

	@Override
	public final int getImageFormat() {
		synchronized (lock) {
			return delegate.getImageFormat();
		}
	}

	@Override
	public final void clearListener() {
		synchronized (lock) {
			delegate.clearListener();
		}
	}

	@Override
	public final Surface getSurface() {
		synchronized (lock) {
			return delegate.getSurface();
		}
	}

	@Override
	public final int getMaxImages() {
		synchronized (lock) {
			return delegate.getMaxImages();
		}
	}

	@Override
	public final void close() {
		synchronized (lock) {
			// The captured surface is released before the delegate itself is closed.
			if (surface != null) surface.release();
			delegate.close();
		}
	}

	@Override
	public final int getWidth() {
		synchronized (lock) {
			return delegate.getWidth();
		}
	}

	@Override
	public final int getHeight() {
		synchronized (lock) {
			return delegate.getHeight();
		}
	}

	@Override
	public final void setListener(ImageSourceListener listener, Executor executor) {
		synchronized (lock) {
			// The kind 1 wrapper calls the listener with this proxy as the source, so images the
			// listener acquires go through the counting methods above.
			delegate.setListener(new MultiCallback(this, 1, listener), executor);
		}
	}
}
