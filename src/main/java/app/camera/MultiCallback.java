/*
 * Packs several unrelated callbacks into one class. In most interface methods, the kind code fixed
 * at construction chooses how the two stored objects, first and second, are cast and used. It
 * serves as a future resolver that starts camera, renderer or task work and returns a tag string,
 * and as an image listener that forwards with a substituted source. It also acts as Sentry scope
 * and propagation callbacks and as a JSON value reader. updateColorFormat, nextValue and accept
 * ignore kind and always cast the pair to their own types.
 */
package app.camera;

import android.content.Context;
import android.os.SystemClock;

import callbacks.CompletionCallback;
import results.ReplyResult;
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
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.JsonObjectDeserializer;
import io.sentry.JsonObjectReader;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;
import processing.GlRenderer;
import processing.SurfaceProcessor;
import reader.WrappedImageReader;
import tasks.RendererInitTask;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiCallback implements FutureResolver, ImageSourceListener, Scope.IWithPropagationContext, ScopeCallback, JsonObjectDeserializer.NextValue {
	/**
	 * Selects the branch in run, onImageAvailable and attachCompleter; first and second must hold
	 * the types that branch casts to, or a ClassCastException follows.
	 */
	public final int kind;
	public final Object first;
	public final Object second;

	/**
	 * Kind 4 matches the GL renderer initialisation case in attachCompleter.
	 */
	public MultiCallback(SurfaceProcessor processor, RenderContext renderContext) {
		this.kind = 4;
		this.first = processor;
		this.second = renderContext;
	}

	/**
	 * Kind 6 matches the effect renderer initialisation case in attachCompleter.
	 */
	public MultiCallback(EffectRenderer renderer, RenderContext renderContext) {
		this.kind = 6;
		this.first = renderer;
		this.second = renderContext;
	}

	/**
	 * General form; the caller is responsible for pairing the kind with objects of the types that
	 * kind's branches expect.
	 */
	public MultiCallback(Object first, int i, Object second) {
		this.kind = i;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run(IScope scope) {
		int i = this.kind;
		// Kind 8 copies the scope's current user and replay id out through two AtomicReferences so
		// the caller can read them after the callback.
		if (i == 8) {
			final AtomicReference userRef = (AtomicReference) this.first;
			final AtomicReference replayIdRef = (AtomicReference) this.second;
			final Scope scopeImpl = (Scope) scope;
			userRef.set(scopeImpl.user);
			replayIdRef.set(scopeImpl.replayId);
		} else if (i == 11) {
			final SentryGestureListener tracker = (SentryGestureListener) this.first;
			final ITransaction transaction = (ITransaction) this.second;
			final Scope scopeImpl = (Scope) scope;
			// Check and set happen under the scope's transaction lock, so two callbacks cannot
			// both see no transaction and overwrite each other.
			synchronized (scopeImpl.transactionLock) {
				if (scopeImpl.transaction == null) {
					scopeImpl.setTransaction(transaction);
				} else {
					tracker.options.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", new Object[] { transaction.getName() });
				}
			}
		} else {
			// Every kind other than 8 and 11 lands here and must hold a String in first and a
			// ReplyResult in second.
			SentryFlutterPlugin.removeTag((String) this.first, (ReplyResult) this.second, scope);
		}
	}

	public void updateColorFormat(ColorInfo colorInfo) {
		SurfaceProcessor processor = (SurfaceProcessor) this.first;
		SurfaceRequestHolder surfaceRequestHolder = (SurfaceRequestHolder) this.second;
		// Fails with a NullPointerException right here if first is null.
		processor.getClass();
		InputFormat format = InputFormat.DEFAULT;
		// YUV is chosen only when both conditions hold; for example, an HDR range with yuvInput
		// false keeps DEFAULT.
		if (surfaceRequestHolder.dynamicRange.isHdr() && colorInfo.yuvInput) {
			format = InputFormat.YUV;
		}
		final GlRenderer renderer = processor.renderer;
		// Both checks run before any renderer state changes, so a call from the wrong thread or
		// before initialisation leaves the renderer untouched.
		GlChecks.checkInitialized(renderer.initialized, true);
		GlChecks.checkGlThread(renderer.glThread);
		// The shader is reloaded only when the format actually changes, so repeated calls with the
		// same colour info do nothing.
		if (renderer.inputFormat != format) {
			renderer.inputFormat = format;
			renderer.reloadShader(renderer.textureId);
		}
	}

	@Override
	public Object nextValue() {
		final JsonObjectDeserializer deserializer = (JsonObjectDeserializer) this.first;
		final JsonObjectReader jsonReader = (JsonObjectReader) this.second;
		deserializer.getClass();
		// Tries a string first, then a double, then a long. An exception from nextLong is not caught
		// and reaches the caller.
		try {
			return jsonReader.jsonReader.nextString();
		} catch (final Exception unused) {
			// Not a string: fall back to a numeric value
			Number number;
			try {
				// Tokens that nextDouble accepts come back as Double, so the long branch runs only
				// when nextDouble throws.
				number = jsonReader.jsonReader.nextDouble();
			} catch (final Exception unused2) {
				number = jsonReader.jsonReader.nextLong();
			}
			return number;
		}
	}

	@Override
	public void accept(PropagationContext target) {
		final SentryOptions options = (SentryOptions)this.first;
		final IScope scope = (IScope)this.second;
		// An existing header builder on the target is reused; otherwise a new one is created and
		// stored back on the target.
		final HeaderBuilder headerBuilder = (HeaderBuilder)target.baggage;
		HeaderBuilder headerBuilder2;
		if (headerBuilder == null) {
			headerBuilder2 = new HeaderBuilder(options.getLogger());
			target.baggage = headerBuilder2;
		}
		else {
			headerBuilder2 = headerBuilder;
		}
		// The values are filled only while the builder is mutable, and the block ends by clearing
		// that flag, so only the first fill takes effect.
		if (headerBuilder2.mutable) {
			final Scope scopeImpl = (Scope)scope;
			final PropagationContext propagation = scopeImpl.propagationContext;
			final User user = scopeImpl.user;
			final SentryId replayId = scopeImpl.replayId;
			headerBuilder2.set("sentry-trace_id", propagation.traceId.toString());
			headerBuilder2.set("sentry-public_key", options.retrieveParsedDsn().publicKey);
			headerBuilder2.set("sentry-release", options.getRelease());
			headerBuilder2.set("sentry-environment", options.getEnvironment());
			// The replay id is left out when it is the empty id.
			if (!SentryId.EMPTY_ID.equals(replayId)) {
				headerBuilder2.set("sentry-replay_id", replayId.toString());
			}
			String segment;
			if (user != null) {
				// With no user on the scope the segment stays null.
				segment = HeaderBuilder.segmentOf(user);
			}
			else {
				segment = null;
			}
			headerBuilder2.set("sentry-user_segment", segment);
			// Transaction, sample rate and sampled are always set to null here rather than filled
			// from the scope.
			headerBuilder2.set("sentry-transaction", null);
			headerBuilder2.set("sentry-sample_rate", null);
			headerBuilder2.set("sentry-sampled", null);
			headerBuilder2.mutable = false;
		}
	}

	@Override
	public void onImageAvailable(final ImageSource source) {
		// Both branches ignore the source argument and pass first to the listener as the source.
		switch (this.kind) {
			case 1 : {
				final CountingImageProxy proxy = (CountingImageProxy) this.first;
				final ImageSourceListener listener = (ImageSourceListener) this.second;
				proxy.getClass();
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

	@Override
	public Object attachCompleter(final FutureCompleter completer) {
		int kind = this.kind;
		switch (kind) {
			case 0: {
				final RendererConfig config = (RendererConfig) this.first;
				final Context context = (Context) this.second;
				// The start time is taken before the task is queued and handed to it, so time
				// spent waiting in the executor is included.
				final Executor executor = config.executor;
				final long elapsedRealtime = SystemClock.elapsedRealtime();
				executor.execute(new CameraInitTask(config, context, executor, 1, completer, elapsedRealtime));
				return "CameraX initInternal";
			}
			case 2: {
				final SurfaceRequestHolder surfaceRequestHolder = (SurfaceRequestHolder) this.first;
				((AtomicReference)this.second).set(completer);
				// The tag includes the holder's hash code, so each surface request produces a
				// distinguishable tag.
				return "SurfaceRequest-surface-recreation(" + surfaceRequestHolder.hashCode() + ")";
			}
			case 4: {
				final SurfaceProcessor processor = (SurfaceProcessor) this.first;
				final RenderContext renderContext = (RenderContext) this.second;
				// Initialisation is handed to the GL thread, with a FallbackTask passed as the
				// second runnable.
				processor.runOnGlThread(new RendererInitTask(processor, renderContext, completer), new FallbackTask(1));
				return "Init GlRenderer";
			}
			// Despite its position, default covers only kinds other than 0, 2, 4 and 6; case 6
			// below is still matched directly.
			default: {
				final Task task = (ResultTask) this.first;
				final String tag = (String) this.second;
				// The completer is completed from the task's completion callback, and second is
				// returned as the tag.
				task.onCompletion(new CompletionCallback(completer, 4, task));
				return tag;
			}
			case 6: {
				final EffectRenderer renderer = (EffectRenderer) this.first;
				final RenderContext renderContext = (RenderContext) this.second;
				renderer.runOnGlThread(new RendererInitTask(renderer, renderContext, completer), new FallbackTask(1));
				return "Init GlRenderer";
			}
		}
	}
}
