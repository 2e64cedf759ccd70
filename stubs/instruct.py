#!/usr/bin/env python3
"""Stand-in for the platform's instruct-report service (SystemConfig instructUrl).

Not the real service: POST /sources/instruct/report takes the QueryInstructDTO
JSON that AnalysisController sends and answers a report built from that query
(its platform, monitor, time range and paging; no records, since this stand-in
holds no instruct data).
Usage: python3 stubs/instruct.py [port]   (default 18810)
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def report(query):
    end = query.get("endTime") or int(time.time() * 1000)
    start = query.get("startTime") or end - 24 * 3600 * 1000
    return {
        "success": True,
        "msg": None,
        "obj": {
            "platformId": query.get("platformId"),
            "platformName": query.get("platformName"),
            "sourceType": query.get("sourceType", 0),
            "monitorId": query.get("monitorId"),
            "monitorName": query.get("monitorName"),
            "startTime": start,
            "endTime": end,
            "pageNumber": query.get("pageNumber", 1),
            "pageSize": query.get("pageSize", 20),
            "total": 0,
            "records": [],
        },
    }


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/sources/instruct/report":
            self.send_error(404)
            return
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        try:
            query = json.loads(raw or "{}")
        except ValueError:
            self.send_error(400)
            return
        data = json.dumps(report(query), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("instruct: " + fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18810
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
