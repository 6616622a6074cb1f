package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;

import future.FutureCompleter;

import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Looks for the device's cameras and completes with their ids. No camera, or an error, tries
 * again on the executor until the third attempt, then fails.
 */
public final class CameraInitTask implements Runnable {
	public final RendererConfig config;
	public final Context context;
	public final Executor executor;
	public final int attempt;
	public final FutureCompleter completer;
	public final long startedAt;

	public CameraInitTask(RendererConfig config, Context context, Executor executor, int attempt, FutureCompleter completer, long startedAt) {
		this.config = config;
		this.context = context;
		this.executor = executor;
		this.attempt = attempt;
		this.completer = completer;
		this.startedAt = startedAt;
	}

	@Override
	public final void run() {
		Exception error = null;
		try {
			String[] ids = ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList();
			if (ids.length > 0) {
				completer.set(Arrays.asList(ids));
				return;
			}
		} catch (Exception e) {
			error = e;
		}
		if (attempt < 3) {
			executor.execute(new CameraInitTask(config, context, executor, attempt + 1, completer, startedAt));
		} else {
			completer.setException(new IllegalStateException("No camera found after " + attempt + " attempts in "
					+ (SystemClock.elapsedRealtime() - startedAt) + " ms", error));
		}
	}
}
