/*
 * Takes a screenshot by speaking the adb wire protocol to the device's own adbd over a local TCP
 * socket and opening its framebuffer service. captureFramebuffer drives the work: readAdbPort
 * finds which TCP port adbd listens on, setAdbTcpPort moves adbd to port 6057 through a system
 * property when it has no TCP port, readFramebuffer connects and reads the header and pixels, and
 * the earlier port setting is then written back. readFramebuffer and readFully share
 * pendingBuffer, which carries bytes left over from one data packet into the next read. Each
 * failure records an AdbState, which getState reports.
 */
package fennevio.apps.snapshoter.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;

import unnamed.CommandResult;
import unnamed.Logger;
import unnamed.Shell;

public final class AdbFramebufferReader {
    /**
     * Set to the last failure, just before it is logged or thrown; a later success does not reset
     * it.
     */
    private AdbState state;
    /**
     * Bytes of the last received data packet that the previous readFully call did not need; null
     * when none remain.
     */
    private ByteBuffer pendingBuffer;
    /**
     * Port value read at the start of the latest capture and restored after it; -2 until the first
     * capture reads one.
     */
    private int adbPort;

    public AdbFramebufferReader() {
        state = AdbState.None;
        pendingBuffer = null;
        adbPort = -2;
    }

    /**
     * Get the current value of the <tt>service.adb.tcp.port</tt> system property.
     *
     * @param shell the shell to use to read the port number
     * @return the current port number, <tt>-1</tt> if adbd is running without a TCP port,
     * <tt>-2</tt> if no adbd process was found, or <tt>null</tt> if the property can't be read
     */
    private static Integer readAdbPort(Shell shell) {
        // The first output line that parses as an integer wins; blank and non-numeric lines are
        // skipped, so without any number the port stays at -2.
        CommandResult output = shell.execCommand("getprop service.adb.tcp.port");
        if (isSuccess(output)) {
            int port = -2;
            for (String line : output.outputLines) {
                if (line != null && line.length() > 0) {
                    Integer tempPort = null;
                    try {
                        tempPort = Integer.parseInt(line);
                    } catch (NumberFormatException ignored) {
                    }
                    if (tempPort != null) {
                        port = tempPort;
                        break;
                    }
                }
            }
            // An unset property alone doesn't show whether adbd runs, so the process list is
            // scanned for a line ending in /adbd, which turns the result into -1.
            if (port == -2) {
                if (Logger.infoEnabled) {
                    Logger.d("adbd look like disabled, searching for running process");
                }
                output = shell.execCommand("ps");
                if (isSuccess(output)) {
                    for (String line : output.outputLines) {
                        if (line.endsWith("/adbd")) {
                            port = -1;
                            break;
                        }
                    }
                }
            }
            if (Logger.infoEnabled) {
                Logger.d("Current adbd port is " + port);
            }
            return port;
        }
        // null comes only from a failing getprop; a failing ps still returns -2.
        return null;
    }

    /**
     * A positive current port is used as is; otherwise adbd is moved to 6057 (property set, adbd
     * stopped and started). If readAdbPort fails or the move fails, port stays -1 and the method
     * returns null with state AdbRestart, leaving the property alone.
     */
    public final Framebuffer captureFramebuffer(Shell shell) {
        int port = -1;
        {
            Integer oldPort = readAdbPort(shell);
            if (oldPort == null) {
                port = -1;
            } else {
                adbPort = oldPort;
                if (adbPort > 0) {
                    port = adbPort;
                } else if (setAdbTcpPort(shell, 6057)) {
                    port = 6057;
                }
            }
        }
        if (port < 0) {
            state = AdbState.AdbRestart;
            if (Logger.errorEnabled) {
                Logger.e("Can't restart adb for tcp listening");
            }
            return null;
        }

        Framebuffer output = readFramebuffer(port);
        if (output == null && Logger.errorEnabled) {
            Logger.e("Can't get screenshot from adb :(");
        }
        // Writes the saved value back only when the port was changed, and even when the read
        // failed. With -2 this clears the property and only stops adbd; with -1 it writes -1 and
        // restarts adbd.
        boolean result = port == adbPort || setAdbTcpPort(shell, adbPort);
        if (!result && Logger.errorEnabled) {
            Logger.e("Can't restore adb port from " + port + " to " + adbPort);
        }
        return output;
    }

    public final AdbState getState() {
        return state;
    }

    /**
     * Returns the parsed Framebuffer or null; each IOException is logged and swallowed after its
     * AdbState is set, and the channel is closed on both paths.
     */
    private Framebuffer readFramebuffer(int port) {
        Framebuffer result = null;
        SocketChannel channel = null;
        try {
            // Leftover bytes from an earlier capture must not mix into this stream.
            pendingBuffer = null;
            byte[] devLoopback = new byte[]{(byte) 127, 0, 0, 1};
            int count = 0;
            // count runs from 1 to 9, so at most nine connection attempts are made, 500 ms apart;
            // a successful connect leaves the loop at once.
            while (++count < 10) {
                InetSocketAddress socketAddress;
                try {
                    socketAddress = new InetSocketAddress(InetAddress.getLocalHost(), port);
                } catch (Exception ex) {
                    socketAddress = new InetSocketAddress(InetAddress.getByAddress(devLoopback), port);
                }
                try {
                    channel = SocketChannel.open();
                    channel.configureBlocking(true);
                    Socket sock = channel.socket();
                    // Reads time out after 10 seconds instead of blocking forever on a silent
                    // adbd.
                    sock.setSoTimeout(10000);
                    channel.connect(socketAddress);
                } catch (IOException e) {
                    if (Logger.warnEnabled) {
                        Logger.w("Can't connect to adb, try#=" + count + " err=" + e.getClass().getSimpleName() + " with message " + e.getMessage());
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException iex) {
                    }
                    continue;
                }
                break;
            }
            if (channel == null || !channel.isConnected()) {
                state = AdbState.ConnectError;
                throw new IOException("Can't open connection to adb after " + count + " tries");
            }

            // CNXN with protocol version 0x01000000 and max payload 4096
            AdbMessage connect = new AdbMessage(1314410051, 16777216, 4096, "host::\0");
            if (!connect.send(channel)) {
                state = AdbState.ConnectError;
                throw new IOException("can't send connect to adb");
            }

            AdbMessage response;
            response = AdbMessage.read(channel);
            // Only the reply's command is checked; its version and payload-size fields are not
            // used.
            if (response == null || response.command != 1314410051) {
                state = AdbState.WrongAnswerError;
                throw new IOException("wrong answer from adb on connect");
            }
            final String service = "framebuffer:\0";
            // OPEN with local id 1
            AdbMessage request = new AdbMessage(1313165391, 1, 0, service);
            if (!request.send(channel)) {
                state = AdbState.WriteError;
                throw new IOException("can't send request to adb");
            }
            response = AdbMessage.read(channel);
            // expect OKAY addressed to local id 1
            if (response == null || response.command != 1497451343 || response.arg1 != 1) {
                state = AdbState.WrongAnswerError;
                throw new IOException("wrong answer from adb on request");
            }

            // adbd's id for the new stream; readFully sends it back in every acknowledgement.
            int remoteId = response.arg0;
            // The stream opens with a 4-byte little-endian version word, which decides how long
            // the header is.
            byte[] versionArray = new byte[4];
            readFully(channel, remoteId, versionArray);
            ByteBuffer header = ByteBuffer.wrap(versionArray);
            header.order(ByteOrder.LITTLE_ENDIAN);
            int adbVersion = header.getInt();

            // version 16 is the legacy RGB565 header, version 1 carries the full pixel layout
            int payloadSize = 0;
            // Any other version leaves payloadSize at 0, so nothing more is read and the version
            // check below throws ReadError.
            switch (adbVersion) {
                case 16:
                    payloadSize = 3 * 4;
                    break;
                case 1:
                    payloadSize = 12 * 4;
                    break;
            }

            byte[] imagePayload = new byte[payloadSize];
            readFully(channel, remoteId, imagePayload);
            Framebuffer output = new Framebuffer();
            header = ByteBuffer.wrap(imagePayload);
            header.order(ByteOrder.LITTLE_ENDIAN);

            // 16 bits per pixel is the default that version 16 keeps; version 1 overwrites it from
            // the header.
            output.bpp = 16;
            output.version = adbVersion;
            boolean adbVersionKnown = false;
            // Version 16 sends only size, width and height; the channel layout is the fixed RGB565
            // one, red in the top 5 bits, green in the middle 6, blue in the low 5, no alpha.
            if (output.version == 16) {
                adbVersionKnown = true;
                output.size = header.getInt();
                output.width = header.getInt();
                output.height = header.getInt();
                output.redOffset = 11;
                output.redLength = 5;
                output.greenOffset = 5;
                output.greenLength = 6;
                output.blueOffset = 0;
                output.blueLength = 5;
                output.alphaOffset = 0;
                output.alphaLength = 0;
            } else if (output.version == 1) {
                adbVersionKnown = true;
                // Fields arrive as bpp, size, width, height, then offset and length pairs for red,
                // blue, green and alpha; blue comes before green, so these reads must keep this
                // order.
                output.bpp = header.getInt();
                output.size = header.getInt();
                output.width = header.getInt();
                output.height = header.getInt();
                output.redOffset = header.getInt();
                output.redLength = header.getInt();
                output.blueOffset = header.getInt();
                output.blueLength = header.getInt();
                output.greenOffset = header.getInt();
                output.greenLength = header.getInt();
                output.alphaOffset = header.getInt();
                output.alphaLength = header.getInt();
            }
            if (!adbVersionKnown) {
                state = AdbState.ReadError;
                throw new IOException("can't read adb header version " + output.version);
            }

            // Exactly size bytes of pixel data are read, with size taken from the header as sent.
            byte[] imageDataPayload = new byte[output.size];
            readFully(channel, remoteId, imageDataPayload);
            output.data = imageDataPayload;
            result = output;
        } catch (IOException e) {
            if (Logger.errorEnabled) {
                Logger.e("IOException: " + e.getMessage());
            }
            e.printStackTrace();
        }
        try {
            // Close failures are ignored and do not change result.
            if (channel != null && channel.isConnected()) {
                channel.close();
            }
        } catch (IOException ioex) {
        }
        return result;
    }

    private static boolean isSuccess(CommandResult output) {
        return output.isSuccess();
    }

    /**
     * Fills buffer completely, first from pendingBuffer, then from WRTE packets, each acknowledged
     * with OKAY. Bytes of the last packet past the end of buffer are kept in pendingBuffer for the
     * next call. For example, if a 16-byte packet answers the 4-byte version read, 12 bytes stay
     * pending and the 12-byte version 16 header is served from them without reading the socket.
     */
    private void readFully(SocketChannel channel, int remoteId, byte[] buffer) throws IOException {
        int left = buffer.length;
        int totalRead = 0;
        // The pending buffer is dropped once emptied; otherwise its position moves past the bytes
        // copied.
        if (pendingBuffer != null && pendingBuffer.hasRemaining()) {
            int size = Math.min(left, pendingBuffer.remaining());
            byte[] pendingArray = pendingBuffer.array();
            int oldPosition = pendingBuffer.position();
            System.arraycopy(pendingArray, oldPosition, buffer, 0, size);
            totalRead += size;
            left -= size;
            if (size == pendingBuffer.remaining()) {
                pendingBuffer = null;
            } else {
                pendingBuffer.position(oldPosition + size);
            }
        }
        if (left > 0) {
            // One message object is reused; readFrom fills it in place for each packet.
            AdbMessage response = new AdbMessage(0, 0, 0);
            int totalReceived = 0;
            boolean successRead = false;
            do {
                successRead = response.readFrom(channel);
                if (!successRead)
                    break;
                // anything but CLSE must be a WRTE carrying data
                if (response.command != 1163086915) {
                    // A message that is neither CLSE nor WRTE, or a WRTE without data, ends the
                    // read with WrongAnswerError.
                    if (response.command != 1163154007 || response.data == null) {
                        state = AdbState.WrongAnswerError;
                        throw new IOException("wrong answer from adb on data stream");
                    }
                    byte[] recvBuffer = response.data;
                    totalReceived += recvBuffer.length;
                    int size = Math.min(left, recvBuffer.length);
                    System.arraycopy(recvBuffer, 0, buffer, totalRead, size);
                    totalRead += size;
                    left -= size;
                    // OKAY acknowledging the received data
                    AdbMessage dataAck = new AdbMessage(1497451343, 1, remoteId);
                    // adbd waits for this acknowledgement before sending the next packet; its
                    // arguments are our local id 1 and the remote id.
                    if (!dataAck.send(channel)) {
                        state = AdbState.WriteError;
                        throw new IOException("can't send data ack to adb");
                    }
                    // continue goes to the always-true loop condition, so another packet is read.
                    if (left > 0) {
                        continue;
                    }
                    // When the packet held more than needed, its tail is wrapped in place and kept
                    // for the next call.
                    if (recvBuffer.length > size) {
                        pendingBuffer = ByteBuffer.wrap(recvBuffer, size, recvBuffer.length - size);
                    }
                }
                // Reached with the buffer full or on CLSE; a CLSE before the buffer is full is a
                // CloseError.
                if (Logger.infoEnabled) {
                    Logger.d("adb stream recv " + totalReceived + "bytes, needed=" + buffer.length);
                }
                if (left > 0) {
                    state = AdbState.CloseError;
                    throw new IOException("adb stream closed to soon");
                }
                return;
            } while (true);
            // Reached only when readFrom fails.
            state = AdbState.ReadError;
            throw new IOException("can't read adb stream");
        }
    }

    /**
     * Writes the port property, then stops adbd and, unless newPort is -2, starts it again; -2
     * writes an empty quoted value, clearing the property. Success depends only on setprop; the
     * results of stop and start are not checked.
     */
    private static boolean setAdbTcpPort(Shell shell, int newPort) {
        String newSettings = newPort == -2 ? "\"\"" : Integer.toString(newPort);
        if (Logger.infoEnabled) {
            Logger.d("Request to set adbd port to '" + newSettings + "'");
        }
        CommandResult output = shell.execCommand("setprop service.adb.tcp.port " + newSettings);
        if (isSuccess(output)) {
            String[] commands = new String[]{"stop adbd", null};
            if (newPort != -2) {
                commands[1] = "start adbd";
            }
            for (String command : commands) {
                if (command != null) {
                    shell.execCommand(command);
                }
            }
            return true;
        }
        return false;
    }
}
