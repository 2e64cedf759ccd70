#!/usr/bin/env python3
"""Stand-in for the outside map service that GouldUtil calls (gould.map.url).

Not the real service: it takes the form GouldUtil posts (bts/nearbts
"mcc,mnc,lac,cellid,signal", and with accesstype 1 also macs
"mac,signal,ssid", items joined by "|") and computes a position from the cells
and Wi-Fi access points it knows (stubs/map_points.csv), as the signal-weighted
mean of the known ones. It answers {"status","info","result":{"type",
"location":"lon,lat","radius"}}; with no known point, "result" has no location.
Usage: python3 stubs/map.py [port]   (default 18811)
"""
import csv
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

CELLS, WIFIS = {}, {}


def load(path):
    with open(path, encoding="utf-8") as f:
        for row in csv.reader(f):
            if not row or row[0].startswith("#"):
                continue
            if row[0] == "cell":
                CELLS[tuple(int(v) for v in row[1:5])] = (float(row[5]), float(row[6]))
            elif row[0] == "wifi":
                WIFIS[row[1].lower()] = (float(row[2]), float(row[3]))


def weight(signal):
    try:
        s = abs(int(signal))
    except ValueError:
        return 1.0
    # CSQ (0..31) grows with strength, dBm (-113..-51) falls with it
    return float(max(s, 1)) if s <= 31 else float(max(114 - s, 1))


def locate(form):
    points = []
    if form.get("accesstype", ["0"])[0] == "1":
        for item in filter(None, form.get("macs", [""])[0].split("|")):
            parts = item.split(",")
            pos = WIFIS.get(parts[0].lower().rstrip(":"))
            if pos:
                points.append((pos, weight(parts[1] if len(parts) > 1 else "1")))
    items = form.get("bts", [""])[:1] + form.get("nearbts", [""])[0].split("|")
    for item in filter(None, items):
        parts = item.split(",")
        try:
            key = tuple(int(v) for v in parts[:4])
        except ValueError:
            continue
        pos = CELLS.get(key)
        if pos:
            points.append((pos, weight(parts[4] if len(parts) > 4 else "1")))
    if not points:
        return {"status": "1", "info": "OK", "result": {"type": "0"}}
    total = sum(w for _, w in points)
    lon = sum(p[0] * w for p, w in points) / total
    lat = sum(p[1] * w for p, w in points) / total
    return {"status": "1", "info": "OK",
            "result": {"type": "4", "location": "%.6f,%.6f" % (lon, lat), "radius": str(150 * len(points))}}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        data = json.dumps(locate(parse_qs(raw)), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("map: " + fmt % args + "\n")


if __name__ == "__main__":
    load(os.path.join(os.path.dirname(os.path.abspath(__file__)), "map_points.csv"))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18811
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
