/*
 * Splits the inbound stream into frames whose first two bytes give the whole frame length, header
 * included, and emits each frame as a separate buffer.
 */
package com.milatec.android.net.socket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class DataDecoderEx extends CumulativeProtocolDecoder {

    public static byte[] cachedBytes = null;

    @Override
    public boolean doDecode(IoSession s, IoBuffer buffer,
                            ProtocolDecoderOutput output) {
        if (buffer.remaining() < 2) {
            return false;
        }

        if (buffer.remaining() > 1) {

            int remain_length = buffer.remaining();

            buffer.mark();

            // getShort(pos) reads at an absolute index without moving the position and is signed,
            // so a length field of 0x8000 or more is negative.
            int pos = buffer.position();

            // the first two bytes hold the packet length
            int life = buffer.getShort(pos);

            buffer.reset();

            // A non-positive length discards all buffered bytes and closes the session.
            if (life <= 0) {
                buffer.position(buffer.limit());
                s.closeNow();
                return false;
            }

            // E.g. length 12 with 8 bytes buffered returns false and keeps the bytes for the next
            // read; returning true below makes the decoder run again on any leftover.
            if (life > remain_length) {
                return false;
            }

            byte[] data = new byte[life];
            IoBuffer ioBuffer = IoBuffer
                    .allocate(life);
            buffer.get(data, 0, life);
            ioBuffer.put(data);
            ioBuffer.flip();
            if (null != ioBuffer && ioBuffer.remaining() > 0) {
                output.write(ioBuffer);
            }
            remain_length = buffer.remaining();
            return true;
        }

        return false;
    }
}
