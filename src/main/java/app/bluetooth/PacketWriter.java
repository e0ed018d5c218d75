/*
 * Builds a packet body for a command type as an ordered list of byte chunks. Each write method
 * appends exactly one chunk: a single byte, a big-endian short, or a two-byte length prefix
 * followed by the data. addChunk ignores null, so chunks stays in call order with no gaps.
 */
package app.bluetooth;

import bytes.ByteUtil;

import java.util.ArrayList;

public final class PacketWriter {
    public static int nextSeq = -1;
    public final ArrayList<byte[]> chunks = new ArrayList<>();
    public final int type;

    public PacketWriter(int cmd) {
        this.type = cmd;
    }

    public final void addChunk(byte[] bs) {
        if(bs != null) {
            this.chunks.add(bs);
        }
    }

    public final void writeByte(byte b) {
        byte[] buf = new byte[1];
        buf[0] = b;

        this.addChunk(buf);
    }

    public final void writeShort(short s) {
        byte[] buf = new byte[2];

        // High byte first, so 0x1234 is written as 0x12, 0x34.
        buf[0] = (byte) ((s >> 8) & 0xFF);
        buf[1] = (byte) (s & 0xFF);

        this.addChunk(buf);
    }

    public final void writeBytes(int size, byte[] data) {


        // The first two bytes from ByteUtil.intToBytes(size) form the prefix, and exactly size
        // bytes of data are copied after it, so size must not exceed data.length.
        byte[] buf = new byte[2+size];


        byte[] sizeBuf = ByteUtil.intToBytes(size);
        //写入获取长度
        ByteUtil.copy(buf,0, sizeBuf,0, 2);

        // data follows the two-byte length
        ByteUtil.copy(buf,2, data,0, size);

        this.addChunk(buf);
    }

    public final void writeString(String str) {
        byte[] bs = ByteUtil.stringToBytes(str);

        byte[] buf;

        if(bs != null) {
            buf = new byte[2+ bs.length];

            byte[] bin = ByteUtil.intToBytes(bs.length);

            // two-byte length prefix
            ByteUtil.copy(buf,0,bin ,0,2);
            // data follows the length
            ByteUtil.copy(buf,2,bs,0, bs.length);

        } else {
            // A null result from stringToBytes gives a chunk that holds only a zero length.
            buf = new byte[2];
            byte[] sizeBuf = ByteUtil.intToBytes(0);

            // zero length only
            ByteUtil.copy(buf,0,sizeBuf,0, 2);
        }

        this.addChunk(buf);
    }
}
