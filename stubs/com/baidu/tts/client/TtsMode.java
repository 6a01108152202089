// Stand-in for the Baidu TTS SDK's TtsMode: the synthesis mode passed to initTts.
package com.baidu.tts.client;

public enum TtsMode {
    /** Online synthesis with the offline model as fallback. */
    MIX
}
