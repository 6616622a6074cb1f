// Stands in for CameraX's no-op task run when the GL thread is gone.
package imaging;

public final class FallbackTask implements Runnable {
    public final int kind;

    public FallbackTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
