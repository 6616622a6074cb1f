// Stands in for CameraX's GLUtils.InputFormat.
package gl;

public enum InputFormat {
    DEFAULT,
    YUV
}
