package app.camera;

/** An image handed out by an image source; closing it gives its buffer back. */
public interface CameraImage {
	void close();
}
