// Stand-in for the app's push socket server (Constant.SocketInfo's host and port, that AsyncSocketClient connects to): one small TCP server on 127.0.0.1.
package socket;

import backend.BackendStandIn;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Speaks the app's frame format: len(2) cmd(2) version(2) serial(4), then TLV fields tag(2) len(2)
 * value, big-endian, len counting the whole frame. It logs a connection in (0x0101 → 0x0102) when the
 * token is one the backend stand-in issued at login and the station (merchant_id) is the backend's,
 * refuses it otherwise, answers heartbeats (0x0201 → 0x0202), time correction (0x0203 → 0x0204, by its
 * own clock) and logout (0x0103 → 0x0104), keeps every frame it receives, and pushes orders of the
 * backend's state (0x0811) to the connections logged in.
 */
public class SocketStandIn {

    public static final int LOGIN = 0x0101, LOGOUT = 0x0103, HEARTBEAT = 0x0201, TIME = 0x0203;
    public static final int PUSH_STATUS = 0x0301, NETWORK_STATUS = 0x0401, LOG = 0x0503, ORDER = 0x0811, ORDER_ACK = 0x0812;
    /** Refusal status of a login with a token or station the backend does not know. */
    public static final int REFUSED = 401;

    public static SocketStandIn running;

    public final ServerSocket server;
    /** Every frame received since the last reset, in order. */
    public final List<Frame> received = new CopyOnWriteArrayList<>();
    public final List<Connection> connections = new CopyOnWriteArrayList<>();
    /** How far this server's clock runs ahead of the machine's, in ms. */
    public volatile long clockOffset;
    public int serial;
    public int sendLogId;

    /** One frame: its command, serial number and TLV fields by tag. */
    public static class Frame {
        public final int cmd;
        public final int serial;
        public final Map<Integer, byte[]> fields = new LinkedHashMap<>();

        public Frame(int cmd, int serial) {
            this.cmd = cmd;
            this.serial = serial;
        }

        public String text(int tag) {
            byte[] value = fields.get(tag);
            return value == null ? null : new String(value, StandardCharsets.UTF_8);
        }

        /** A number field of any width, or null when absent. */
        public Long number(int tag) {
            byte[] value = fields.get(tag);
            if (value == null) {
                return null;
            }
            long number = 0;
            for (byte b : value) {
                number = (number << 8) | (b & 0xff);
            }
            return number;
        }
    }

    /** One app connection; loggedIn once its login was accepted. */
    public class Connection {
        public final Socket socket;
        public final DataOutputStream out;
        public volatile boolean loggedIn;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public synchronized void send(int cmd, int serial, byte[] body) throws IOException {
            out.writeShort(10 + body.length);
            out.writeShort(cmd);
            out.writeShort(0x0203);
            out.writeInt(serial);
            out.write(body);
            out.flush();
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readUnsignedShort();
                    int cmd = in.readUnsignedShort();
                    in.readUnsignedShort();
                    Frame frame = new Frame(cmd, in.readInt());
                    byte[] body = new byte[length - 10];
                    in.readFully(body);
                    ByteBuffer fields = ByteBuffer.wrap(body);
                    while (fields.remaining() >= 4) {
                        int tag = fields.getShort() & 0xffff;
                        byte[] value = new byte[fields.getShort() & 0xffff];
                        fields.get(value);
                        frame.fields.put(tag, value);
                    }
                    received.add(frame);
                    answer(this, frame);
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                connections.remove(this);
            }
        }
    }

    /**
     * Starts the server once for this process and points the app's socket settings at it (the app
     * reads them where it defines its socket host and port); later calls only reset it.
     */
    public static synchronized SocketStandIn start() throws IOException {
        if (running == null) {
            running = new SocketStandIn();
            System.setProperty("socket_host", "127.0.0.1");
            System.setProperty("socket_port", String.valueOf(running.server.getLocalPort()));
        }
        running.reset();
        return running;
    }

    public SocketStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Connection connection = new Connection(server.accept());
                    connections.add(connection);
                    Thread reader = new Thread(connection::read, "socket-stand-in-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "socket-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Forgets what was received and who logged in, and sets the clock right; connections stay open. */
    public void reset() {
        received.clear();
        for (Connection connection : connections) {
            connection.loggedIn = false;
        }
        clockOffset = 0;
    }

    public void answer(Connection connection, Frame frame) throws IOException {
        switch (frame.cmd) {
            case LOGIN:
                connection.loggedIn = issued(frame.text(0x03), frame.number(0x0103));
                connection.send(0x0102, frame.serial, connection.loggedIn
                        ? fields().integer(0x20, 200).text(0x50, "登录成功").bytes()
                        : fields().integer(0x20, REFUSED).text(0x50, "token 无效").bytes());
                break;
            case LOGOUT:
                connection.loggedIn = false;
                connection.send(0x0104, frame.serial, fields().integer(0x20, 200).bytes());
                break;
            case HEARTBEAT:
                connection.send(0x0202, frame.serial, fields().integer(0x20, 200).bytes());
                break;
            case TIME:
                long now = System.currentTimeMillis() + clockOffset;
                Long asked = frame.number(0x31);
                Fields reply = fields().integer(0x20, 200).integer(0x10, (int) (now / 1000)).longInteger(0x11, now);
                connection.send(0x0204, frame.serial, (asked == null ? reply : reply.integer(0x31, asked.intValue())).bytes());
                break;
            default:
                // acknowledgements and status frames are only kept
        }
    }

    /** Whether the backend stand-in issued this token at login, for its station's merchant id. */
    public static boolean issued(String token, Long merchantId) {
        BackendStandIn backend = BackendStandIn.running;
        synchronized (backend) {
            return token != null && backend.sessions.containsKey(token) && merchantId != null
                    && merchantId == backend.station.get("merchant_id").getAsLong();
        }
    }

    /** The frames received with this command. */
    public List<Frame> received(int cmd) {
        List<Frame> found = new ArrayList<>();
        for (Frame frame : received) {
            if (frame.cmd == cmd) {
                found.add(frame);
            }
        }
        return found;
    }

    /**
     * Pushes the backend's order with this code as an order frame to every connection logged in
     * and returns the frame's serial number; the app's acknowledgement echoes it.
     */
    public synchronized int push(String orderCode) throws IOException {
        BackendStandIn backend = BackendStandIn.running;
        byte[] body;
        synchronized (backend) {
            JsonObject order = backend.orders.get(orderCode);
            JsonObject station = backend.station;
            body = fields()
                    .integer(2145, ++sendLogId)
                    .text(2051, station.get("station_id").getAsString())
                    .text(2052, station.get("station_name").getAsString())
                    .text(2053, order.get("no").getAsString())
                    .text(2054, order.get("paid_at").getAsString())
                    .text(2055, order.get("created_at").getAsString())
                    .integer(2056, order.get("oil_num").getAsInt())
                    .shortInteger(2057, order.get("oil_gun").getAsInt())
                    .text(2058, order.get("liters").getAsString())
                    .text(2063, order.get("orig_sell_price").getAsString())
                    .text(2065, order.get("total_amount").getAsString())
                    .text(2067, order.get("car_owner_favor").getAsString())
                    .text(2079, order.get("actual_amount").getAsString())
                    .text(2103, order.get("phone").getAsString())
                    .text(2132, order.get("oil_name").getAsString())
                    .text(2196, order.get("payment_method").getAsString())
                    .text(2307, order.get("car_owner_favor").getAsString())
                    .text(2308, order.get("discount_total").getAsString())
                    .text(2309, station.get("station_balance").getAsString())
                    .bytes();
        }
        int pushed = ++serial;
        for (Connection connection : connections) {
            if (connection.loggedIn) {
                connection.send(ORDER, pushed, body);
            }
        }
        return pushed;
    }

    public static Fields fields() {
        return new Fields();
    }

    /** A frame body being written: tag(2) len(2) value per field. */
    public static class Fields {
        private final ByteBuffer buffer = ByteBuffer.allocate(4096);

        public Fields text(int tag, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buffer.putShort((short) tag).putShort((short) bytes.length).put(bytes);
            return this;
        }

        public Fields shortInteger(int tag, int value) {
            buffer.putShort((short) tag).putShort((short) 2).putShort((short) value);
            return this;
        }

        public Fields integer(int tag, int value) {
            buffer.putShort((short) tag).putShort((short) 4).putInt(value);
            return this;
        }

        public Fields longInteger(int tag, long value) {
            buffer.putShort((short) tag).putShort((short) 8).putLong(value);
            return this;
        }

        public byte[] bytes() {
            byte[] bytes = new byte[buffer.position()];
            buffer.flip();
            buffer.get(bytes);
            return bytes;
        }
    }
}
