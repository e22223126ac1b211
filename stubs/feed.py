#!/usr/bin/env python3
"""Stand-in for the news feed server, which can't be had here. Serves GET /voxnews/api/headlines.php
on 127.0.0.1:PORT from the headlines file given (else headlines.json beside this script), read
again on each request. Usage: feed.py PORT [FILE]"""
import http.server
import os
import sys

path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "headlines.json")


class Feed(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/voxnews/api/headlines.php":
            return self.send_error(404)
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


http.server.HTTPServer(("127.0.0.1", int(sys.argv[1])), Feed).serve_forever()
