/*
 * Immutable width and height pair with value equality, so it can serve as a hash key.
 */
package com.valneria.tiantian.image;

/**
 * 图片的宽高，按值比较
 */
public class ImageSize {
	private final int width;
	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageSize)) {
			return false;
		}
		ImageSize other = (ImageSize) o;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// Example: 100x50 hashes to 3150 and 50x100 to 1650, so swapped sizes differ.
		return 31 * width + height;
	}
}
