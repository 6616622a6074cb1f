// Stands in for CameraX's OpenGlRenderer; no GPU: it keeps the state the callers check.
package processing;

import gl.InputFormat;

public final class GlRenderer {
    public boolean initialized;
    public Thread glThread;
    public InputFormat inputFormat = InputFormat.DEFAULT;
    public int textureId;
    public int reloads;

    public void reloadShader(int textureId) {
        // Only counts calls: textureId is ignored and no shader is built.
        reloads++;
    }
}
