// Stands in for CameraX's AndroidImageReaderProxy: an in-memory frame source instead of the device.
package reader;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.camera.CameraImage;
import app.camera.MultiCallback;
import imaging.ImageSource;
import imaging.ImageSourceListener;

public final class WrappedImageReader implements ImageSource {
    public final int width;
    public final int height;
    public final int format;
    public final int maxImages;
    public final Surface surface = new Surface(new SurfaceTexture(0));
    public final ArrayDeque<CameraImage> frames = new ArrayDeque<>();
    public boolean closed;
    private ImageSourceListener listener;
    private Executor executor;

    public WrappedImageReader(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
    }

    /** A new frame from the camera: it queues up and the listener hears of it. */
    public synchronized void offer(CameraImage image) {
        frames.add(image);
        ImageSourceListener current = listener;
        if (current != null) executor.execute(() -> current.onImageAvailable(this));
    }

    @Override
    public synchronized CameraImage acquireLatestImage() {
        while (frames.size() > 1) frames.poll().close();
        return frames.poll();
    }

    @Override
    public synchronized CameraImage acquireNextImage() {
        // Never checks maxImages, where Android's ImageReader throws IllegalStateException once
        // maxImages acquired images are still open.
        return frames.poll();
    }

    @Override
    public synchronized void close() {
        closed = true;
        frames.clear();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getImageFormat() {
        return format;
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public synchronized void setListener(ImageSourceListener listener, Executor executor) {
        this.listener = new MultiCallback(this, 3, listener);
        this.executor = executor;
    }

    @Override
    public synchronized void clearListener() {
        listener = null;
    }
}
