package app.bluetooth;

/**
 * Data packet: length and data
 */
public final class ByteChunk {
    /**
     * Nothing here keeps dataLen in step with data.length.
     */
    public int dataLen;
    public byte[] data;
}
