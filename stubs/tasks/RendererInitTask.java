// Stands in for CameraX's renderer init step: initialises the renderer on the GL thread, then completes.
package tasks;

import app.camera.RenderContext;
import future.FutureCompleter;
import processing.GlRenderer;
import processing.SurfaceProcessor;

public final class RendererInitTask implements Runnable {
    public final SurfaceProcessor processor;
    public final RenderContext renderContext;
    public final FutureCompleter completer;

    public RendererInitTask(SurfaceProcessor processor, RenderContext renderContext, FutureCompleter completer) {
        this.processor = processor;
        this.renderContext = renderContext;
        this.completer = completer;
    }

    @Override
    public void run() {
        GlRenderer renderer = processor.renderer;
        renderer.glThread = Thread.currentThread();
        // Fixed texture id, no GL setup; CameraX makes a real EGL context and texture.
        renderer.textureId = 1;
        renderer.initialized = true;
        completer.set(null);
    }
}
