package com.zallarix.lingai.view.gif;

import android.graphics.Bitmap;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.device.DisplayUtil;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {

	/**
	 * Only shrinks, keeping the aspect ratio. maxWidth 50 and a 200x100 bitmap give 50x25. A
	 * maxWidth of 0 or less leaves it unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
		if (maxWidth > 0) {
			int width = bitmap.getWidth();
			if (maxWidth < width) {
				int height = bitmap.getHeight();
				int targetHeight = maxWidth * height / width;
				bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, targetHeight, true);
			}
		}

		return bitmap;
	}

	interface FrameListener {
		void onFrameDecoded(Bitmap frame);
	}

	/**
	 * File read status: No errors.
	 */
	public static final int STATUS_OK = 0;

	/**
	 * Error decoding file (may be partially decoded)
	 */
	public static final int STATUS_FORMAT_ERROR = 1;

	/**
	 * Unable to open source.
	 */
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * LZW codes are at most 12 bits wide, so the code table holds 4096 entries.
	 */
	protected static final int MaxStackSize = 4096;
	// max decoder pixel stack size

	protected InputStream input;

	protected int status;

	protected int width; // full image width
	protected int height; // full image height
	protected boolean hasGlobalColorTable; // global color table used
	protected int globalColorTableSize; // size of global color table
	protected int[] globalColorTable; // global color table
	protected int[] activeColorTable; // local color table
	protected int[] colorTable; // color table to use
	protected int backgroundColor; // background color
	protected int backgroundIndex; // background color index
	protected int restoreColor; // background color of the previous frame
	protected int pixelAspect; // pixel aspect ratio

	protected boolean hasLocalColorTable; // local color table flag
	protected boolean interlaced; // interlace flag
	protected int localColorTableSize; // local color table size

	protected Bitmap frameBitmap; // current frame
	protected Bitmap previousFrame; // previous frame
	protected Vector frames;
	protected int frameCount;

	protected int frameX; // frame position
	protected int frameY;
	protected int frameWidth; // frame size
	protected int frameHeight;
	protected int transparentIndex; // transparent color index (if any)

	protected int loopCount = 1; // iterations; 0 = repeat forever

	protected int disposal = 0; // frame disposal code

	protected int lastDisposal = 0;
	protected boolean transparencyFlag = false; // color transparency (if any)
	protected int lastX; // last image rect
	protected int lastY;
	protected int lastWidth;
	protected int lastHeight;

	// LZW decoder working arrays
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;
	protected byte[] pixels;

	protected int nextFrameIndex = 0;
	protected int delay = 0; // delay in milliseconds

	protected byte[] block = new byte[256];
	// current data block
	protected int blockSize = 0;
	// block size

	boolean postToMainThread = true;
	FrameListener listener;
	protected boolean firstFrameSent = false;

	// set when decoding should stop (terminator reached or first frame read)
	boolean finished = true;

	private int maxWidth = (int) (25.0F * DisplayUtil.targetDensity);

	class Frame {
		public Bitmap image;
		public int delay;

		public Frame(Bitmap image, int delay) {
			// Scaling runs on the decoding thread for every frame.
			this.image = scaleBitmap(image, maxWidth);

			// send first frame ASAP for faster apparent display.
			if (!firstFrameSent) {
				if (listener != null) {
					if (postToMainThread) {
						LingAiApplication.postToMain(new FrameDelivery(Frame.this, GifDecoder.this));
					} else {
						listener.onFrameDecoded(this.image);
					}
				}

				firstFrameSent = true;
			}

			this.delay = delay;
		}
	}

	public GifDecoder() {
	}

	public GifDecoder(int maxWidthValue) {
		setMaxWidth(maxWidthValue);
	}

	/**
	 * Gets the number of frames read from file.
	 * 
	 * @return frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Gets display duration for specified frame.
	 * 
	 * @param n
	 *            int index of frame
	 * @return delay in milliseconds
	 */
	public int getDelay(int n) {
		// Overwrites the delay field that decoding uses for the pending frame, so call this only
		// after decode returns. Out of range gives -1.
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = ((Frame) frames.elementAt(n)).delay;
		}
		return delay;
	}

	/**
	 * Reads GIF image from stream
	 * 
	 * @param io
	 *            InputStream containing GIF file.
	 * @param firstFrame
	 *            stop after the first image has been read
	 * @return read status code (0 = no errors)
	 */
	public int decode(InputStream io, boolean firstFrame) {
		reset();
		if (io != null) {
			this.input = io;
			readHeader();
			if (!isError()) {
				decodeAll(firstFrame);
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}

		try {
			io.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	public void setListener(FrameListener listener, boolean postToMainThread) {
		this.listener = listener;
		this.postToMainThread = postToMainThread;
	}

	/**
	 * Reads the content blocks until the terminator, an error, or the first image if requested.
	 * @param firstFrame stop after the first image has been read
	 */
	protected void decodeAll(boolean firstFrame) {
		finished = false;
		while (!finished && !isError()) {
			// At end of stream readByte gives -1. That falls to the default branch and ends the
			// loop with a format error.
			int code = readByte();

			switch (code) {

				case 0x2C : // image separator
					readFrame(firstFrame);
					break;

				case 0x21 : // extension
					code = readByte();
					switch (code) {
						case 0xf9 : // graphics control extension
							readGraphicControl();
							break;

						case 0xff : // application extension
							readBlock();
							String app = "";
							// Application extensions start with an 11-byte identifier.
							for (int i = 0; i < 11; i++) {
								app += (char) block[i];
							}
							if (app.equals("NETSCAPE2.0")) {
								readNetscapeExtension();
							} else {
								skipBlock(); // don't care
							}
							break;

						default : // uninteresting extension
							skipBlock();
							break;
					}
					break;

				case 0x3b : // terminator
					finished = true;
					break;

				case 0x00 : // bad byte, but keep going and see what happens
					break;

				// Any unknown block code stops decoding. Frames read so far are kept.
				default :
					status = STATUS_FORMAT_ERROR;
			}
		}
	}

	public Bitmap getFirstFrame() {
		return getFrame(0);
	}

	/**
	 * Gets the image contents of frame n.
	 * 
	 * @return Bitmap of the frame, or null if n is out of range.
	 */
	public Bitmap getFrame(int n) {
		Bitmap im = null;
		if ((n >= 0) && (n < frameCount)) {
			im = ((Frame) frames.elementAt(n)).image;
		}
		return im;
	}

	/**
	 * Reads Graphics Control Extension values
	 */
	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		// Disposal method is bits 2-4. 0 is treated as 1, keeping the previous image.
		disposal = (packed & 0x1c) >> 2; // disposal method
		if (disposal == 0) {
			disposal = 1; // elect to keep old image if discretionary
		}
		transparencyFlag = (packed & 1) != 0;
		// The GIF delay is in hundredths of a second: 10 gives 100 ms.
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	/**
	 * Reads next 16-bit value, LSB first
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * Reads next variable length block from input.
	 * 
	 * @return number of bytes stored in "block"
	 */
	protected int readBlock() {
		// The first byte is the sub-block length, 0 to 255, which always fits the 256-byte block.
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A short read marks the stream as malformed.
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads color table as 256 RGB integer values
	 * 
	 * @param ncolors
	 *            int number of colors to read
	 * @return int array containing 256 colors (packed ARGB with full alpha)
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			int count = 0;
			while (n < nbytes) {
				count = input.read(c, n, nbytes - n);
				if (count == -1) {
					break;
				}
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// Always 256 entries, so any 8-bit pixel index is in range. Unused entries stay 0,
			// which is fully transparent.
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				// Adds full alpha: r 0x12, g 0x34, b 0x56 give 0xFF123456.
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * Returns the next decoded frame, starting over at the first after the last one.
	 */
	public Bitmap nextFrame() {
		nextFrameIndex++;
		// Wraps back to frame 0 after the last frame.
		if (nextFrameIndex > frames.size() - 1) {
			nextFrameIndex = 0;
		}
		return ((Frame) frames.elementAt(nextFrameIndex)).image;
	}

	/**
	 * Decodes LZW image data into pixel array.
	 */
	protected void decodeImageData() {
		int nullCode = -1;
		int npix = frameWidth * frameHeight;
		// do one-time initialization
		if ((pixels == null) || (pixels.length < npix)) {
			pixels = new byte[npix]; // allocate new pixel array
		}
		if (prefix == null) {
			prefix = new short[MaxStackSize];
		}
		if (suffix == null) {
			suffix = new byte[MaxStackSize];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MaxStackSize + 1];
		}

		//  Initialize GIF data stream decoder
		int dataSize = readByte();
		// For a minimum code size of 8: clear is 256, end of information is 257, the first free
		// code is 258 and codes start 9 bits wide.
		int clear = 1 << dataSize;
		int end_of_information = clear + 1;
		int available = clear + 2;
		int old_code = nullCode;
		int code_size = dataSize + 1;
		int code_mask = (1 << code_size) - 1;

		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		// Decode GIF pixel stream
		int i = 0;
		int datum = 0;
		int bits = 0;
		int count = 0;
		int first = 0;
		int top = 0;
		int pi = 0;
		int bi = 0;
		while (i < npix) {

			if (top == 0) {
				if (bits < code_size) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}

				// Get the next code.
				int code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;

				// Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					// Reset decoder.
					code_size = dataSize + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = nullCode;
					continue;
				}
				if (old_code == nullCode) {
					pixelStack[top++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				int in_code = code;
				// A code equal to the next free slot is not in the table yet. It expands to the
				// previous string plus that string's first pixel.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;

				// Add a new string to the string table,
				if (available >= MaxStackSize) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// Widens codes when the table reaches a power of two: at 512 with mask 511 the
				// width becomes 10 and the mask 1023.
				if (((available & code_mask) == 0) && (available < MaxStackSize)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}

			// Pop a pixel off the pixel stack.
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}

		// Pixels left undecoded become index 0.
		for (i = pi; i < npix; i++) {
			// clear missing pixels
			pixels[i] = 0;
		}
	}

	/**
	 * Returns true if an error was encountered during reading/decoding
	 */
	protected boolean isError() {
		return status != STATUS_OK;
	}

	/**
	 * Initializes or re-initializes reader
	 */
	public void reset() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector();
		globalColorTable = null;
		activeColorTable = null;
	}

	/**
	 * Reads next 8-bit value from input.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads GIF file header information.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		// Only the "GIF" prefix is checked. The version bytes are ignored.
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		readLogicalScreen();
		if (hasGlobalColorTable && !isError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			if (globalColorTable != null) {
				backgroundColor = globalColorTable[backgroundIndex];
			}
		}
	}

	/**
	 * Reads Logical Screen Descriptor
	 */
	protected void readLogicalScreen() {
		width = readShort(); // logical screen size
		height = readShort();
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
		// Table size is 2 << n, from 2 colors (n=0) to 256 (n=7).
		globalColorTableSize = (2 << (packed & 7)); // 6-8 : gct size
		backgroundIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
	}

	/**
	 * Reads next frame image
	 */
	protected void readFrame(boolean firstFrame) {
		frameX = readShort(); // image position
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0; // 1 : local color table flag (bit 7)
		interlaced = (packed & 0x40) != 0; // 2 : interlace (bit 6)
		// 3 : sort (bit 5)
		localColorTableSize = (2 << (packed & 7)); // 6-8 : local color table size

		if (hasLocalColorTable) {
			// read table
			activeColorTable = readColorTable(localColorTableSize);
			colorTable = activeColorTable;
		} else {
			// use the global table
			colorTable = globalColorTable;
			if (backgroundIndex == transparentIndex) {
				backgroundColor = 0;
			}
		}
		int saveColor = 0;
		// The transparent entry is zeroed so renderFrame skips those pixels. The original color is
		// put back after rendering.
		if (transparencyFlag && colorTable != null) {
			// replace transparent color if specified
			saveColor = colorTable[transparentIndex];
			colorTable[transparentIndex] = 0;
		}

		if (colorTable == null) {
			// no color table (bad)
			status = STATUS_FORMAT_ERROR;
		}

		if (isError()) {
			return;
		}

		decodeImageData(); // decode pixel data

		skipBlock(); // skip any extra data

		if (isError()) {
			return;
		}

		//create bitmap
		frameCount++;
		frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		renderFrame(); // transfer pixel data to image
		frames.addElement(new Frame(frameBitmap, delay)); // add frame

		// replace transparent color
		if (transparencyFlag) {
			colorTable[transparentIndex] = saveColor;
		}

		saveState(); // reset state

		if (firstFrame) {
			finished = true;
		}
	}

	/**
	 * Creates new frame image from current data (and previous frames as specified by their disposition codes).
	 */
	protected void renderFrame() {

		// The canvas is the full logical screen. The frame is placed inside it at frameX, frameY.
		int[] pixelInts = new int[width * height];

		if (lastDisposal > 0) {
			if (lastDisposal == 3) {
				// restore to previous: use an earlier decoded frame as the base
				int n = frameCount - 2;
				if (n > 0) {
					previousFrame = Bitmap.createScaledBitmap(getFrame(n - 1), width, height, true);
				} else {
					previousFrame = null;
				}
			}

			if (previousFrame != null) {
				previousFrame.getPixels(pixelInts, 0, width, 0, 0, width, height);

				// Disposal 2 clears the previous frame's rectangle to its background color, or to
				// transparent when this frame uses transparency.
				if (lastDisposal == 2) {
					// fill last image rect area with background color
					int c = 0; // transparent

					if (!transparencyFlag) {
						// color will be used to fill the rectangle
						c = restoreColor;
					}

					for (int i = 0; i < lastHeight; i++) {
						int n1 = (lastY + i) * width + lastX;
						int n2 = n1 + lastWidth;
						for (int k = n1; k < n2; k++) {
							pixelInts[k] = c;
						}
					}
				}
			}
		}

		//render frame
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			// Interlaced rows come in four passes starting at rows 0, 4, 2, 1 with steps 8, 8, 4,
			// 2.
			if (interlaced) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameY;
			if (line < height) {
				int k = line * width;
				int dx = k + frameX; // start of line in dest
				int dlim = dx + frameWidth; // end of dest line
				// Clips rows that would run past the right edge of the screen.
				if ((k + width) < dlim) {
					dlim = k + width; // past dest edge
				}
				int sx = i * frameWidth; // start of line in source
				while (dx < dlim) {
					// map color and insert in destination
					int index = ((int) pixels[sx++]) & 0xff;
					int c = colorTable[index];
					// Zero entries (transparent or unused) leave the underlying pixel unchanged.
					if (c != 0) {
						pixelInts[dx] = c;
					}
					dx++;
				}
			}
		}

		frameBitmap = Bitmap.createBitmap(pixelInts, width, height, Bitmap.Config.ARGB_4444);
	}

	/**
	 * Reads Netscape extension to obtain iteration count
	 */
	protected void readNetscapeExtension() {
		do {
			readBlock();
			// Sub-block id 1 holds a little-endian loop count, where 0 means loop forever.
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !isError());
	}

	/**
	 * Resets frame state for reading next image.
	 */
	protected void saveState() {
		// Keeps this frame's placement and disposal for compositing the next frame. It then clears
		// per-frame control values, so a frame without a control extension gets no transparency
		// and a delay of 0.
		lastDisposal = disposal;
		lastX = frameX;
		lastY = frameY;
		lastWidth = frameWidth;
		lastHeight = frameHeight;
		previousFrame = frameBitmap;
		restoreColor = backgroundColor;
		disposal = 0;
		transparencyFlag = false;
		delay = 0;
		activeColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	protected void skipBlock() {
		// Reads until the zero-length terminator block or an error.
		do {
			readBlock();
		} while ((blockSize > 0) && !isError());
	}

	public void setMaxWidth(int value) {
		maxWidth = value;
	}
}
