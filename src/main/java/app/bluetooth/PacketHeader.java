/*
 * Plain holder for a packet's code, size, start and end marks and payload, with no logic of its
 * own.
 */
package app.bluetooth;

public final class PacketHeader {
    public int code;
    public int size;
    public char startMark;
    public char endMark;
    public String payload;
}
