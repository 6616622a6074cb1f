package app.camera;

/**
 * Counts an image of the owner back in, closes the owner once a requested close has no images
 * left out, then hands the image on to the owner's close listener.
 */
public final class ImageReleaseListener implements ImageCloseListener {
	public final int kind;
	public final CountingImageProxy owner;

	public ImageReleaseListener(int kind, CountingImageProxy owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onImageClose(CameraImage image) {
		ImageCloseListener listener;
		synchronized (owner.lock) {
			owner.acquiredCount--;
			if (owner.closing && owner.acquiredCount == 0) {
				owner.close();
			}
			listener = owner.closeListener;
		}
		// Called outside the lock, so the listener may call back into the owner.
		if (listener != null) {
			listener.onImageClose(image);
		}
	}
}
