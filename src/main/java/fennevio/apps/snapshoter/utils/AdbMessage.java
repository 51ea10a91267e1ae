/*
 * Frames adb packets over a socket channel. send packs the header and payload into one
 * little-endian buffer and writes it all. read and readFrom block until a full header and its
 * payload arrive. They fail on end of stream, on an I/O error, or when the magic word is not the
 * complement of the command.
 */
package fennevio.apps.snapshoter.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

/**
 * One adb packet: a 24-byte little-endian header (command, arg0, arg1, data length, data
 * checksum, magic = ~command) followed by the data.
 */
final class AdbMessage {
    private static final int HEADER_SIZE = 24;

    int command;
    int arg0;
    int arg1;
    byte[] data;

    AdbMessage(int command, int arg0, int arg1) {
        this.command = command;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    AdbMessage(int command, int arg0, int arg1, String data) {
        this(command, arg0, arg1);
        this.data = data.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Returns null rather than a half-filled message when readFrom fails.
     */
    static AdbMessage read(SocketChannel channel) {
        AdbMessage message = new AdbMessage(0, 0, 0);
        return message.readFrom(channel) ? message : null;
    }

    boolean send(SocketChannel channel) {
        // Absent data is sent as length 0 with checksum 0.
        int length = data != null ? data.length : 0;
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(command);
        buffer.putInt(arg0);
        buffer.putInt(arg1);
        buffer.putInt(length);
        // Bytes are summed as unsigned values: bytes 0x01 and 0xFF give 1 + 255 = 256.
        buffer.putInt(checksum(data));
        buffer.putInt(~command);
        if (data != null) {
            buffer.put(data);
        }
        // Flipping limits the write to exactly the header plus payload just put.
        buffer.flip();
        try {
            // A channel write may send only part of the buffer, so it repeats until all is sent.
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    boolean readFrom(SocketChannel channel) {
        try {
            ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE);
            if (!fill(channel, header)) {
                return false;
            }
            header.order(ByteOrder.LITTLE_ENDIAN);
            command = header.getInt();
            arg0 = header.getInt();
            arg1 = header.getInt();
            int length = header.getInt();
            header.getInt(); // checksum
            int magic = header.getInt();
            if (magic != ~command) {
                return false;
            }
            // Resets the payload, so a message read a second time never keeps the previous
            // packet's data.
            data = null;
            if (length > 0) {
                ByteBuffer payload = ByteBuffer.allocate(length);
                if (!fill(channel, payload)) {
                    return false;
                }
                data = payload.array();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean fill(SocketChannel channel, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            // read returns -1 at end of stream; a packet cut short there counts as failure.
            if (channel.read(buffer) < 0) {
                return false;
            }
        }
        // Flipped so the caller reads from the start of what was filled.
        buffer.flip();
        return true;
    }

    private static int checksum(byte[] bytes) {
        int sum = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                sum += b & 0xff;
            }
        }
        return sum;
    }
}
