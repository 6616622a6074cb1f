package app.camera;

import android.content.Context;

public final class CacheLoader {
	public final Context context;
	public final CacheHolder holder;

	public CacheLoader(Context context, CacheHolder holder) {
		this.context = context;
		this.holder = holder;
	}
}
