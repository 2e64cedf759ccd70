#!/usr/bin/env python3
"""Stand-in for the platform's 809 transmit service (f3eureka809transmit).

Not the real service: it takes POST /receivef3/message (a JSON Message, as
FeginF3client sends it), keeps what it received and answers "success".
GET /receivef3/messages lists what it kept, newest last.
Usage: python3 stubs/transmit809.py [port]   (default 18809)
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

RECEIVED = []


class Handler(BaseHTTPRequestHandler):
    def _answer(self, code, body, ctype="text/plain; charset=UTF-8"):
        data = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path != "/receivef3/message":
            return self._answer(404, "not found")
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        try:
            msg = json.loads(raw)
        except ValueError:
            return self._answer(400, "bad json")
        RECEIVED.append(msg)
        del RECEIVED[:-1000]
        self._answer(200, "success")

    def do_GET(self):
        if self.path != "/receivef3/messages":
            return self._answer(404, "not found")
        self._answer(200, json.dumps(RECEIVED, ensure_ascii=False), "application/json; charset=UTF-8")

    def log_message(self, fmt, *args):
        sys.stderr.write("transmit809: " + fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18809
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
