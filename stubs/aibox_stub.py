#!/usr/bin/env python3
"""Stand-in for the farm's AI face-counting box, for tests and local runs only.

It listens on loopback and answers GET /api/pass_records with the number of pass records of a
camera between begin_time and end_time (epoch milliseconds, begin inclusive, end exclusive),
counted from the "passes" of stubs/records.json or of a test's PUT /stub/records (their times are
minutes from the moment they are read).

    python3 stubs/aibox_stub.py [port]     (default 18080)
"""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
passes = []


def load(doc):
    now = time.time() * 1000
    passes[:] = [dict(p, time=int(now + p["time"] * 60000)) for p in doc.get("passes", [])]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body):
        body = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_PUT(self):
        if urlsplit(self.path).path != "/stub/records":
            return self.send(404, {"code": 404, "msg": "no such path"})
        load(json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0))))
        self.send(200, {"code": 0})

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/api/pass_records":
            return self.send(404, {"code": 404, "msg": "no such path"})
        query = dict(parse_qsl(url.query))
        try:
            begin, end, camera = int(query["begin_time"]), int(query["end_time"]), str(query["camera_id"])
        except (KeyError, ValueError):
            return self.send(400, {"code": 400, "msg": "begin_time, end_time and camera_id are required"})
        found = [p for p in passes if str(p["camera_id"]) == camera and begin <= p["time"] < end]
        self.send(200, {"code": 0, "data": {"total": len(found), "list": found[:int(query.get("page_count", 3000))]}})


if __name__ == "__main__":
    with open(os.path.join(HERE, "records.json"), encoding="utf-8") as f:
        load(json.load(f))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
