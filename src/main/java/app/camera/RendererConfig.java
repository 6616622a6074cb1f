package app.camera;

import java.util.concurrent.Executor;

public final class RendererConfig {
	public final Executor executor;

	public RendererConfig(Executor executor) {
		this.executor = executor;
	}
}
