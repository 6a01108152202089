/*
 * Copies four speech-synthesis data files from the APK assets into a folder on external storage
 * when the app process starts, then configures the shared Baidu speech synthesizer to read its
 * models and license from that folder. onCreate stores the instance first, then runs
 * prepareResources before initSpeechSynthesizer; this order is needed because the synthesizer's
 * file paths are built from cachePath, which prepareResources sets. Static accessors expose the
 * instance, the synthesizer and a lazily created printer.
 */
package com.milatec.android.ui;

import android.app.Application;
import android.os.Environment;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.milatec.android.consts.VConsts;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.WangPosPrinter;
import com.milatec.android.utils.print.WccPrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SuperApplication extends Application {

    public static SuperApplication instance = null;
    public static SpeechSynthesizer speechSynthesizer = null;
    public static String cachePath = null;
    public static WccPrinter printer;

    public static SuperApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = SuperApplication.this;
        // 获取合成需要的文件资源
        prepareResources();
        // 语音合成初始化
        initSpeechSynthesizer();
    }

    /**
     * 绑定语音需要的文件资源
     */
    public final void prepareResources() {
        // cachePath is only derived when still null, so a value set earlier is kept; with an
        // external storage root of /storage/emulated/0 it becomes /storage/emulated/0/baiduTTS.
        if (null == cachePath) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            cachePath = sdcardPath + "/baiduTTS";
        }

        // The folder must exist before the copies below, because FileOutputStream does not create
        // parent directories.
        createDirectory(cachePath);
        // isCover is false, so files already present are kept and only missing ones are copied;
        // the male model is copied, but initSpeechSynthesizer points only at the female model.
        copyAssetFile(false, "bd_etts_speech_female.dat", cachePath + "/bd_etts_speech_female.dat");
        copyAssetFile(false, "bd_etts_speech_male.dat", cachePath + "/bd_etts_speech_male.dat");
        copyAssetFile(false, "bd_etts_text.dat", cachePath + "/bd_etts_text.dat");
        copyAssetFile(false, "temp_license", cachePath + "/temp_license");
    }

    public final void createDirectory(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * 拷贝文件
     */
    public final void copyAssetFile(boolean isCover, String sourceFilename, String destinationFilename) {
        File file = new File(destinationFilename);
        // The condition reduces to isCover || !file.exists().
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = getResources().getAssets().open(sourceFilename);
                os = new FileOutputStream(destinationFilename);
                byte[] buffer = new byte[1024];
                int length = 0;
                // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is
                // written as chunks of 1024, 1024 and 452 bytes.
                while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                    os.write(buffer, 0, length);
                }
            } catch (FileNotFoundException e) {
                DbUtils.exceptionHandler(e);
            } catch (IOException e) {
                DbUtils.exceptionHandler(e);
                // The partial file is removed after a read or write failure, because otherwise the
                // exists check would skip it on the next start and the synthesizer would load a
                // truncated file.
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input be closed.
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    DbUtils.exceptionHandler(e);
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    DbUtils.exceptionHandler(e);
                }
            }
        }
    }

    /**
     * 语音初始化配置
     */
    public final void initSpeechSynthesizer() {
        // All parameters are set on the shared singleton before initTts, which loads the files
        // named here from cachePath.
        speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(this);
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, cachePath + "/bd_etts_text.dat");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, cachePath + "/bd_etts_speech_female.dat");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, cachePath + "/temp_license");
        speechSynthesizer.setAppId("YOUR_APP_ID");
        speechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // The volume parameter is only set when the hardware type is not NORMAL_PHONE; otherwise
        // the synthesizer keeps its own default.
        if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "20");
        }
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "6");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "2");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 初始化tts
        speechSynthesizer.initTts(TtsMode.MIX);
    }

    /**
     * 获取语音合成实例
     */
    public static SpeechSynthesizer getSpeechSynthesizer() {
        return speechSynthesizer;
    }

    /**
     * The first call creates a WangPosPrinter, and later calls return that same object.
     */
    public static WccPrinter getPrinter() {
        if (printer == null) {
            printer = new WangPosPrinter();
        }
        return printer;
    }

}
