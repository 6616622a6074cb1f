// Stands in for CameraX's ImageReaderProxy.
package imaging;

import android.view.Surface;

import java.util.concurrent.Executor;

import app.camera.CameraImage;

public interface ImageSource {
    CameraImage acquireLatestImage();

    CameraImage acquireNextImage();

    void close();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    int getWidth();

    void setListener(ImageSourceListener listener, Executor executor);

    void clearListener();
}
