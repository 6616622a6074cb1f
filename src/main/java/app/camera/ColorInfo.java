package app.camera;

public final class ColorInfo {
	public final boolean yuvInput;

	public ColorInfo(boolean yuvInput) {
		this.yuvInput = yuvInput;
	}
}
