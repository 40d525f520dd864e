#!/usr/bin/env python3
"""Stand-in for the farm's ICC platform (its evo-apigw gateway), for tests and local runs only.

It is not the platform: it listens on loopback, answers the paths that selrivik-video calls
through the ICC SDK, and computes each answer from the records it holds (read from
stubs/records.json at start, with times relative to that moment; a test may replace them with
PUT /stub/records). Cars, white and black lists, persons and uploaded pictures are kept in memory.

    python3 stubs/icc_stub.py [port]     (default 18447)
"""
import base64
import email
import email.policy
import json
import math
import os
import re
import secrets
import sys
import threading
import time
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FORMAT = "%Y-%m-%d %H:%M:%S"
TIME_FIELDS = ("alarmDate", "swingTime", "captureTime")
V = r"/\d+(?:\.\d+)*"  # a version segment, such as 1.0.0 or 1.2.0

lock = threading.RLock()
state = {}
tokens = {}  # access token -> expiry (epoch seconds)


def load(doc):
    """Replaces the records; a number in a time field is minutes from now."""
    now = datetime.now()
    records = {}
    for name in ("alarms", "swings", "captures", "cars", "persons"):
        records[name] = []
        for record in doc.get(name, []):
            record = dict(record)
            for field in TIME_FIELDS:
                if isinstance(record.get(field), (int, float)):
                    record[field] = (now + timedelta(minutes=record[field])).strftime(FORMAT)
            records[name].append(record)
    records["pictures"] = {path: base64.b64decode(data) for path, data in doc.get("pictures", {}).items()}
    records["client"] = doc.get("client", state.get("client"))
    records["whiteList"], records["blackList"] = {}, {}
    with lock:
        state.clear()
        state.update(records)


def valid(token):
    return tokens.get(token, 0) > time.time()


def ok(data):
    return {"success": True, "code": "0", "errMsg": "", "data": data}


def fail(code, message):
    return {"success": False, "code": code, "errMsg": message, "data": None}


def number(value, default):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def page(items, params):
    page_num, page_size = number(params.get("pageNum"), 1), number(params.get("pageSize"), 20)
    start = (page_num - 1) * page_size
    return {"pageNum": page_num, "pageSize": page_size, "totalRows": len(items),
            "totalPage": math.ceil(len(items) / page_size) if page_size else 0,
            "pageData": items[start:start + page_size]}


def in_range(value, begin, end):
    """begin and end are "yyyy-MM-dd HH:mm:ss" texts, both inclusive; a missing bound is open."""
    moment = datetime.strptime(value, FORMAT)
    return ((not begin or datetime.strptime(begin, FORMAT) <= moment)
            and (not end or moment <= datetime.strptime(end, FORMAT)))


def same(record, params, field):
    return params.get(field) in (None, "") or str(record.get(field)) == str(params[field])


def alarms(params):
    codes = params.get("nodeCodeList")
    found = [a for a in state["alarms"]
             if (not codes or a.get("nodeCode") in codes) and same(a, params, "alarmType")
             and in_range(a["alarmDate"], params.get("alarmStartDateString"), params.get("alarmEndDateString"))]
    return sorted(found, key=lambda a: a["alarmDate"], reverse=True)


def swings(params):
    found = [s for s in state["swings"]
             if same(s, params, "openResult") and same(s, params, "openType") and same(s, params, "personCode")
             and in_range(s["swingTime"], params.get("startSwingTime"), params.get("endSwingTime"))]
    return sorted(found, key=lambda s: s["swingTime"], reverse=True)


def captures(params):
    found = [c for c in state["captures"]
             if same(c, params, "carDirect") and same(c, params, "carNum")
             and in_range(c["captureTime"], params.get("queryTimeBegin"), params.get("queryTimeEnd"))]
    return sorted(found, key=lambda c: c["captureTime"], reverse=True)


def swing_record(match, params):
    found = [s for s in state["swings"] if str(s.get("id")) == match.group(1)]
    return ok(found[0]) if found else fail("1004", "record not found")


def car(car_id):
    return next((c for c in state["cars"] if str(c["id"]) == str(car_id)), None)


def add_car(params):
    if not params.get("carNum"):
        return fail("1001", "carNum is required")
    if any(c["carNum"] == params["carNum"] for c in state["cars"]):
        return fail("1002", "car already exists")
    record = dict(params, id=str(max([int(c["id"]) for c in state["cars"]] + [0]) + 1))
    state["cars"].append(record)
    return ok(record)


def delete_cars(ids):
    ids = [str(i) for i in ids or []]
    state["cars"] = [c for c in state["cars"] if str(c["id"]) not in ids]
    for name in ("whiteList", "blackList"):
        for car_id in ids:
            state[name].pop(car_id, None)
    return ok(None)


def listed(name):
    def handler(match, params):
        cars = [(car(i), entry) for i, entry in state[name].items()]
        return ok(page([dict(found, **entry) for found, entry in cars if found], params))
    return handler


def update_list(name):
    def handler(match, entries):
        unknown = [e.get("carId") for e in entries or [] if not car(e.get("carId"))]
        if unknown:
            return fail("1004", "unknown car %s" % unknown)
        for entry in entries:
            state[name][str(entry["carId"])] = entry
        return ok(None)
    return handler


def unlist(name):
    def handler(match, ids):
        for car_id in ids or []:
            state[name].pop(str(car_id), None)
        return ok(None)
    return handler


def add_person(match, params):
    if not params.get("name"):
        return fail("1001", "name is required")
    if any(str(p["id"]) == str(params.get("id")) for p in state["persons"]):
        return fail("1002", "person already exists")
    state["persons"].append(dict(params))
    return ok({"id": params.get("id")})


def person_page(match, params):
    name = params.get("name") or params.get("searchKey")
    found = [p for p in state["persons"] if not name or name in p["name"]]
    return ok(page(found, params))


def delete_persons(match, params):
    ids = [str(i) for i in params.get("ids") or []]
    deleted = [p["id"] for p in state["persons"] if str(p["id"]) in ids]
    state["persons"] = [p for p in state["persons"] if str(p["id"]) not in ids]
    return ok(deleted)


def set_face(match, params):
    for face in params.get("personBiosignatures") or []:
        person = next((p for p in state["persons"] if str(p["id"]) == str(face.get("personId"))), None)
        if person is None:
            return fail("1004", "unknown person %s" % face.get("personId"))
        person["facePath"] = face.get("path")
    return ok(None)


def upload(match, files):
    if "file" not in files:
        return fail("1001", "file is required")
    filename, content = files["file"]
    path = "evo-file/person/%s-%s" % (secrets.token_hex(4), os.path.basename(filename or "img.jpg"))
    state["pictures"][path] = content
    return ok({"fileUrl": path})


def playback(match, params):
    data = params.get("data") or {}
    channel, begin, end = data.get("channelId"), number(data.get("startTime"), None), number(data.get("endTime"), None)
    if not channel or begin is None or end is None or begin >= end:
        return fail("1001", "channelId, startTime and endTime are required")
    host = "127.0.0.1"
    path = "/playback/pu/%s/%d/%d" % (channel, begin, end)
    return ok({"url": "rtsp://%s:9320%s|rtsp://%s:9090%s" % (host, path, host, path), "token": secrets.token_hex(8)})


# (method, path pattern, body kind, handler); body kinds: json, query, form, multipart
ROUTES = [
    ("POST", r"/evo-apigw/evo-event" + V + "/alarm-record/page", "json", lambda m, p: ok(page(alarms(p), p))),
    ("POST", r"/evo-apigw/evo-event" + V + "/alarm-record/count-num", "json", lambda m, p: ok({"value": len(alarms(p))})),
    ("POST", r"/evo-apigw/evo-accesscontrol" + V + "/card/accessControl/swingCardRecord/bycondition/combined", "json",
     lambda m, p: ok(page(swings(p), p))),
    ("POST", r"/evo-apigw/evo-accesscontrol" + V + "/card/accessControl/swingCardRecord/bycondition/combinedCount",
     "json", lambda m, p: ok(len(swings(p)))),
    ("POST", r"/evo-apigw/evo-accesscontrol" + V + r"/card/accessControl/swingCardRecord/(\d+)", "json", swing_record),
    ("GET", r"/evo-apigw/ipms/carcapture/find/conditions", "query", lambda m, p: ok(page(captures(p), p))),
    ("GET", r"/evo-apigw/ipms/car/list", "query", lambda m, p: ok(page(state["cars"], p))),
    ("POST", r"/evo-apigw/ipms/car/add", "json", lambda m, p: add_car(p)),
    ("POST", r"/evo-apigw/ipms/car/delete/batch", "json", lambda m, p: delete_cars(p)),
    ("GET", r"/evo-apigw/ipms/carWhiteList/sendCars", "query", listed("whiteList")),
    ("GET", r"/evo-apigw/ipms/carBlackList/sendCars", "query", listed("blackList")),
    ("GET", r"/evo-apigw/ipms/carBlackList/unSendCars", "query",
     lambda m, p: ok(page([c for c in state["cars"] if str(c["id"]) not in state["blackList"]], p))),
    ("POST", r"/evo-apigw/ipms/carWhiteList/update", "json", update_list("whiteList")),
    ("POST", r"/evo-apigw/ipms/carBlackList/update", "json", update_list("blackList")),
    ("POST", r"/evo-apigw/ipms/carWhiteList/delete/batch", "json", unlist("whiteList")),
    ("POST", r"/evo-apigw/ipms/carBlackList/delete/batch", "json", unlist("blackList")),
    ("POST", r"/evo-apigw/evo-brm" + V + "/person/subsystem/add", "json", add_person),
    ("POST", r"/evo-apigw/evo-brm" + V + "/person/page", "json", person_page),
    ("POST", r"/evo-apigw/evo-brm" + V + "/person/delete", "json", delete_persons),
    ("PUT", r"/evo-apigw/evo-brm" + V + "/person/subsystem/update-biosignature-face", "json", set_face),
    ("POST", r"/evo-apigw/evo-brm" + V + "/person/upload/img", "multipart", upload),
    ("POST", r"/evo-apigw/admin/API/SS/Playback/StartPlaybackByTime", "json", playback),
]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body, content_type="application/json;charset=UTF-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def authorised(self):
        return valid((self.headers.get("Authorization") or "").partition(" ")[2])

    def handle_request(self):
        url = urlsplit(self.path)
        path, query = unquote(url.path), dict(parse_qsl(url.query, keep_blank_values=True))
        raw = self.body()
        with lock:
            if path == "/stub/records" and self.command == "PUT":
                load(json.loads(raw))
                return self.send(200, ok(None))
            if path == "/evo-apigw/evo-brm/version":
                return self.send(200, ok({"version": "1.0.0"}))
            if re.fullmatch(r"/evo-apigw/evo-brm" + V + "/config/get-version", path):
                return self.send(200, ok({"versionInfo": [{"systemName": name, "version": "1.0.0"} for name in
                                                          ("evo-oauth", "evo-brm", "evo-event", "evo-accesscontrol")]}))
            if path == "/evo-apigw/evo-oauth/oauth/token":
                return self.send(200, self.token(dict(parse_qsl(raw.decode("utf-8")), **query)))
            if path.startswith("/evo-pic/"):
                return self.picture(path[len("/evo-pic/"):], valid(query.get("token")))
            if self.command == "GET" and path[len("/evo-apigw/"):] in state["pictures"]:
                return self.picture(path[len("/evo-apigw/"):], True)
            for method, pattern, kind, handler in ROUTES:
                match = re.fullmatch(pattern, path)
                if match and method == self.command:
                    if not self.authorised():
                        return self.send(200, fail("27001007", "token invalid"))
                    return self.send(200, handler(match, self.params(kind, raw, query)))
        self.send(404, fail("404", "no such path: %s %s" % (self.command, path)))

    def params(self, kind, raw, query):
        if kind == "query":
            return query
        if kind == "multipart":
            message = email.message_from_bytes(b"Content-Type: " + self.headers["Content-Type"].encode() + b"\r\n\r\n" + raw,
                                               policy=email.policy.HTTP)
            return {part.get_param("name", header="content-disposition"): (part.get_filename(), part.get_payload(decode=True))
                    for part in message.iter_parts()}
        return json.loads(raw) if raw.strip() else {}

    def token(self, form):
        client = state["client"]
        if form.get("grant_type") != "client_credentials" or form.get("client_id") != client["clientId"] \
                or form.get("client_secret") != client["clientSecret"]:
            return fail("1002", "invalid client")
        token = secrets.token_hex(16)
        tokens[token] = time.time() + 7200
        return ok({"access_token": token, "token_type": "bearer", "expires_in": 7200, "scope": "*", "userId": "1"})

    def picture(self, path, allowed):
        if not allowed:
            return self.send(401, fail("27001007", "token invalid"))
        if path not in state["pictures"]:
            return self.send(404, fail("1004", "no such picture"))
        self.send(200, state["pictures"][path], "image/jpeg")

    do_GET = do_POST = do_PUT = handle_request


if __name__ == "__main__":
    with open(os.path.join(HERE, "records.json"), encoding="utf-8") as f:
        load(json.load(f))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18447
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
