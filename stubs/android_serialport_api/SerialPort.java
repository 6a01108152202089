// Stand-in for android_serialport_api.SerialPort (a JNI serial line): plain files under <java.io.tmpdir>/serialport/ instead of the device.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * new SerialPort(new File("/dev/ttyMT1"), 9600, 0) writes what the app sends to
 * <java.io.tmpdir>/serialport/ttyMT1 (emptied the first time this process opens the port) and
 * reads what the device answers from <java.io.tmpdir>/serialport/ttyMT1.in: like a serial line,
 * only bytes appended to that file after the port was opened arrive. A run reads the sent bytes
 * from sentFile(device) and answers by appending to answerFile(device). Baud rate and flags do
 * not matter for a file.
 */
public class SerialPort {

    public static final File DIRECTORY = new File(System.getProperty("java.io.tmpdir"), "serialport");

    public static final Set<String> openedBefore = new HashSet<String>();

    public FileInputStream mFileInputStream;
    public FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        if (!DIRECTORY.isDirectory() && !DIRECTORY.mkdirs()) {
            throw new IOException("cannot create " + DIRECTORY);
        }
        File sent = sentFile(device);
        File answer = answerFile(device);
        boolean append;
        synchronized (openedBefore) {
            append = !openedBefore.add(sent.getPath());
        }
        mFileOutputStream = new FileOutputStream(sent, append);
        if (!answer.exists()) {
            answer.createNewFile();
        }
        mFileInputStream = new FileInputStream(answer);
        mFileInputStream.skip(answer.length());
    }

    public static File sentFile(File device) {
        return new File(DIRECTORY, device.getName());
    }

    public static File answerFile(File device) {
        return new File(DIRECTORY, device.getName() + ".in");
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            // The files stay as they are; there is nothing else to release.
        }
    }
}
