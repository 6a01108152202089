/*
 * Supplies the push connection's codec filter with its frame decoder and encoder. Both getters
 * ignore the session argument and return fields created once, together with this factory, so any
 * state lives in those objects.
 */
package com.milatec.android.net.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 推送长连接的编解码：DataDecoderEx 按长度切帧，DataEncoderEx 编码（写出的 IoBuffer 本身已是
 * 整帧，codec 过滤器不经编码器直接写出）。One pair serves every session.
 */
public class MessageCodecFactory implements ProtocolCodecFactory {

	private DataEncoderEx encoder = new DataEncoderEx();
	private DataDecoderEx decoder = new DataDecoderEx();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}
}
