#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here. Serves the rows of videos.csv
(id, vid, detail, category) as JSON arrays, and keeps song requests in a file.

Usage: python3 stubs/backend.py [port (80)] [request store (target/requests.jsonl)]"""
import csv, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE = 10
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'videos.csv'), newline='') as f:
    ROWS = [row for row in csv.reader(f)]
STORE = sys.argv[2] if len(sys.argv) > 2 else 'target/requests.jsonl'
os.makedirs(os.path.dirname(STORE) or '.', exist_ok=True)


def trend(q):
    skip = int(q.get('skip', ['0'])[0])
    return ROWS[skip:skip + PAGE]


def filter_rows(q):
    c, f = q.get('c', [''])[0], q.get('f', [''])[0].lower()
    return [r for r in ROWS if r[3] == c and f in r[2].lower()]


def related(q):
    vid = q.get('vid', [''])[0]
    categories = {r[3] for r in ROWS if r[1] == vid}
    return [r for r in ROWS if r[3] in categories and r[1] != vid]


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        routes = {'/api_trend': trend, '/api_filter': filter_rows, '/api_get_video': related}
        if url.path not in routes:
            return self.answer(404, {'error': 'not found'})
        self.answer(200, routes[url.path](parse_qs(url.query, keep_blank_values=True)))

    def do_POST(self):
        if urlparse(self.path).path != '/api_post_request':
            return self.answer(404, {'error': 'not found'})
        length = int(self.headers.get('Content-Length', 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        missing = [k for k in ('Song', 'Mobile') if not form.get(k)]
        if missing:
            return self.answer(400, {'error': 'missing ' + ', '.join(missing)})
        request = {'Song': form['Song'], 'Mobile': form['Mobile'], 'Movie': form.get('Movie', '')}
        with open(STORE, 'a') as f:
            f.write(json.dumps(request) + '\n')
        self.answer(200, [request])


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
