#!/usr/bin/env python3
"""Stand-in for the OpenID sign-in service (the provider at which the app's login screens sign a
customer in; not part of this project): the authorization code flow for the app's client.

    python3 stubs/openid/server.py [--data stubs/openid/data.json] [--port 8097] [--host 127.0.0.1]

Data file: {"clients": {client_id: [redirect URIs]}, "users": {name: password}}.

GET  /authorize?response_type=code&client_id&redirect_uri&state -> the sign-in page (a form for the browser)
POST /authorize (form: client_id, redirect_uri, state, username, password)
                -> 302 to redirect_uri?code=C&state=S for a user's password; else 401 and the page again
POST /token (form: grant_type=authorization_code, code, redirect_uri, client_id)
                -> {"access_token", "token_type": "Bearer", "expires_in"}: a code is good once, for ten
                   minutes, for the client and redirect URI it was given to; else 400 {"error": "invalid_grant"}
POST /token (form: grant_type=password, username, password, client_id: the app's login screen)
                -> the same token for a user's password and a known client; else 400 {"error": "invalid_grant"}
GET  /userinfo (Authorization: Bearer T) -> {"sub": the user the token was issued to}, else 401
An unknown client or redirect URI answers 400 {"error": "invalid_client"}. With --port 0 a free port is
chosen; the first line printed is "listening on HOST:PORT". Python 3 standard library only.
"""
import argparse
import html
import json
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlencode, urlsplit

LOCK = threading.Lock()
DATA = {'clients': {}, 'users': {}}
CODES = {}    # code -> (user, client_id, redirect_uri, expiry)
TOKENS = {}   # access token -> (user, expiry)
CODE_SECONDS = 600
TOKEN_SECONDS = 3600

PAGE = ('<html><body><form method="post" action="/authorize">%s'
        '<input name="username"><input name="password" type="password"><button>Sign in</button>'
        '</form></body></html>')


def client_ok(params):
    return params.get('redirect_uri') in DATA['clients'].get(params.get('client_id'), [])


def sign_in_page(params):
    hidden = ''.join('<input type="hidden" name="%s" value="%s">' % (k, html.escape(params.get(k, '')))
                     for k in ('client_id', 'redirect_uri', 'state'))
    return PAGE % hidden


def authorize(params):
    """The user's sign-in: a code for the client, sent back by the redirect URI."""
    if DATA['users'].get(params.get('username')) != params.get('password') or not params.get('password'):
        return 401, None
    code = secrets.token_urlsafe(16)
    with LOCK:
        CODES[code] = (params['username'], params['client_id'], params['redirect_uri'], time.time() + CODE_SECONDS)
    return 302, params['redirect_uri'] + '?' + urlencode({'code': code, 'state': params.get('state', '')})


def token(params):
    if params.get('grant_type') == 'password':
        # the app's own login screen: the user's name and password, for a known client
        if params.get('client_id') not in DATA['clients'] or not params.get('password') \
                or DATA['users'].get(params.get('username')) != params.get('password'):
            return 400, {'error': 'invalid_grant'}
        return 200, issue(params['username'])
    with LOCK:
        grant = CODES.pop(params.get('code'), None)
    if (params.get('grant_type') != 'authorization_code' or grant is None or grant[3] < time.time()
            or (params.get('client_id'), params.get('redirect_uri')) != grant[1:3]):
        return 400, {'error': 'invalid_grant'}
    return 200, issue(grant[0])


def issue(user):
    access = secrets.token_urlsafe(24)
    with LOCK:
        TOKENS[access] = (user, time.time() + TOKEN_SECONDS)
    return {'access_token': access, 'token_type': 'Bearer', 'expires_in': TOKEN_SECONDS}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type='application/json', location=None):
        data = (json.dumps(body) if content_type == 'application/json' else body).encode('utf-8')
        self.send_response(status)
        if location:
            self.send_header('Location', location)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        params = dict(parse_qsl(url.query))
        if url.path == '/authorize':
            if not client_ok(params):
                return self.send(400, {'error': 'invalid_client'})
            return self.send(200, sign_in_page(params), 'text/html')
        if url.path == '/userinfo':
            access = self.headers.get('Authorization', '').removeprefix('Bearer ')
            with LOCK:
                issued = TOKENS.get(access)
            if issued is None or issued[1] < time.time():
                return self.send(401, {'error': 'invalid_token'})
            return self.send(200, {'sub': issued[0]})
        self.send(404, {'error': 'not_found'})

    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        params = dict(parse_qsl(self.rfile.read(length).decode('utf-8')))
        path = urlsplit(self.path).path
        if path == '/authorize':
            if not client_ok(params):
                return self.send(400, {'error': 'invalid_client'})
            status, location = authorize(params)
            if status == 302:
                return self.send(302, '', 'text/html', location)
            return self.send(401, sign_in_page(params), 'text/html')
        if path == '/token':
            return self.send(*token(params))
        self.send(404, {'error': 'not_found'})

    def log_message(self, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--data', default='stubs/openid/data.json')
    parser.add_argument('--port', type=int, default=8097)
    parser.add_argument('--host', default='127.0.0.1')
    args = parser.parse_args()
    with open(args.data, encoding='utf-8') as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print('listening on %s:%d' % server.server_address[:2], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    sys.exit(main())
