package app.camera;

import android.content.Context;
import android.os.SystemClock;

import callbacks.CompletionCallback;
import results.ReplyResult;
import com.squareup.wire.m_2;
import coroutines.ResultTask;
import coroutines.Task;
import effects.EffectRenderer;
import future.FutureCompleter;
import future.FutureResolver;
import gl.GlChecks;
import gl.InputFormat;
import imaging.FallbackTask;
import imaging.ImageSource;
import imaging.ImageSourceListener;
import io.sentry.C1_2;
import io.sentry.K0_2;
import io.sentry.L0_2;
import io.sentry.M0_2;
import io.sentry.O_2;
import io.sentry.U_2;
import io.sentry.android.core.internal.gestures.f_2;
import io.sentry.d0_2;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.j0_2;
import io.sentry.m1_2;
import io.sentry.protocol.E_2;
import io.sentry.protocol.t_2;
import io.sentry.vendor.gson.stream.a_2;
import json.ValueDeserializer;
import processing.GlRenderer;
import processing.SurfaceProcessor;
import reader.WrappedImageReader;
import tasks.RendererInitTask;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each constructor fixes kind, and kind decides what first and second hold and which branch of
 * each method runs. A method called on an instance of the wrong kind fails on its casts with
 * ClassCastException.
 */
public final class MultiCallback implements FutureResolver, ImageSourceListener, d0_2, M0_2, K0_2 {
	public final int kind;
	public final Object first;
	public final Object second;

	public MultiCallback(SurfaceProcessor processor, RenderContext renderContext) {
		this.kind = 4;
		Map map = Collections.EMPTY_MAP;

		this.first = processor;
		this.second = renderContext;
	}

	public MultiCallback(EffectRenderer renderer, RenderContext renderContext) {
		this.kind = 6;
		Map map = Collections.EMPTY_MAP;

		this.first = renderer;
		this.second = renderContext;
	}

	public MultiCallback(Object first, int i, Object second) {
		this.kind = i;
		this.first = first;
		this.second = second;
	}

	@Override
	public void a(O_2 scope) {
		int i = this.kind;
		if (i == 8) {
			final AtomicReference userRef = (AtomicReference) this.first;
			final AtomicReference replayIdRef = (AtomicReference) this.second;
			final L0_2 scopeImpl = (L0_2) scope;
			userRef.set(scopeImpl.b);
			replayIdRef.set(scopeImpl.r);
		} else if (i == 11) {
			final f_2 tracker = (f_2) this.first;
			final U_2 transaction = (U_2) this.second;
			final L0_2 scopeImpl = (L0_2) scope;
			// Check and bind run under the scope's lock, so two trackers cannot both see the slot
			// empty and both bind a transaction.
			synchronized (scopeImpl.m) {
				if (scopeImpl.a == null) {
					((L0_2) scope).d(transaction);
				} else {
					tracker.c.getLogger().h(m1_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", new Object[] { transaction.getName() });
				}
			}
		} else {
			// Every kind other than 8 and 11 lands here and must hold a String in first and a
			// MethodResult in second.
			SentryFlutterPlugin.a((String) this.first, (ReplyResult) this.second, scope);
		}
	}

	public void updateColorFormat(ColorInfo colorInfo) {
		SurfaceProcessor processor = (SurfaceProcessor) this.first;
		SurfaceRequestHolder surfaceRequestHolder = (SurfaceRequestHolder) this.second;
		// getClass() throws NullPointerException early when the processor is null.
		processor.getClass();
		InputFormat format = InputFormat.DEFAULT;
		// YUV input is used only when the request is HDR and the color info reports YUV input;
		// otherwise DEFAULT.
		if (surfaceRequestHolder.dynamicRange.isHdr() && colorInfo.yuvInput) {
			format = InputFormat.YUV;
		}
		final GlRenderer renderer = processor.renderer;
		// Both checks run before the renderer is touched, so this must be called on the GL thread
		// after initialization.
		GlChecks.checkInitialized(renderer.initialized, true);
		GlChecks.checkGlThread(renderer.glThread);
		// The shader is reloaded only on a real format change, so repeated calls with the same
		// format cost nothing.
		if (renderer.inputFormat != format) {
			renderer.inputFormat = format;
			renderer.reloadShader(renderer.textureId);
		}
	}

	@Override
	public Object c() {
		final ValueDeserializer deserializer = (ValueDeserializer) this.first;
		final j0_2 jsonReader = (j0_2) this.second;
		deserializer.getClass();
		// Tries a string first, then K, then M. An exception from M is not caught and reaches the
		// caller.
		try {
			return ((a_2) jsonReader.U).L();
		} catch (final Exception unused) {
			// Not a string: fall back to a numeric value
			Number number;
			try {
				number = ((a_2) jsonReader.U).K();
			} catch (final Exception unused2) {
				number = ((a_2) jsonReader.U).M();
			}
			return number;
		}
	}

	@Override
	public void e(m_2 target) {
		final C1_2 logger = (C1_2)this.first;
		final O_2 scope = (O_2)this.second;
		final HeaderBuilder headerBuilder = (HeaderBuilder)target.W;
		HeaderBuilder headerBuilder2;
		// The builder is created once and stored on the target, so later calls reuse the same one.
		if (headerBuilder == null) {
			headerBuilder2 = new HeaderBuilder(logger.getLogger());
			target.W = headerBuilder2;
		}
		else {
			headerBuilder2 = headerBuilder;
		}
		// Headers are filled only on the first call. Clearing mutable at the end makes later calls
		// leave them unchanged.
		if (headerBuilder2.mutable) {
			final L0_2 scopeImpl = (L0_2)scope;
			final m_2 propagation = scopeImpl.q;
			final E_2 user = scopeImpl.b;
			final t_2 replayId = scopeImpl.r;
			headerBuilder2.set("sentry-trace_id", ((t_2) propagation.U_3).toString());
			headerBuilder2.set("sentry-public_key", logger.retrieveParsedDsn().b);
			headerBuilder2.set("sentry-release", logger.getRelease());
			headerBuilder2.set("sentry-environment", logger.getEnvironment());
			// The replay id is left out when it equals t_2.U.
			if (!t_2.U.equals(replayId)) {
				headerBuilder2.set("sentry-replay_id", replayId.toString());
			}
			String segment;
			if (user != null) {
				segment = HeaderBuilder.segmentOf(user);
			}
			else {
				segment = null;
			}
			headerBuilder2.set("sentry-user_segment", segment);
			// These three are set to null explicitly.
			headerBuilder2.set("sentry-transaction", null);
			headerBuilder2.set("sentry-sample_rate", null);
			headerBuilder2.set("sentry-sampled", null);
			headerBuilder2.mutable = false;
		}
	}

	@Override
	public void onImageAvailable(final ImageSource source) {
		switch (this.kind) {
			case 1 : {
				final CountingImageProxy proxy = (CountingImageProxy) this.first;
				final ImageSourceListener listener = (ImageSourceListener) this.second;
				proxy.getClass();
				// Forwards the proxy rather than the raw source, so images are acquired through
				// its counting methods.
				listener.onImageAvailable(proxy);
				break;
			} default : {
				final WrappedImageReader reader = (WrappedImageReader) this.first;
				final ImageSourceListener listener = (ImageSourceListener) this.second;
				reader.getClass();
				listener.onImageAvailable(reader);
				break;
			}
		}
	}

	/**
	 * The returned string is only a label for the future. The completer is finished later by the
	 * work started here.
	 */
	@Override
	public Object attachCompleter(final FutureCompleter completer) {
		int kind = this.kind;
		switch (kind) {
			case 0: {
				final RendererConfig config = (RendererConfig) this.first;
				final Context context = (Context) this.second;
				final Executor executor = config.executor;
				// The timestamp is taken before posting, so a duration measured from it includes
				// time spent waiting in the executor queue.
				final long elapsedRealtime = SystemClock.elapsedRealtime();
				executor.execute(new CameraInitTask(config, context, executor, 1, completer, elapsedRealtime));
				return "CameraX initInternal";
			}
			case 2: {
				final SurfaceRequestHolder surfaceRequestHolder = (SurfaceRequestHolder) this.first;
				((AtomicReference)this.second).set(completer);
				return "SurfaceRequest-surface-recreation(" + surfaceRequestHolder.hashCode() + ")";
			}
			case 4: {
				final SurfaceProcessor processor = (SurfaceProcessor) this.first;
				final RenderContext renderContext = (RenderContext) this.second;
				final Map map = Collections.EMPTY_MAP;
				processor.runOnGlThread(new RendererInitTask(processor, renderContext, completer), new FallbackTask(1));
				return "Init GlRenderer";
			}
			default: {
				final Task task = (ResultTask) this.first;
				final String tag = (String) this.second;
				task.onCompletion(new CompletionCallback(completer, 4, task));
				return tag;
			}
			case 6: {
				final EffectRenderer renderer = (EffectRenderer) this.first;
				final RenderContext renderContext = (RenderContext) this.second;
				final Map map2 = Collections.EMPTY_MAP;
				renderer.runOnGlThread(new RendererInitTask(renderer, renderContext, completer), new FallbackTask(1));
				return "Init GlRenderer";
			}
		}
	}
}
