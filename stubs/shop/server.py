#!/usr/bin/env python3
"""Stand-in for the ticket shop's backend (de.rendavia.mticket: the mobile service that the shop's
requests in de.rendavia.mticket.request reach under the backend's route, /index.php/mobileService/).
Keeps its catalogue (categories, products with their options and prices), its customers with
their sessions, and its orders, and computes every price from them.

    python3 stubs/shop/server.py [--data stubs/shop/data.json] [--secret KEY] [--port 8097] [--host 127.0.0.1]

Data file: {"currency", "categories": [{"id", "name", "description", "products": [product ids],
"categories": [sub categories]}], "products": [{"id", "name", "description", "price", "anonymous" (sold without login),
"options": [{"name", "label", "choices": [{"key", "label", "price"}]}]}], "payment_methods":
[{"id", "method", "name"}], "customers": [{"username", "password", and the personal data fields "firstname",
"lastname"}]}. A product's price is its own plus the price of each chosen option,
times its quantity (field "quantity", 1 when not given).

POST login      {"username", "password"} -> {"authorization_types": [{"type": "token", "header":
                   {"name": "Authorization", "value": "Bearer TOKEN"}}]} with a new session's token when
                   a customer has that name and password, else 401 {"message"}
GET  customer/current  (Authorization of a session) -> {"customer": the session's customer's personal data,
                   "layout_blocks": [the form of these fields, their values as defaults], "auth_required"}, else 401
POST customer/save  {"customer": {field: value}} (Authorization of a session) -> stores the given personal
                   data fields of the session's customer -> {"success": true, "errors": []}, else 401
POST manifest   -> {"semesters", "holidays", "htaccess", "messages"} (nothing of these is kept: empty)
POST product    -> {"products": [BaseProduct], "categories": [category tree: "category"/"product" nodes]}
POST cartPrice  {"transaction_key", "cart": {"products": [CartProduct]}}
                -> {"transaction_key", "cart": {"products" priced, "total_price", "currency",
                    "form_section": the summary's lines (product with its options, price; total)},
                    "payment_methods"}; a product or option that the catalogue lacks is an error
                   of the product ("errors": [{"field", "message"}])
POST buy        {"transaction_key", "total_price", "products", "payment_method"}
                -> {"order": {"number", "tickets"}} when the payment method carries a payment
                   token and the total is the cart's, else {"payment_errors": [...]}
GET  /state     -> the priced carts, the orders, the sessions' customers and the customers' personal data
                   (for tests)
The shop signs its requests and checks the answers' signatures (HMAC-SHA512 with the backend's
application key, TickeosPostRequest): a request whose X-Api-Signature does not match gets 400;
each answer carries X-Eos-Date and X-Api-Signature made the same way. With --port 0 a free port
is chosen; the first line printed is "listening on HOST:PORT". Python 3 standard library only.
"""
import argparse
import email.utils
import hashlib
import hmac
import json
import sys
import threading
import uuid
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ROUTE = '/index.php/mobileService/'
CONTENT_TYPE = 'application/json; charset=utf-8'
LOCK = threading.Lock()
STATE = {'data': {'categories': [], 'products': [], 'payment_methods': []}, 'carts': {}, 'orders': [], 'sessions': {}}
SECRET = ['']
# the customer's personal data fields (name, label) that the personal data form shows and saves
PERSONAL_FIELDS = (('firstname', 'First name'), ('lastname', 'Last name'))


def sign(value):
    return hmac.new(SECRET[0].encode('utf-8'), value.encode('utf-8'), hashlib.sha512).hexdigest()


def money(value):
    return format(Decimal(value).quantize(Decimal('0.01')), 'f')


def identifier(product_id):
    return {'type': 'TICKeos', 'service': 'tickeos', 'id': product_id}


def find_product(ident):
    if not isinstance(ident, dict):
        return None
    return next((p for p in STATE['data']['products'] if p['id'] == ident.get('id')), None)


def base_product(product, order):
    fields = [{'type': 'fixed', 'name': 'quantity', 'label': 'Quantity', 'value': 1, 'request_block': 'fields',
               'content': {'type': 'number', 'min': 1, 'max': 9}}]
    if product.get('timetable'):
        # the trip's start and target, filled from the planner's ticket offer
        fields += [{'type': 'fixed', 'name': name, 'label': label, 'request_block': 'fields', 'content': {'type': 'location'}}
                   for name, label in (('location', 'From'), ('destination', 'To'))]
    for option in product.get('options', []):
        fields.append({'type': 'personalization_property', 'name': option['name'], 'label': option['label'],
                       'request_block': 'fields',
                       'content': {'type': 'choice', 'choices': [
                           {'key': c['key'], 'value': c['label']} for c in option['choices']]}})
    return {'identifier': identifier(product['id']), 'ticket_name': product['name'],
            'ticket_matching_name': product['name'], 'ticket_description': product.get('description', ''),
            'sort_order': order, 'currency': STATE['data'].get('currency', 'EUR'),
            'starting_price': money(product['price']), 'next_action': {'action': 'PRODUCT_TICKEOS'},
            'anonymous': product.get('anonymous', False),
            # offered for a trip of the planner (its ticket offer opens it with the trip's start and target)
            'purchasable_via_timetable': product.get('timetable', False),
            'layout_blocks': [{'headline': product['name'], 'fields': fields}]}


def category_node(category):
    items = [category_node(c) for c in category.get('categories', [])]
    items += [{'type': 'product', 'product_identifier': identifier(p)} for p in category.get('products', [])]
    return {'type': 'category', 'category_identifier': {'id': category['id'], 'type': 'tickeos'},
            'name': category['name'], 'description': category.get('description', ''), 'items': items}


def price_product(cart_product):
    """The product's price from the catalogue, or the errors that keep it from being priced."""
    product = find_product(cart_product.get('identifier'))
    if product is None:
        return None, [{'field': 'product', 'message': 'Unknown product'}]
    fields = cart_product.get('fields') or {}
    price = Decimal(product['price'])
    errors = []
    for option in product.get('options', []):
        chosen = fields.get(option['name'])
        if chosen is None:
            continue
        choice = next((c for c in option['choices'] if c['key'] == chosen or c['label'] == chosen), None)
        if choice is None:
            errors.append({'field': option['name'], 'message': 'Unknown choice %s' % chosen})
        else:
            price += Decimal(choice['price'])
    try:
        quantity = int(fields.get('quantity', 1))
    except (TypeError, ValueError):
        quantity = 0
    if quantity < 1:
        errors.append({'field': 'quantity', 'message': 'Quantity must be at least 1'})
    return price * max(quantity, 0), errors


def display(name, label, text):
    return {'type': 'display', 'name': name, 'label': label, 'content': {'type': 'display_text', 'text': text}}


def summary_form(priced, total, currency):
    """The summary that the shop shows of a priced cart: a line per product (with its chosen options)
    and the total."""
    fields = []
    for i, cart_product in enumerate(priced):
        product = find_product(cart_product.get('identifier'))
        if product is None or 'price' not in cart_product:
            continue
        chosen = (cart_product.get('fields') or {})
        labels = [c['label'] for o in product.get('options', []) for c in o['choices']
                  if chosen.get(o['name']) in (c['key'], c['label'])]
        fields.append(display('product_%d' % i, ', '.join([product['name']] + labels),
                              '%s %s' % (cart_product['price'], currency)))
    fields.append(display('total', 'Total', '%s %s' % (money(total), currency)))
    return {'forms': [{'headline': 'Summary', 'fields': fields}], 'errors': []}


def cart_price(body):
    cart = body.get('cart') or {}
    key = body.get('transaction_key') or uuid.uuid4().hex
    currency = STATE['data'].get('currency', 'EUR')
    priced, total, errors = [], Decimal(0), []
    for cart_product in cart.get('products') or []:
        price, product_errors = price_product(cart_product)
        answer = dict(cart_product, currency=currency, errors=product_errors)
        if price is not None:
            answer['price'] = money(price)
            answer['ticket_matching_name'] = find_product(cart_product['identifier'])['name']
            total += price
        errors += product_errors
        priced.append(answer)
    STATE['carts'][key] = {'products': priced, 'total': money(total), 'valid': not errors}
    return 200, {'transaction_key': key, 'errors': [],
                 'cart': {'products': priced, 'total_price': money(total), 'currency': currency,
                          'vouchers': cart.get('vouchers') or [], 'form_section': summary_form(priced, total, currency)},
                 'payment_methods': STATE['data'].get('payment_methods', [])}


def buy(body):
    cart = STATE['carts'].get(body.get('transaction_key'))
    if cart is None or not cart['valid']:
        return 200, {'errors': [{'field': 'cart', 'message': 'The cart is not priced'}]}
    if money(body.get('total_price') or 0) != cart['total']:
        return 200, {'errors': [{'field': 'total_price', 'message': 'The price has changed'}]}
    payment = body.get('payment_method') or {}
    if not payment.get('payment_token'):
        return 200, {'payment_errors': [{'field': 'payment_method', 'message': 'The payment was not made'}]}
    number = 'ORD-%04d' % (len(STATE['orders']) + 1)
    tickets = {}
    for i, product in enumerate(cart['products']):
        tickets['%s-%d' % (number, i + 1)] = {'ticket_id': '%s-%d' % (number, i + 1),
                                               'ticket_name': product.get('ticket_matching_name'),
                                               'price': product.get('price')}
    STATE['orders'].append({'number': number, 'total': cart['total'], 'tickets': tickets,
                            'payment_method': payment.get('id')})
    del STATE['carts'][body['transaction_key']]
    return 200, {'order': {'number': number, 'customer_code': 'anonymous', 'tickets': tickets}}


def login(body):
    customer = next((c for c in STATE['data'].get('customers', [])
                     if c['username'] == body.get('username') and c['password'] == body.get('password')), None)
    if customer is None:
        return 401, {'message': 'Wrong username or password'}
    token = uuid.uuid4().hex
    STATE['sessions'][token] = customer['username']
    return 200, {'authorization_types': [{'type': 'token', 'header': {'name': 'Authorization',
                                                                       'value': 'Bearer ' + token}}]}


def session_customer(authorization):
    """The customer whose session's token the Authorization header carries, or None."""
    token = authorization[len('Bearer '):] if authorization.startswith('Bearer ') else None
    username = STATE['sessions'].get(token)
    return next((c for c in STATE['data'].get('customers', []) if c['username'] == username), None)


def personal_data(customer):
    return {name: customer.get(name, '') for name, _ in PERSONAL_FIELDS}


def customer_data(customer):
    """The personal data of a customer and the form that shows it (CustomerData)."""
    fields = [{'type': 'customer', 'name': name, 'label': label, 'request_block': 'customer',
               'content': {'type': 'text', 'default': customer.get(name, '')}} for name, label in PERSONAL_FIELDS]
    return {'customer': personal_data(customer), 'auth_required': True,
            'layout_blocks': [{'headline': 'Personal data', 'fields': fields}]}


def save_customer(customer, body):
    values = body.get('customer') or {}
    for name, _ in PERSONAL_FIELDS:
        if name in values:
            customer[name] = values[name] or ''
    return 200, {'success': True, 'errors': []}


def handle(method, path, body, authorization=''):
    path = path.split('?', 1)[0]
    if method == 'GET' and path == '/state':
        return 200, {'orders': STATE['orders'], 'carts': STATE['carts'],
                     'sessions': sorted(set(STATE['sessions'].values())),
                     'customers': {c['username']: personal_data(c) for c in STATE['data'].get('customers', [])}}
    if path in (ROUTE + 'customer/current', ROUTE + 'customer/save'):
        customer = session_customer(authorization)
        if customer is None:
            return 401, {'message': 'Not logged in'}
        return (200, customer_data(customer)) if method == 'GET' else save_customer(customer, body)
    if method != 'POST' or not path.startswith(ROUTE):
        return 404, {'message': 'No such resource ' + path}
    endpoint = path[len(ROUTE):]
    if endpoint == 'login':
        return login(body)
    if endpoint == 'manifest':
        return 200, {'semesters': [], 'holidays': [], 'htaccess': [], 'messages': []}
    if endpoint == 'product':
        products = STATE['data']['products']
        return 200, {'products': [base_product(p, i) for i, p in enumerate(products)],
                     'categories': [category_node(c) for c in STATE['data']['categories']]}
    if endpoint == 'cartPrice':
        return cart_price(body)
    if endpoint == 'buy':
        return buy(body)
    return 404, {'message': 'No such endpoint ' + endpoint}


class Handler(BaseHTTPRequestHandler):
    def request_signatures(self, raw):
        """The request's signature as the shop makes it; also with the Authorization part empty, as a
        client on the JVM's HttpURLConnection (tests under Robolectric) signs it: that connection hides
        the Authorization header from getRequestProperty."""
        host = self.headers.get('Host', '')
        name, _, port = host.rpartition(':')
        result = []
        for authorization in (self.headers.get('Authorization', ''), ''):
            parts = [sign(raw.decode('utf-8')), name, port, self.path, self.headers.get('X-Eos-Date', ''),
                     self.headers.get('Content-Type', ''), authorization]
            for header in ('X-TICKeos-Anonymous', 'X-EOS-SSO', 'User-Agent'):
                parts.append(self.headers.get(header, ''))
            result.append(sign('|'.join(parts)))
        return result

    def answer(self, method):
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length) if length else b''
        given = (self.headers.get('X-Api-Signature') or '').lower()
        if method == 'POST' and not any(hmac.compare_digest(s, given) for s in self.request_signatures(raw)):
            status, result = 400, {'message': 'Invalid request signature'}
        else:
            try:
                body = json.loads(raw) if raw else {}
            except ValueError:
                status, result = 400, {'message': 'Body is no JSON'}
            else:
                with LOCK:
                    status, result = handle(method, self.path, body, self.headers.get('Authorization', ''))
        text = json.dumps(result)
        date = email.utils.formatdate(usegmt=True)
        self.send_response(status)
        self.send_header('Content-Type', CONTENT_TYPE)
        self.send_header('Content-Length', str(len(text.encode('utf-8'))))
        self.send_header('X-Eos-Date', date)
        self.send_header('X-Api-Signature', sign(sign(text) + '|' + date + '|' + CONTENT_TYPE))
        self.end_headers()
        self.wfile.write(text.encode('utf-8'))

    def do_GET(self):
        self.answer('GET')

    def do_POST(self):
        self.answer('POST')

    def log_message(self, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--data')
    parser.add_argument('--secret', default='')
    parser.add_argument('--port', type=int, default=8097)
    parser.add_argument('--host', default='127.0.0.1')
    args = parser.parse_args()
    SECRET[0] = args.secret
    if args.data:
        with open(args.data, encoding='utf-8') as f:
            STATE['data'] = json.load(f)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print('listening on %s:%d' % server.server_address[:2], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    sys.exit(main())
