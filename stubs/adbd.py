#!/usr/bin/env python3
# Stand-in for the phone's adbd framebuffer: service, on 127.0.0.1 only (port = argv[1]). Speaks
# CNXN / OPEN / OKAY / WRTE / CLSE without AUTH, sends a version-1 header (32 bpp) and the pixels of the
# screen image STUB_SCREEN_IMAGE names in 4096-byte WRTEs, and closes the stream when an ack is not
# addressed to its own stream id (STUB_ADBD_LOCAL_ID, default 7, read for each connection).
import socket
import struct
import sys

import screen

CNXN, OPEN, OKAY, WRTE, CLSE = 0x4e584e43, 0x4e45504f, 0x59414b4f, 0x45545257, 0x45534c43


def send(conn, command, arg0, arg1, data=b""):
    conn.sendall(struct.pack("<6I", command, arg0, arg1, len(data), sum(data) & 0xffffffff,
                             command ^ 0xffffffff) + data)


def read_exact(conn, n):
    buf = b""
    while len(buf) < n:
        chunk = conn.recv(n - len(buf))
        if not chunk:
            raise EOFError()
        buf += chunk
    return buf


def receive(conn):
    command, arg0, arg1, length, checksum, magic = struct.unpack("<6I", read_exact(conn, 24))
    data = read_exact(conn, length)
    if magic != command ^ 0xffffffff or checksum != sum(data) & 0xffffffff:
        raise ValueError("bad packet")
    return command, arg0, arg1, data


def serve(conn):
    local_id = int(screen.setting("STUB_ADBD_LOCAL_ID") or 7)
    command, _, _, _ = receive(conn)
    if command != CNXN:
        return
    send(conn, CNXN, 0x01000000, 4096, b"device::\0")
    command, remote_id, _, data = receive(conn)
    if command != OPEN or not data.startswith(b"framebuffer:"):
        return
    send(conn, OKAY, local_id, remote_id)
    width, height, pixels = screen.read_screen()
    header = struct.pack("<13I", 1, 32, len(pixels), width, height, 0, 8, 16, 8, 8, 8, 24, 8)
    stream = header + pixels
    for i in range(0, len(stream), 4096):
        send(conn, WRTE, local_id, remote_id, stream[i:i + 4096])
        command, arg0, arg1, _ = receive(conn)
        if command != OKAY or arg0 != remote_id or arg1 != local_id:
            break
    send(conn, CLSE, local_id, remote_id)


def main():
    server = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    server.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    server.bind(("127.0.0.1", int(sys.argv[1])))
    server.listen(1)
    while True:
        conn, _ = server.accept()
        try:
            serve(conn)
        except (EOFError, ValueError, OSError):
            pass
        finally:
            conn.close()


main()
