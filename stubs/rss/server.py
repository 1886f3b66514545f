#!/usr/bin/env python3
"""Stand-in for the RSS feed servers of the news channels (config key RSS_CHANNELS, entries
`id|url`): serves the feed files of a directory, as they stand at each request.

    python3 stubs/rss/server.py --dir FEEDS [--port 8095] [--host 127.0.0.1]

GET /<name> answers the file FEEDS/<name> (application/rss+xml for .xml/.rss, else by its type) or
404 when there is none; a name holding '..' or starting with '/' is refused with 404. With
--port 0 a free port is chosen. The first line printed is "listening on HOST:PORT".
Python 3 standard library only.
"""
import argparse
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class FeedHandler(BaseHTTPRequestHandler):
    feed_dir = '.'

    def do_GET(self):
        name = self.path.split('?', 1)[0].lstrip('/')
        path = os.path.join(self.feed_dir, name)
        if not name or '..' in name.split('/') or not os.path.isfile(path):
            self.send_error(404, 'no feed ' + name)
            return
        with open(path, 'rb') as f:
            body = f.read()
        if name.endswith(('.xml', '.rss')):
            ctype = 'application/rss+xml; charset=utf-8'
        else:
            ctype = mimetypes.guess_type(name)[0] or 'application/octet-stream'
        self.send_response(200)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write('rss-stub: ' + (fmt % args) + '\n')


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--dir', required=True, help='directory holding the feed files')
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--port', type=int, default=8095)
    args = ap.parse_args()
    FeedHandler.feed_dir = os.path.abspath(args.dir)
    server = ThreadingHTTPServer((args.host, args.port), FeedHandler)
    print('listening on %s:%d' % server.server_address[:2], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
