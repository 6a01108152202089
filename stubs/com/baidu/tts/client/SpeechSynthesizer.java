// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: no audio; it keeps each text it was asked to say, readable through getSpokenTexts().
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Speech stand-in. speak(text) after initTts adds the text to a list that a run reads with
 * SpeechSynthesizer.getSpokenTexts() (and empties with clearSpokenTexts()). Before initTts
 * nothing is said and speak returns an error code, as with the SDK.
 */
public class SpeechSynthesizer {

    public static final String TAG = "SpeechSynthesizer";

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    public static SpeechSynthesizer instance;

    public static final List<String> spokenTexts = new ArrayList<String>();

    public Context context;
    public String appId;
    public String apiKey;
    public String secretKey;
    public final Map<String, String> params = new HashMap<String, String>();
    public TtsMode mode;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    /**
     * Returns 0 once the text is taken, -1 when initTts has not run.
     */
    public int speak(String text) {
        if (mode == null) {
            return -1;
        }
        synchronized (spokenTexts) {
            spokenTexts.add(text);
        }
        Log.i(TAG, "speak: " + text);
        return 0;
    }

    /**
     * What the app has asked to say so far in this process, oldest first.
     */
    public static List<String> getSpokenTexts() {
        synchronized (spokenTexts) {
            return new ArrayList<String>(spokenTexts);
        }
    }

    public static void clearSpokenTexts() {
        synchronized (spokenTexts) {
            spokenTexts.clear();
        }
    }
}
