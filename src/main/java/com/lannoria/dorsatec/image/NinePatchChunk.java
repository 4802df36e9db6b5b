/*
 * Parses the serialized nine-patch chunk that a Bitmap carries into its x and y stretch divisions,
 * colors and padding, reading the bytes in the platform's native order.
 */
package com.lannoria.dorsatec.image;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 九宫格图片chunk数据的解析结果.
 */
public class NinePatchChunk {

	public int[] xDivs;
	public int[] yDivs;
	public int[] colors;
	public Rect padding = new Rect();

	public static NinePatchChunk parse(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data).order(
				ByteOrder.nativeOrder());
		// A zero first byte makes parse return null instead of a chunk.
		byte wasSlashed = buffer.get();
		if (wasSlashed == 0) {
			return null;
		}
		NinePatchChunk chunk = new NinePatchChunk();
		// Counts are single signed bytes, so a count above 127 reads as negative. The header
		// before the arrays is 32 bytes: two x divisions, two y divisions and nine colors make 32
		// + 13 * 4 = 84 bytes.
		chunk.xDivs = new int[buffer.get()];
		chunk.yDivs = new int[buffer.get()];
		chunk.colors = new int[buffer.get()];

		checkDivCount(chunk.xDivs.length);
		checkDivCount(chunk.yDivs.length);

		buffer.getInt(); // skipped
		buffer.getInt(); // skipped

		chunk.padding.left = buffer.getInt();
		chunk.padding.right = buffer.getInt();
		chunk.padding.top = buffer.getInt();
		chunk.padding.bottom = buffer.getInt();

		buffer.getInt(); // skipped

		readInts(chunk.xDivs, buffer);
		readInts(chunk.yDivs, buffer);
		readInts(chunk.colors, buffer);

		return chunk;
	}

	private static void checkDivCount(int length) {
		// Each division count must be even and nonzero, or parse throws.
		if (length == 0 || (length & 0x01) != 0) {
			throw new RuntimeException("invalid nine-patch: " + length);
		}
	}

	private static void readInts(int[] buffer, ByteBuffer in) {
		int elem, len = buffer.length;
		for (elem = 0; elem < len; elem++) {
			buffer[elem] = in.getInt();
		}
	}
}
