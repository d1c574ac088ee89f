package com.mivaro.org;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders.
 *
 * <p>
 * This class handles line separator lengths, PAD characters and output buffering, and delegates the real work (encoding or decoding of 8-bit
 * sequences) to the subclasses.
 * </p>
 */
public abstract class BaseCodec {
    /**
     * Holds the state of a single encoding or decoding run.
     *
     * This class is not itself thread-safe; each thread must allocate its own copy.
     */
    static class CodecState {

        /**
         * Place holder for the bytes we're dealing with for our based logic.
         */
        int ibitWorkArea;
        /**
         * Place holder for the bytes we're dealing with for our based logic.
         */
        long lbitWorkArea;
        /**
         * Allocated buffer - initially null.
         */
        byte[] buffer;
        /**
         * Position where next character should be written in the buffer.
         */
        int pos;
        /**
         * Position where next character should be read from the buffer.
         */
        int readPos;
        /**
         * Boolean flag to indicate the EOF has been reached.
         */
        boolean eof;
        /**
         * Variable tracks how many characters have been written to the current line.
         */
        int currentLinePos;
        /**
         * Position within the current block of input.
         */
        int modulus;

        /**
         * Returns a String useful for debugging (especially within a debugger.)
         */
        @SuppressWarnings("boxing") // OK to ignore boxing here
        @Override
        public String toString() {
            return String
                    .format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", this
                            .getClass().getSimpleName(), Arrays.toString(this.buffer), this.currentLinePos, this.eof, this.ibitWorkArea,
                            this.lbitWorkArea, this.modulus, this.pos, this.readPos);
        }
    }

    /**
     * Byte used to pad output.
     */
    protected final byte PAD = '=';

    /** Number of bytes in each full block of unencoded data */
    private final int unitDecodeSize;

    /** Number of bytes in each full block of encoded data */
    private final int unitEncodeSize;

    /** Chunksize for encoding. Not used when decoding. A value of zero or less implies no chunking of the encoded data. Rounded down to nearest multiple of encodeSize. */
    protected final int lineLength;

    /** Size of chunk separator. Not used unless {@link #lineLength} {@code > 0}. */
    private final int lineSeparatorLength;

    /**
     * Constructs a new instance of {@link BaseCodec} with line length and line separator.
     *
     * @param unitDecodeSize
     *            The number of bytes in each full block of unencoded data.
     * @param unitEncodeSize
     *            The number of bytes in each full block of encoded data.
     * @param lineLength
     *            If {@code > 0}, then the encoder will add a line separator after the maximum number of encoded bytes, at most {@code lineLength}.
     * @param lineSeparatorLength
     *            The number of bytes in the line separator, or {@code 0} if no separator is used.
     */
    protected BaseCodec(final int unitDecodeSize, final int unitEncodeSize, final int lineLength, final int lineSeparatorLength) {
        this.unitDecodeSize = unitDecodeSize;
        this.unitEncodeSize = unitEncodeSize;
        // Chunking needs both a positive line length and a positive separator length. Otherwise
        // lineLength is 0.
        final boolean useChunking = lineLength > 0 && lineSeparatorLength > 0;
        // Rounds down to whole encoded blocks. For example, 75 with unitEncodeSize 4 gives 72, and
        // 76 stays 76.
        this.lineLength = useChunking ? lineLength / unitEncodeSize * unitEncodeSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;

    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @param context
     *            the context to be used
     * @return The amount of buffered data available for reading.
     */
    int available(final CodecState context) {
        // Returns 0 when no buffer exists, including after readResults has drained it.
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Gets the default buffer size. Can be overridden.
     *
     * @return The default buffer size.
     */
    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Allocates the buffer on first use, otherwise doubles its size.
     *
     * @param context
     *            the context to be used
     * @return The buffer.
     */
    private byte[] resizeBuffer(final CodecState context) {
        // The first allocation resets both positions. Later growth doubles the size and copies the
        // whole array, so pos and readPos stay valid.
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            final byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    /**
     * Ensure that the buffer has room for {@code size} bytes
     *
     * @param size
     *            minimum spare space required
     * @param context
     *            the context to be used
     * @return the buffer
     */
    protected byte[] ensureBufferSize(final int size, final CodecState context) {
        // Grows only when the pending write would pass the end of the array. The existing content
        // is kept.
        if (context.buffer == null || context.buffer.length < context.pos + size) {
            return resizeBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Tests a given byte array to see if it contains any characters within the alphabet or PAD.
     *
     * @param arrayOctet
     *            byte array to test
     *
     * @return {@code true} if any byte is a valid character in the alphabet or PAD; {@code false} otherwise
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        // Null gives false. PAD counts as a match even though isInAlphabet excludes it.
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (PAD == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates the amount of space needed to encode the supplied array.
     *
     * @param pArray
     *            byte[] array which will later be encoded
     *
     * @return amount of space needed to encoded the supplied array. Returns a long since a max-len array will require > Integer.MAX_VALUE
     */
    public long getEncodedLength(final byte[] pArray) {
        // Calculate non-chunked size - rounded up to allow for padding
        // cast to long is needed to avoid possibility of overflow
        long len = ((pArray.length + unitDecodeSize - 1) / unitDecodeSize) * (long) unitEncodeSize;
        // Example: 10 bytes with unitDecodeSize 3 and unitEncodeSize 4 make 4 blocks, so 16 bytes.
        // With lineLength 76 and a 2-byte separator, one started line adds 2, so the total is 18.
        // A final partial line is counted as a full separator.
        if (lineLength > 0) { // We're using chunking
            // Round up to nearest multiple
            len += ((len + lineLength - 1) / lineLength) * lineSeparatorLength;
        }
        return len;
    }

    /**
     * Decodes a block of bytes.
     *
     * @param in
     *            byte array to decode
     * @param inPos
     *            position in byte array to start processing
     * @param inAvail
     *            number of useful bytes in the array
     * @param context
     *            the context to be used
     */
    abstract void decode(final byte[] in, final int inPos, final int inAvail, final CodecState context);

    /**
     * Decodes a byte[] containing characters in the Base-N alphabet.
     *
     * @param pArray
     *            A byte array containing Base-N character data
     * @return a byte array containing binary data
     */
    public byte[] decode(final byte[] pArray) {
        // Null or empty input is returned as the same reference, not a copy.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        // Each call gets a new CodecState, so no buffer carries over between calls.
        final CodecState context = new CodecState();
        decode(pArray, 0, pArray.length, context);
        decode(pArray, 0, -1, context); // Notify decoder of EOF.
        // A fresh state has readPos 0, so pos after both calls is the full decoded length. That
        // includes anything written by the EOF call.
        final byte[] result = new byte[context.pos];
        readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * Decodes a String containing characters in the Base-N alphabet.
     *
     * @param pArray
     *            A String containing Base-N character data
     * @return A byte array containing binary data
     */
    public byte[] decode(final String pArray) {
        return decode(StringUtils.getBytesUtf8(pArray));
    }

    /**
     * Encodes the contents of the {@code in} array.
     *
     * @param in
     *            byte[] array to encode
     * @param inPos
     *            Position to start encoding from
     * @param inAvail
     *            Amount of bytes available from input for encoding
     * @param context
     *            the context to be used
     */
    abstract void encode(final byte[] in, final int inPos, final int inAvail, final CodecState context);

    /**
     * Encodes a byte[] containing binary data, into a byte[] containing characters in the alphabet.
     *
     * @param pArray
     *            a byte array containing binary data
     * @return A byte array containing only the basen alphabetic character data
     */
    public byte[] encode(final byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        final CodecState context = new CodecState();
        encode(pArray, 0, pArray.length, context);
        encode(pArray, 0, -1, context); // Notify encoder of EOF.
        // Sized after the EOF call, so output flushed by it is included.
        final byte[] buf = new byte[context.pos - context.readPos];
        readResults(buf, 0, buf.length, context);
        return buf;
    }

    /**
     * Returns whether or not the {@code octet} is in the current alphabet. Does not allow whitespace or pad.
     *
     * @param value
     *            The value to test
     *
     * @return {@code true} if the value is defined in the current alphabet, {@code false} otherwise.
     */
    protected abstract boolean isInAlphabet(byte value);


    /**
     * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail bytes. Returns how many bytes were actually
     * extracted.
     *
     * @param bArray
     *            byte[] array to extract the buffered data into.
     * @param bPos
     *            position in byte[] array to start extraction at.
     * @param bAvail
     *            amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
     * @param context
     *            the context to be used
     * @return The number of bytes successfully extracted into the provided byte[] array.
     */
    int readResults(final byte[] bArray, final int bPos, final int bAvail, final CodecState context) {
        if (context.buffer != null) {
            // Copies at most bAvail bytes. Any remainder stays buffered for a later call.
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, bArray, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                // Dropping the buffer makes available return 0. A later call then returns -1 once
                // eof is set, and 0 before that.
                context.buffer = null; // all buffered data consumed
            }
            return len;
        }
        return context.eof ? -1 : 0;
    }
}
