package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import camera.DynamicRanges;
import coroutines.ResultTask;
import effects.EffectRenderer;
import future.FutureCompleter;
import gl.InputFormat;
import processing.SurfaceProcessor;
import reader.WrappedImageReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static Object result(FutureCompleter completer) throws Exception {
        return completer.future.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void proxyCountsImagesAndClosesAfterTheLast() {
        WrappedImageReader reader = new WrappedImageReader(640, 480, 35, 4);
        CountingImageProxy proxy = new CountingImageProxy(reader);
        List<Object> heard = new ArrayList<>();
        proxy.setListener(heard::add, Runnable::run);
        List<CameraImage> closed = new ArrayList<>();
        proxy.closeListener = closed::add;

        reader.offer(() -> { });
        assertEquals(Arrays.asList(proxy), heard);
        CameraImage first = proxy.acquireNextImage();
        assertNull(proxy.acquireLatestImage());
        reader.offer(() -> { });
        CameraImage second = proxy.acquireLatestImage();
        assertEquals(2, proxy.acquiredCount);

        proxy.requestClose();
        reader.offer(() -> { });
        assertEquals(2, heard.size());
        first.close();
        assertFalse(reader.closed);
        second.close();
        assertTrue(reader.closed);
        assertFalse(proxy.surface.isValid());
        assertEquals(Arrays.asList(first, second), closed);
    }

    @Test
    public void cameraInitCompletesWithIdsOrFailsAfterThreeAttempts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger attempts = new AtomicInteger();
        Executor executor = task -> {
            attempts.incrementAndGet();
            task.run();
        };
        FutureCompleter none = new FutureCompleter();
        assertEquals("CameraX initInternal", new MultiCallback(new RendererConfig(executor), 0, context).attachCompleter(none));
        assertEquals(3, attempts.get());
        Throwable failure = assertThrows(ExecutionException.class, () -> result(none)).getCause();
        assertTrue(failure.getMessage(), failure.getMessage().startsWith("No camera found after 3 attempts in "));

        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FutureCompleter found = new FutureCompleter();
        new MultiCallback(new RendererConfig(executor), 0, context).attachCompleter(found);
        assertEquals(Arrays.asList("0"), result(found));
    }

    @Test
    public void otherCompletersStoreInitOrFollowTheirTask() throws Exception {
        SurfaceRequestHolder holder = new SurfaceRequestHolder(DynamicRanges.DEFAULT);
        AtomicReference<Object> stored = new AtomicReference<>();
        FutureCompleter completer = new FutureCompleter();
        assertEquals("SurfaceRequest-surface-recreation(" + holder.hashCode() + ")", new MultiCallback(holder, 2, stored).attachCompleter(completer));
        assertSame(completer, stored.get());

        for (SurfaceProcessor processor : new SurfaceProcessor[] { new SurfaceProcessor(), new EffectRenderer() }) {
            FutureCompleter init = new FutureCompleter();
            MultiCallback callback = processor instanceof EffectRenderer ? new MultiCallback((EffectRenderer) processor, new RenderContext())
                    : new MultiCallback(processor, new RenderContext());
            assertEquals("Init GlRenderer", callback.attachCompleter(init));
            result(init);
            assertTrue(processor.renderer.initialized);
            assertEquals("GL Thread", processor.renderer.glThread.getName());
        }

        ResultTask task = new ResultTask();
        FutureCompleter value = new FutureCompleter();
        assertEquals("tag", new MultiCallback(task, 5, "tag").attachCompleter(value));
        task.complete("done");
        assertEquals("done", result(value));
        ResultTask failing = new ResultTask();
        FutureCompleter error = new FutureCompleter();
        new MultiCallback(failing, 7, "other").attachCompleter(error);
        IllegalStateException cause = new IllegalStateException("x");
        failing.fail(cause);
        assertSame(cause, assertThrows(ExecutionException.class, () -> result(error)).getCause());
    }

    @Test
    public void colorFormatChangesOnlyForHdrYuvAndOnlyOnTheGlThread() throws Exception {
        SurfaceProcessor processor = new SurfaceProcessor();
        MultiCallback hdr = new MultiCallback(processor, 7, new SurfaceRequestHolder(new DynamicRanges(true)));
        assertThrows(IllegalStateException.class, () -> hdr.updateColorFormat(new ColorInfo(true)));
        FutureCompleter init = new FutureCompleter();
        new MultiCallback(processor, new RenderContext()).attachCompleter(init);
        result(init);
        assertThrows(IllegalStateException.class, () -> hdr.updateColorFormat(new ColorInfo(true)));

        MultiCallback sdr = new MultiCallback(processor, 7, new SurfaceRequestHolder(DynamicRanges.DEFAULT));
        processor.glExecutor.submit(() -> sdr.updateColorFormat(new ColorInfo(true))).get();
        assertEquals(0, processor.renderer.reloads);
        processor.glExecutor.submit(() -> hdr.updateColorFormat(new ColorInfo(true))).get();
        processor.glExecutor.submit(() -> hdr.updateColorFormat(new ColorInfo(true))).get();
        assertEquals(InputFormat.YUV, processor.renderer.inputFormat);
        assertEquals(1, processor.renderer.reloads);
        processor.glExecutor.submit(() -> hdr.updateColorFormat(new ColorInfo(false))).get();
        assertEquals(InputFormat.DEFAULT, processor.renderer.inputFormat);
        assertEquals(2, processor.renderer.reloads);
    }
}
