/*
 * Checks how DataDecoderEx splits a byte stream into frames. feed() turns ints into bytes, decodes
 * them as one buffer through a MINA DummySession marked as a fragmenting stream transport, and
 * then flushes. The decoder output copies each frame it writes into frames, so the tests can count
 * the frames and compare their bytes across several feeds.
 */
package com.milatec.android.net.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The socket's frame splitting: the first two bytes of a frame give its whole length. */
@RunWith(RobolectricTestRunner.class)
public class DataDecoderExTest {

    private final DummySession session = new DummySession();
    {
        // a stream transport: a frame may arrive in pieces
        session.setTransportMetadata(new DefaultTransportMetadata("test", "stream", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
    }
    private final List<byte[]> frames = new ArrayList<>();
    /**
     * Each decoded frame's remaining bytes are copied, so a frame stays comparable after its
     * buffer is reused.
     */
    private final AbstractProtocolDecoderOutput output = new AbstractProtocolDecoderOutput() {
        @Override
        public void write(Object message) {
            IoBuffer frame = (IoBuffer) message;
            byte[] bytes = new byte[frame.remaining()];
            frame.get(bytes);
            frames.add(bytes);
        }

        // Nothing to pass on: write() has already recorded the frame.
        @Override
        public void flush(org.apache.mina.core.filterchain.IoFilter.NextFilter next,
                          org.apache.mina.core.session.IoSession s) {
        }
    };

    private void feed(DataDecoderEx decoder, int... values) throws Exception {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so values from 0 to 255 give the intended byte.
            bytes[i] = (byte) values[i];
        }
        decoder.decode(session, IoBuffer.wrap(bytes), output);
        output.flush(null, session);
    }

    @Test
    public void splitsFramesAndWaitsForTheRestOfAPartialOne() throws Exception {
        DataDecoderEx decoder = new DataDecoderEx();
        // The length counts its own two bytes: 0x0004 gives the four bytes 0,4,1,2, and 0x0005
        // gives five.
        byte[] first = {0, 4, 1, 2};
        byte[] second = {0, 5, 9, 8, 7};

        // Seven bytes hold the whole first frame (4) and 3 of the second frame's 5, so only one
        // frame comes out.
        feed(decoder, 0, 4, 1, 2, 0, 5, 9);
        assertEquals(1, frames.size());
        assertArrayEquals(first, frames.get(0));

        // The 2 new bytes complete the held 3 to make 5, and the second frame is emitted whole.
        feed(decoder, 8, 7);
        assertEquals(2, frames.size());
        assertArrayEquals(second, frames.get(1));
    }

    @Test
    public void closesTheSessionOnANonPositiveLength() throws Exception {
        // A length of 0 is not positive, so no frame is emitted and the session has to close.
        feed(new DataDecoderEx(), 0, 0, 1, 2);
        assertEquals(0, frames.size());
        // This passes when the session is disconnected or closing.
        assertFalse(session.isConnected() && !session.isClosing());
    }
}
