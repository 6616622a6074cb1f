// Stands in for CameraX's ImageReaderProxy.OnImageAvailableListener.
package imaging;

public interface ImageSourceListener {
    void onImageAvailable(ImageSource source);
}
