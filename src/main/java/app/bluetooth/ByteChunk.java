package app.bluetooth;

/**
 * Data packet: length and data
 */
public final class ByteChunk {
    /**
     * Nothing here keeps length in step with data.length.
     */
    public int length;
    public byte[] data;
}
