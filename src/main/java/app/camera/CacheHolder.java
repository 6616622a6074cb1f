/*
 * Holds a lock object, an insertion-ordered map of entries, a volatile state that starts at -1,
 * and a loader built around this holder after the other fields are set.
 */
package app.camera;

import android.content.Context;

import java.util.LinkedHashMap;

public final class CacheHolder {
   public final Object lock;
   public final LinkedHashMap entries;
   public volatile int state;
   public final CacheLoader loader;

   public CacheHolder(Context appContext) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appContext, "appContext");
      this.lock = new Object();
      this.entries = new LinkedHashMap<>();
      this.state = -1;
      this.loader = new CacheLoader(appContext, this);
   }
}
