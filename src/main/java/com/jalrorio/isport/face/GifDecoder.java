package com.jalrorio.isport.face;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes an animated GIF (GIF87a/GIF89a) into full-size ARGB frames for AnimatedEmojiDrawable.
 * read() decodes every frame at once; getImage() is the first frame, and nextBitmap() steps on to
 * the next frame each call (after the last it starts again at the first). Each frame is the
 * whole logical screen after the frame's image has been drawn over what the previous frame's
 * disposal left.
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/** Most codes an LZW table of a GIF holds (12-bit codes). */
	private static final int MAX_CODES = 4096;

	/** Delay used for a frame that gives none (0), in milliseconds. */
	private static final int DEFAULT_DELAY = 100;

	private InputStream in;
	private int status;

	private int width;
	private int height;
	private int[] globalColorTable;

	// Graphic control extension of the frame that comes next
	private int disposal = 0;
	private boolean transparency = false;
	private int transparentIndex = 0;
	private int delay = 0;

	// Disposal of the frame drawn last, and what it needs
	private int lastDisposal = 0;
	private int lastX, lastY, lastW, lastH;
	private int[] canvas;
	private int[] previousCanvas;

	private final byte[] block = new byte[256];
	private int blockSize = 0;

	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> delays = new ArrayList<Integer>();
	private int current = 0;

	/**
	 * Decodes the whole stream and closes it. Returns STATUS_OK, or STATUS_FORMAT_ERROR when the
	 * data is not a GIF or is cut short (the frames decoded until then are kept), or
	 * STATUS_OPEN_ERROR for a null stream.
	 */
	public int read(InputStream is) {
		frames.clear();
		delays.clear();
		current = 0;
		status = STATUS_OK;
		if (is == null) {
			status = STATUS_OPEN_ERROR;
			return status;
		}
		in = (is instanceof BufferedInputStream) ? is : new BufferedInputStream(is);
		try {
			readHeader();
			if (status == STATUS_OK) {
				readContents();
			}
		} catch (IOException e) {
			status = STATUS_FORMAT_ERROR;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		if (frames.isEmpty() && status == STATUS_OK) {
			status = STATUS_FORMAT_ERROR;
		}
		return status;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/**
	 * The first frame, or null when nothing was decoded.
	 */
	public Bitmap getImage() {
		return frames.isEmpty() ? null : frames.get(0);
	}

	/**
	 * How long frame n is shown, in milliseconds; -1 for a frame that does not exist.
	 */
	public int getDelay(int n) {
		if (n < 0 || n >= delays.size()) {
			return -1;
		}
		return delays.get(n);
	}

	/**
	 * The frame after the one returned last (the first call after read gives frame 1).
	 */
	public Bitmap nextBitmap() {
		if (frames.isEmpty()) {
			return null;
		}
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	private void readHeader() throws IOException {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) readByte());
		}
		if (!id.toString().startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// Logical screen descriptor
		width = readShort();
		height = readShort();
		int packed = readByte();
		boolean hasGlobalTable = (packed & 0x80) != 0;
		int globalTableSize = 2 << (packed & 7);
		readByte(); // background colour index (cleared areas stay transparent instead)
		readByte(); // pixel aspect ratio
		if (hasGlobalTable) {
			globalColorTable = readColorTable(globalTableSize);
		}
		if (width == 0 || height == 0) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		canvas = new int[width * height];
	}

	private void readContents() throws IOException {
		while (status == STATUS_OK) {
			int code = readByte();
			switch (code) {
			case 0x2C: // image descriptor
				readFrame();
				break;
			case 0x21: // extension
				int label = readByte();
				if (label == 0xF9) {
					readGraphicControl();
				} else {
					skipBlocks();
				}
				break;
			case 0x3B: // trailer
				return;
			case 0x00: // stray padding
				break;
			default:
				status = STATUS_FORMAT_ERROR;
				return;
			}
		}
	}

	private void readGraphicControl() throws IOException {
		readByte(); // block size, 4
		int packed = readByte();
		disposal = (packed >> 2) & 7;
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transparentIndex = readByte();
		readByte(); // block terminator
	}

	private void readFrame() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		boolean hasLocalTable = (packed & 0x80) != 0;
		boolean interlaced = (packed & 0x40) != 0;
		int localTableSize = 2 << (packed & 7);

		int[] colorTable = hasLocalTable ? readColorTable(localTableSize) : globalColorTable;
		if (colorTable == null) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		byte[] pixels = decodePixels(iw * ih);
		applyLastDisposal();
		if (disposal == 3) {
			previousCanvas = canvas.clone();
		}
		drawPixels(pixels, colorTable, ix, iy, iw, ih, interlaced);

		frames.add(Bitmap.createBitmap(canvas.clone(), width, height, Bitmap.Config.ARGB_8888));
		delays.add(delay > 0 ? delay : DEFAULT_DELAY);

		lastDisposal = disposal;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		// A graphic control extension applies to the one frame that follows it.
		disposal = 0;
		transparency = false;
		delay = 0;
	}

	/**
	 * 2: the last frame's area is cleared (to transparent, so the text behind shows); 3: the canvas goes back to what it
	 * was before the last frame; 0 and 1 keep the last frame.
	 */
	private void applyLastDisposal() {
		if (lastDisposal == 2) {
			for (int y = lastY; y < lastY + lastH && y < height; y++) {
				for (int x = lastX; x < lastX + lastW && x < width; x++) {
					canvas[y * width + x] = 0;
				}
			}
		} else if (lastDisposal == 3 && previousCanvas != null) {
			canvas = previousCanvas;
			previousCanvas = null;
		}
	}

	private void drawPixels(byte[] pixels, int[] colorTable, int ix, int iy, int iw, int ih, boolean interlaced) {
		int pass = 1;
		int step = 8;
		int interlaceRow = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlaced) {
				while (interlaceRow >= ih && pass < 4) {
					pass++;
					switch (pass) {
					case 2:
						interlaceRow = 4;
						break;
					case 3:
						interlaceRow = 2;
						step = 4;
						break;
					case 4:
						interlaceRow = 1;
						step = 2;
						break;
					}
				}
				line = interlaceRow;
				interlaceRow += step;
			}
			int y = iy + line;
			if (y >= height) {
				continue;
			}
			int source = i * iw;
			for (int x = 0; x < iw; x++) {
				int dx = ix + x;
				if (dx >= width) {
					break;
				}
				int index = pixels[source + x] & 0xff;
				if (transparency && index == transparentIndex) {
					continue;
				}
				if (index < colorTable.length) {
					canvas[y * width + dx] = colorTable[index];
				}
			}
		}
	}

	/**
	 * LZW decoding of one image's data sub-blocks into npix colour indices; pixels the data does
	 * not reach stay index 0.
	 */
	private byte[] decodePixels(int npix) throws IOException {
		byte[] pixels = new byte[npix];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];

		int minCodeSize = readByte();
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int next = clear + 2;
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		int oldCode = -1;
		int first = 0;
		for (int code = 0; code < clear && code < MAX_CODES; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		int datum = 0;
		int bits = 0;
		int count = 0;
		int bi = 0;
		int top = 0;
		int pi = 0;
		boolean ended = false;
		while (pi < npix) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							ended = true;
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;

				if (code == clear) {
					codeSize = minCodeSize + 1;
					codeMask = (1 << codeSize) - 1;
					next = clear + 2;
					oldCode = -1;
					continue;
				}
				if (code == end || code > next) {
					break;
				}
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == next) {
					// The code being defined right now: the old string plus its own first byte.
					stack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (next < MAX_CODES) {
					prefix[next] = (short) oldCode;
					suffix[next] = (byte) first;
					next++;
					if ((next & codeMask) == 0 && next < MAX_CODES) {
						codeSize++;
						codeMask = (1 << codeSize) - 1;
					}
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = stack[top];
		}
		if (!ended) {
			skipBlocks();
		}
		return pixels;
	}

	private int[] readColorTable(int entries) throws IOException {
		byte[] rgb = new byte[entries * 3];
		readFully(rgb, rgb.length);
		// Always 256 entries, so an index past a short table reads as transparent.
		int[] table = new int[256];
		for (int i = 0, j = 0; i < entries; i++) {
			int r = rgb[j++] & 0xff;
			int g = rgb[j++] & 0xff;
			int b = rgb[j++] & 0xff;
			table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	/**
	 * Reads the next data sub-block into block; returns its length, 0 at the block terminator.
	 */
	private int readBlock() throws IOException {
		blockSize = readByte();
		readFully(block, blockSize);
		return blockSize;
	}

	private void skipBlocks() throws IOException {
		while (readBlock() > 0) {
		}
	}

	private void readFully(byte[] buffer, int length) throws IOException {
		int done = 0;
		while (done < length) {
			int n = in.read(buffer, done, length - done);
			if (n < 0) {
				throw new IOException("GIF data ends early");
			}
			done += n;
		}
	}

	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new IOException("GIF data ends early");
		}
		return b;
	}

	private int readShort() throws IOException {
		return readByte() | (readByte() << 8);
	}
}
