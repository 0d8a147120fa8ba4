package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import multime.MultiME;

public final class StreamResource extends BaseEntry {

	private InputStream input;

	String title, source;

	int totalSize;

	static {
		MultiME.classLoaded("ea");
	}

	/**
	 * Reads the next chunk of at most 2048 bytes from the stream. The returned
	 * array holds a one-byte header followed by the chunk data.
	 *
	 * @param chunkNumber
	 */
	public final byte[] readChunk(int chunkNumber) {
		// Earlier chunks hold 2048 bytes and the last holds the remainder, each plus one header
		// byte, e.g. 5000 bytes give 2049, 2049, 905. An exact multiple leaves a header-only final
		// chunk.
		final byte[] ret = new byte[(chunkNumber < totalSize / 2048 ? 2049 : totalSize % 2048 + 1)];
		BinaryIo.writeByte(ret, 0, 6);

		try {
			// Reads from the stream's current position; chunkNumber only sizes the array, so
			// chunks must be read in order. A failed read leaves zero bytes.
			new DataInputStream(this.input).readFully(ret, 1, ret.length - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ea");
		
	}

	public static void staticSuperCleaningRoutine() {
		
	}

	public StreamResource(String label, ConnectionManager owner, String title, String source, InputStream input, int totalSize) {
		super(0, null, label, 0x0000001A);
		this.owner = owner;
		this.title = title;
		this.source = source;
		this.input = input;
		this.totalSize = totalSize;

		// Registers with owner, so owner must not be null.
		this.owner.register(this);
	}

	
}
