package app.camera;

import io.sentry.ILogger;
import io.sentry.protocol.User;

import java.util.LinkedHashMap;

/** Trace baggage: ordered values that can be set while it is mutable. */
public final class HeaderBuilder {
	public final ILogger logger;
	public final LinkedHashMap<String, String> values = new LinkedHashMap<>();
	public boolean mutable = true;

	public HeaderBuilder(ILogger logger) {
		this.logger = logger;
	}

	public final void set(String key, String value) {
		if (mutable) {
			values.put(key, value);
		}
	}

	public static String segmentOf(User user) {
		return user.segment;
	}
}
