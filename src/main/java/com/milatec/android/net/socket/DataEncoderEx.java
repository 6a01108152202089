/*
 * Protocol encoder whose encode body is empty, so any message passed to it produces no output.
 */
package com.milatec.android.net.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class DataEncoderEx extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession s, Object message, ProtocolEncoderOutput output) {
    }

}
