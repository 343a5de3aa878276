# Stand-in for the print scales: prints each line it gets and answers a zero byte.
import socket
conn, _ = socket.create_server(("127.0.0.1", 1111)).accept()
for line in conn.makefile():
    print(line.strip(), flush=True)
    conn.sendall(b"\0")
