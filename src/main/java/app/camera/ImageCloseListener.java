package app.camera;

public interface ImageCloseListener {
	void onImageClose(CameraImage image);
}
