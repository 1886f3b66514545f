#!/usr/bin/env python3
"""Stand-in for the ticket shop's backend (de.rendavia.mticket: the mobile service that the shop's
requests in de.rendavia.mticket.request reach under the backend's route, /index.php/mobileService/).
Keeps its catalogue (categories, products with their options and prices), its customers with
their sessions, and its orders, and computes every price from them.

    python3 stubs/shop/server.py [--data stubs/shop/data.json] [--secret KEY] [--port 8097] [--host 127.0.0.1]

Data file: {"currency", "categories": [{"id", "name", "description", "products": [product ids],
"categories": [sub categories]}], "products": [{"id", "name", "description", "price", "anonymous" (sold without login),
"validity_minutes" (a ticket's validity from its purchase, 60 when not given),
"options": [{"name", "label", "choices": [{"key", "label", "price"}]}]}], "payment_methods":
[{"id", "method", "name"}], "customers": [{"username", "password", the personal data fields "firstname",
"lastname", "credit", "tconnect_clients": [{"id", "name", "access"}] (clients let in through TConnect)}],
"vouchers": [{"code", "products": [product ids it is good for]}], "external_tickets": [{"number", "product"}]
(tickets bought elsewhere that a customer may link), "tconnect_servers": [{"id", "label"}] (TConnect login
servers, whose sign-in page this stand-in serves)}. A product's price is its own plus the price of each chosen option,
times its quantity (field "quantity", 1 when not given).

POST login      {"username", "password"} -> {"authorization_types": [{"type": "token", "header":
                   {"name": "Authorization", "value": "Bearer TOKEN"}}]} with a new session's token when
                   a customer has that name and password, else 401 {"message"}
GET  customer/current  (Authorization of a session) -> {"customer": the session's customer's personal data,
                   "layout_blocks": [the form of these fields, their values as defaults], "auth_required"}, else 401
POST customer/save  {"customer": {field: value}} (Authorization of a session) -> stores the given personal
                   data fields of the session's customer -> {"success": true, "errors": []}, else 401
POST customer/password/policy  (Authorization of a session) -> {"layout_blocks": [the password form: the
                   current and the new password, request block "password"]}, else 401
POST customer/password/update  {"password": {"current", "new"}} (Authorization of a session) -> stores the new
                   password of the session's customer when "current" is its password -> {"message"}, else
                   {"errors": [{"field_request_block", "field_name", "error_message"}]}; 401 without a session
POST manifest   -> {"semesters", "holidays", "htaccess", "messages"} (nothing of these is kept: empty),
                   "tconnect_servers": [ServerConfig: the sign-in page /tconnect/ID/authorize and done address
                   /tconnect/ID/done at the Host that the request came to]}
POST product    -> {"products": [BaseProduct], "categories": [category tree: "category"/"product" nodes]}
POST product/summary -> {"products": every product as a season ticket to store (next action PRODUCT_STORAGE),
                   its form with the season ticket's name (field season_ticket_name, request block
                   season_ticket), "categories": the catalogue's category tree}
POST customer/profile, payment/info, customer/external_entitlement/list and /link, connect/layout, connect/json
                   (Authorization of a session, else 401) -> the credit form (the customer's "credit");
                   {"methods": the payment methods}; the link form (field number, request block
                   external_entitlement); {"errors"} after linking the external ticket of that number once
                   (an order of its product); the clients let in through TConnect (a field each, request
                   block clients); connect/json revokes the clients sent as "revoke" -> {"message", the form}
POST requestReceipt {"email", "tickets": [{"purchase_id"}]} -> {"receipt": [{"message"} (sent to the e-mail
                   address, kept in the state's mails) or {"url"} (its PDF, GET /receipt/ID.pdf)]}
GET/POST /tconnect/ID/authorize  TConnect's sign-in page; a customer's username and password redirect to the
                   done address with a one-time code -> POST connect/authorize {"id", "code"} ->
                   {"access_token" (a new session), "email", "first_name", "last_name"}
POST cartPrice  {"transaction_key", "cart": {"products": [CartProduct], "vouchers": [{"code"}]}}
                -> {"transaction_key", "cart": {"products" priced, "total_price", "currency",
                    "form_section": the summary's lines (product with its options, price; total),
                    "vouchers": the cart's voucher codes with the products they are good for,
                    "summary": {"errors": a voucher code that the catalogue lacks}},
                    "payment_methods"}; a product or option that the catalogue lacks is an error
                   of the product ("errors": [{"field", "message"}])
POST buy        {"transaction_key", "total_price", "products", "payment_method"}
                -> {"order": {"number", "tickets"}} when the payment method carries Google Pay's
                   payment data with a token (field google_pay_payment_data) and the total is the
                   cart's, else {"payment_errors": [...]}
POST sync       {"anonymous_tickets"} -> {"tickets": the purchase ids of the orders' tickets, "credits": []}
POST ticket     {"tickets": [purchase id or {"ticket_id"}], "details"}
                -> {"tickets": {purchase id: {"ticket_id", "purchase_id", "meta": the ticket's meta as
                    JSON text (title, price, validity from the purchase time and the product's
                    "validity_minutes"), "template": with "details", the ticket's display as JSON text
                    (a header per ticket state with the title and the validity, a page)}}}
GET/PUT/DELETE customer/storages[/NAME/keys/KEY | /NAME/values/KEY]: the customer's storages (season
                tickets are kept in "season_ticket"): GET -> {"storages": [{"name", "values": [{"key",
                "value"}]}]}; PUT of {"storages": [...]} or of an item {"key", "value"} keeps them and
                answers the storage; DELETE removes the item
GET  /state     -> the priced carts, the orders, the storages, the mails, the sessions' customers and the
                   customers' personal data (for tests)
The shop signs its requests and checks the answers' signatures (HMAC-SHA512 with the backend's
application key, TickeosPostRequest): a request whose X-Api-Signature does not match gets 400;
each answer carries X-Eos-Date and X-Api-Signature made the same way. With --port 0 a free port
is chosen; the first line printed is "listening on HOST:PORT". Python 3 standard library only.
"""
import argparse
import email.utils
import hashlib
import hmac
import html
import json
import sys
import threading
import time
import urllib.parse
import uuid
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ROUTE = '/index.php/mobileService/'
CONTENT_TYPE = 'application/json; charset=utf-8'
LOCK = threading.Lock()
STATE = {'data': {'categories': [], 'products': [], 'payment_methods': []}, 'carts': {}, 'orders': [], 'storages': {},
         'sessions': {}, 'codes': {}, 'mails': []}
SECRET = ['']
# the customer's personal data fields (name, label) that the personal data form shows and saves
PERSONAL_FIELDS = (('firstname', 'First name'), ('lastname', 'Last name'))
# the password form's fields (name, label)
PASSWORD_FIELDS = (('current', 'Current password'), ('new', 'New password'))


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
    fields = [{'type': 'fixed', 'name': 'quantity', 'label': 'Quantity', 'request_block': 'fields',
               'content': {'type': 'choice', 'default': '1',
                           'choices': [{'key': str(n), 'value': str(n)} for n in range(1, 10)]}}]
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
            'anonymous': product.get('anonymous', False), 'storable_as_favorite': True,
            # offered for a trip of the planner (its ticket offer opens it with the trip's start and target)
            'purchasable_via_timetable': product.get('timetable', False),
            'layout_blocks': [{'headline': product['name'], 'fields': fields}]}


def storable_product(product, order):
    """A product as the customer keeps it as a season ticket (next action PRODUCT_STORAGE): its form with
    the season ticket's name (request block season_ticket)."""
    answer = base_product(product, order)
    answer['next_action'] = {'action': 'PRODUCT_STORAGE'}
    answer['layout_blocks'].append({'headline': 'Season ticket', 'fields': [
        {'type': 'fixed', 'name': 'season_ticket_name', 'label': 'Name', 'request_block': 'season_ticket',
         'content': {'type': 'text'}}]})
    return answer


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


def redeem_vouchers(groups):
    """The cart's vouchers (groups by code) with the products that the catalogue's voucher of that code
    is good for, and an error for each code that the catalogue does not know."""
    answer, errors = [], []
    for group in groups:
        voucher = next((v for v in STATE['data'].get('vouchers', []) if v['code'] == group.get('code')), None)
        if voucher is None:
            errors.append({'field_name': 'voucher', 'error_message': 'Unknown voucher %s' % group.get('code')})
            continue
        answer.append({'code': voucher['code'], 'requires_login': False,
                       'products': [{'product_identifier': identifier(p)} for p in voucher['products']]})
    return answer, errors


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
    vouchers, voucher_errors = redeem_vouchers(cart.get('vouchers') or [])
    STATE['carts'][key] = {'products': priced, 'total': money(total), 'valid': not errors}
    return 200, {'transaction_key': key, 'errors': [],
                 'cart': {'products': priced, 'total_price': money(total), 'currency': currency,
                          'vouchers': vouchers, 'summary': {'errors': voucher_errors},
                          'form_section': summary_form(priced, total, currency)},
                 'payment_methods': STATE['data'].get('payment_methods', [])}


def payment_token(payment):
    """The token of Google Pay's payment data (paymentMethodData.tokenizationData.token) that the
    payment method carries as its field google_pay_payment_data, or None."""
    try:
        return json.loads(payment.get('google_pay_payment_data') or '{}')['paymentMethodData']['tokenizationData']['token']
    except (ValueError, KeyError, TypeError):
        return None


def buy(body):
    cart = STATE['carts'].get(body.get('transaction_key'))
    if cart is None or not cart['valid']:
        return 200, {'errors': [{'field': 'cart', 'message': 'The cart is not priced'}]}
    if money(body.get('total_price') or 0) != cart['total']:
        return 200, {'errors': [{'field': 'total_price', 'message': 'The price has changed'}]}
    payment = body.get('payment_method') or {}
    token = payment_token(payment)
    if not token:
        return 200, {'payment_errors': [{'field': 'payment_method', 'message': 'The payment was not made'}]}
    number = 'ORD-%04d' % (len(STATE['orders']) + 1)
    tickets = {}
    for i, product in enumerate(cart['products']):
        tickets['%s-%d' % (number, i + 1)] = {'ticket_id': '%s-%d' % (number, i + 1),
                                               'ticket_name': product.get('ticket_matching_name'),
                                               'price': product.get('price')}
    STATE['orders'].append({'number': number, 'total': cart['total'], 'tickets': tickets,
                            'payment_token': token, 'products': cart['products'], 'time': time.time()})
    del STATE['carts'][body['transaction_key']]
    return 200, {'order': {'number': number, 'customer_code': 'anonymous', 'tickets': tickets}}


def order_tickets():
    """The tickets of the orders kept, by purchase id: (order, the cart product the ticket was bought as)."""
    return {'%s-%d' % (order['number'], i + 1): (order, product)
            for order in STATE['orders'] for i, product in enumerate(order.get('products', []))}


def ticket_meta(purchase_id, order, product):
    """A ticket's meta: valid from its purchase for the product's validity_minutes."""
    catalogue = find_product(product.get('identifier')) or {}
    begin = int(order['time']) * 1000  # whole seconds, as the server's time (X-Eos-Date) that the app keeps
    end = begin + int(catalogue.get('validity_minutes', 60)) * 60000
    return {'meta_id': purchase_id, 'purchase_id': purchase_id, 'ticket_id': purchase_id,
            'title': product.get('ticket_matching_name'), 'description': catalogue.get('description', ''),
            'anonymous': False, 'validity_begin': begin, 'validity_end': end, 'purchase_datetime': begin,
            'price': product.get('price'), 'currency': STATE['data'].get('currency', 'EUR'),
            'parameters': {'identifier': product.get('identifier'), 'fields': product.get('fields') or {}}}


def header_text(text, size, bold=False):
    return {'type': 'text', 'width': 100, 'text': text, 'color': '#FFFFFF', 'size': size, 'bold': bold,
            'alignment': 'center', 'border_color': '#00FFFFFF', 'border_width': 0}


def ticket_template(purchase_id, meta):
    """The ticket's display: a header for each state (title with the clock, and the validity; expired or
    not yet valid) and one page with the ticket's data, whose {css} the app fills with the state's style."""
    end = time.strftime('%d.%m.%Y %H:%M', time.localtime(meta['validity_end'] / 1000))
    begin = time.strftime('%d.%m.%Y %H:%M', time.localtime(meta['validity_begin'] / 1000))

    def state(text, color):
        return {'background': {'type': 'color', 'color': color},
                'rows': [{'height': 40, 'columns': [dict(header_text(meta['title'], 20, True), width=80),
                                                    {'type': 'analog_clock', 'width': 20, 'color': '#FFFFFF'}]},
                         {'height': 30, 'columns': [header_text(text, 16)]}]}
    header = {'type': 'eos2.0', 'warn_time': 300, 'global': {'background': {'type': 'color', 'color': '#005A9C'}},
              'valid': state('Valid until ' + end, '#2E7D32'), 'warn': state('Valid until ' + end, '#F9A825'),
              'future': state('Valid from ' + begin, '#005A9C'), 'invalid': state('Expired ' + end, '#757575')}
    page = ('<html><head><style>{css}</style></head><body><h1>%s</h1><p>%s %s</p>'
            '<p>Valid from %s to %s</p><p>Order %s</p></body></html>'
            % (html.escape(meta['title'] or ''), meta['price'], meta['currency'], begin, end, purchase_id))
    return {'purchase_id': purchase_id, 'template_id': 'stand-in', 'content': {
        'type': 'eos', 'header': header, 'images': {}, 'pages': [page],
        'styles': {'global': 'body { font-family: sans-serif; }', 'valid': 'h1 { color: #2E7D32; }',
                   'invalid': 'h1 { color: #757575; }'}}}


def tickets(body):
    """The requested tickets of the orders kept; with details their templates too."""
    kept = order_tickets()
    answer = {}
    for wanted in body.get('tickets') or []:
        purchase_id = wanted.get('ticket_id') if isinstance(wanted, dict) else wanted
        if purchase_id not in kept:
            continue
        meta = ticket_meta(purchase_id, *kept[purchase_id])
        ticket = {'ticket_id': purchase_id, 'purchase_id': purchase_id, 'meta': json.dumps(meta)}
        if body.get('details'):
            ticket['template'] = json.dumps(ticket_template(purchase_id, meta))
        answer[purchase_id] = ticket
    return 200, {'tickets': answer}


def storage_answer(name):
    return {'name': name, 'values': [{'key': k, 'value': v} for k, v in STATE['storages'].get(name, {}).items()]}


def storages(method, rest, body):
    """The customer's storages: rest is '', 'NAME/keys/KEY' (PUT an item) or 'NAME/values/KEY' (DELETE)."""
    parts = [p for p in rest.split('/') if p]
    if not parts:
        if method == 'PUT':
            for storage in body.get('storages') or []:
                items = STATE['storages'].setdefault(storage['name'], {})
                items.update({item['key']: item['value'] for item in storage.get('values') or []})
        return 200, {'storages': [storage_answer(name) for name in STATE['storages']]}
    if len(parts) == 3 and method == 'PUT' and parts[1] == 'keys':
        STATE['storages'].setdefault(parts[0], {})[parts[2]] = body.get('value')
        return 200, storage_answer(parts[0])
    if len(parts) == 3 and method == 'DELETE' and parts[1] == 'values':
        if STATE['storages'].get(parts[0], {}).pop(parts[2], None) is None:
            return 404, {'errors': [{'message': 'No such item'}]}
        return 200, storage_answer(parts[0])
    return 404, {'message': 'No such storage resource ' + rest}


def login(body):
    customer = find_customer(body.get('username'), body.get('password'))
    if customer is None:
        return 401, {'message': 'Wrong username or password'}
    return 200, {'authorization_types': [{'type': 'token', 'header': {'name': 'Authorization',
                                                                       'value': 'Bearer ' + new_session(customer)}}]}


def new_session(customer):
    token = uuid.uuid4().hex
    STATE['sessions'][token] = customer['username']
    return token


def find_customer(username, password):
    return next((c for c in STATE['data'].get('customers', [])
                 if c['username'] == username and c['password'] == password), None)


def session_customer(authorization):
    """The customer whose session's token the Authorization header carries, or None."""
    token = authorization[len('Bearer '):] if authorization.startswith('Bearer ') else None
    return customer_named(STATE['sessions'].get(token))


def customer_named(username):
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


def password_layout():
    fields = [{'type': 'account_field', 'name': name, 'label': label, 'request_block': 'password',
               'content': {'type': 'password'}} for name, label in PASSWORD_FIELDS]
    return {'layout_blocks': [{'headline': 'Password', 'fields': fields}]}


def update_password(customer, body):
    values = body.get('password') or {}
    if values.get('current') != customer['password']:
        return 200, {'errors': [{'field_request_block': 'password', 'field_name': 'current',
                                 'error_message': 'Wrong password'}]}
    if not values.get('new'):
        return 200, {'errors': [{'field_request_block': 'password', 'field_name': 'new',
                                 'error_message': 'A new password is needed'}]}
    customer['password'] = values['new']
    return 200, {'message': 'Password changed', 'errors': []}


def credit(customer):
    """The credit screen's form: the customer's credit ("credit" in the data, 0 when not given)."""
    value = '%s %s' % (money(customer.get('credit', 0)), STATE['data'].get('currency', 'EUR'))
    return {'layout_blocks': [{'headline': 'Credit', 'fields': [
        {'type': 'customer_credit', 'name': 'credit', 'label': 'Credit', 'request_block': 'customer',
         'content': {'type': 'customer_credit', 'value': value}}]}]}


def external_form():
    """The form for linking an external ticket: its number (request block external_entitlement)."""
    return {'layout_blocks': [{'headline': 'Link a ticket', 'fields': [
        {'type': 'customer', 'name': 'number', 'label': 'Ticket number', 'request_block': 'external_entitlement',
         'content': {'type': 'text'}}]}]}


def link_external(body):
    """Links the external ticket of the given number (data "external_tickets"): an order of its product,
    whose ticket the sync then lists; an unknown or already linked number is an error of the field."""
    number = (body.get('external_entitlement') or {}).get('number')
    external = next((e for e in STATE['data'].get('external_tickets', []) if e['number'] == number), None)
    message = ('Unknown ticket number' if external is None else
               'This ticket is already linked' if any(o.get('external') == number for o in STATE['orders']) else None)
    if message:
        return 200, {'errors': [{'field_request_block': 'external_entitlement', 'field_name': 'number',
                                 'error_message': message}]}
    product = find_product(identifier(external['product']))
    STATE['orders'].append({'number': 'ORD-%04d' % (len(STATE['orders']) + 1), 'external': number, 'time': time.time(),
                            'total': money(0), 'products': [{'identifier': identifier(product['id']), 'fields': {},
                                                             'ticket_matching_name': product['name'], 'price': money(0)}]})
    return 200, {'errors': []}


def receipts(body, host):
    """A receipt per ticket of the order (TicketOrder): with an e-mail address the message that it is sent
    there (kept in the state's mails), else the address of its PDF at this stand-in."""
    kept = order_tickets()
    answer = []
    for ticket in body.get('tickets') or []:
        purchase_id = ticket.get('purchase_id')
        if purchase_id not in kept:
            return 404, {'message': 'No such purchase %s' % purchase_id}
        if body.get('email'):
            STATE['mails'].append({'to': body['email'], 'receipt': purchase_id})
            answer.append({'message': 'The receipt of %s is sent to %s' % (purchase_id, body['email'])})
        else:
            answer.append({'url': 'http://%s/receipt/%s.pdf' % (host, purchase_id)})
    return 200, {'receipt': answer}


def receipt_pdf(purchase_id):
    """The receipt of a ticket as a one-page PDF: purchase id, product, price and time of the order."""
    order, product = order_tickets()[purchase_id]
    lines = ['Receipt %s' % purchase_id, product.get('ticket_matching_name') or '',
             '%s %s' % (product.get('price'), STATE['data'].get('currency', 'EUR')),
             time.strftime('%d.%m.%Y %H:%M', time.localtime(order['time']))]
    text = 'BT /F1 14 Tf 50 780 Td 20 TL %s ET' % ' '.join(
        '(%s) Tj T*' % line.replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)') for line in lines)
    objects = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
               '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R '
               '/Resources << /Font << /F1 5 0 R >> >> >>',
               '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text),
               '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offsets = b'%PDF-1.4\n', []
    for number, obj in enumerate(objects, 1):
        offsets.append(len(out))
        out += ('%d 0 obj\n%s\nendobj\n' % (number, obj)).encode('latin-1', 'replace')
    return out + ('xref\n0 %d\n0000000000 65535 f \n%strailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (
        len(objects) + 1, ''.join('%010d 00000 n \n' % o for o in offsets), len(objects) + 1, len(out))).encode()


def tconnect_server(server, host):
    """A TConnect login server of the data (ServerConfig, as the manifest carries it): its sign-in page and
    done address at this stand-in, as the app reached it (Host)."""
    base = 'http://%s/tconnect/%s/' % (host, server['id'])
    return {'id': server['id'], 'label': server['label'], 'auth_uri': base + 'authorize', 'done_uri': base + 'done',
            'request_code_parameter': 'code', 'request_error_parameter': 'error',
            'request_error_description_parameter': 'error_description'}


def tconnect_page(method, path, form, host):
    """The TConnect server's pages: its sign-in form, whose post of a customer's name and password
    redirects to the done address with a one-time code (else the form again), and the done page."""
    parts = path.split('?', 1)[0].strip('/').split('/')
    server = next((s for s in STATE['data'].get('tconnect_servers', []) if len(parts) == 3 and s['id'] == parts[1]), None)
    if server is None or parts[2] not in ('authorize', 'done'):
        return 404, {}, '<p>No such page</p>'
    if parts[2] == 'done':
        return 200, {}, '<p>Signed in</p>'
    message = ''
    if method == 'POST':
        customer = find_customer(form.get('username', [''])[0], form.get('password', [''])[0])
        if customer is not None:
            code = uuid.uuid4().hex
            STATE['codes'][code] = (server['id'], customer['username'])
            return 302, {'Location': tconnect_server(server, host)['done_uri'] + '?code=' + code}, ''
        message = '<p>Wrong user name or password</p>'
    return 200, {}, ('<html><body><h1>%s</h1>%s<form method="post"><input name="username"> '
                     '<input name="password" type="password"> <button>Sign in</button></form></body></html>'
                     % (html.escape(server['label']), message))


def tconnect_login(body):
    """TConnect's code exchange (AuthCodeRequest): a one-time code of the server's sign-in page -> a new
    session of its customer (TConnectAuthResponse)."""
    code = STATE['codes'].pop(body.get('code'), None)
    if code is None or code[0] != body.get('id'):
        return 400, {'message': 'Invalid code'}
    customer = customer_named(code[1])
    return 200, {'access_token': new_session(customer), 'email': customer['username'],
                 'first_name': customer.get('firstname', ''), 'last_name': customer.get('lastname', '')}


def tconnect_layout(customer):
    """The clients that the customer has let in through TConnect ("tconnect_clients"), a field each."""
    fields = [{'type': 'tickeos_connect_client_authorized', 'name': c['id'], 'label': c['name'],
               'request_block': 'clients', 'content': {'type': 'text', 'default': c.get('access', ''),
                                                       'changeableif': {'value': False}}}
              for c in customer.get('tconnect_clients', [])]
    return {'layout_blocks': [{'headline': 'Permissions', 'fields': fields}] if fields else []}


def tconnect_revoke(customer, body):
    """Revokes the clients whose field the form sends as "revoke"; answers the clients left."""
    revoked = [name for name, value in (body.get('clients') or {}).items() if value == 'revoke']
    customer['tconnect_clients'] = [c for c in customer.get('tconnect_clients', []) if c['id'] not in revoked]
    return 200, dict(tconnect_layout(customer), message='Permission revoked', errors=[])


# the endpoints of the session's customer: answer(customer, body)
CUSTOMER_ENDPOINTS = {
    'customer/password/policy': lambda customer, body: (200, password_layout()),
    'customer/password/update': update_password,
    'customer/profile': lambda customer, body: (200, credit(customer)),
    'payment/info': lambda customer, body: (200, {'methods': STATE['data'].get('payment_methods', [])}),
    'customer/external_entitlement/list': lambda customer, body: (200, external_form()),
    'customer/external_entitlement/link': lambda customer, body: link_external(body),
    'connect/layout': lambda customer, body: (200, tconnect_layout(customer)),
    'connect/json': tconnect_revoke,
}


def handle(method, path, body, authorization='', host=''):
    path = path.split('?', 1)[0]
    if method == 'GET' and path == '/state':
        return 200, {'orders': STATE['orders'], 'carts': STATE['carts'], 'storages': STATE['storages'],
                     'mails': STATE['mails'], 'sessions': sorted(set(STATE['sessions'].values())),
                     'customers': {c['username']: personal_data(c) for c in STATE['data'].get('customers', [])}}
    if path.startswith(ROUTE + 'customer/storages'):
        return storages(method, path[len(ROUTE + 'customer/storages'):], body)
    if path in (ROUTE + 'customer/current', ROUTE + 'customer/save'):
        customer = session_customer(authorization)
        if customer is None:
            return 401, {'message': 'Not logged in'}
        return (200, customer_data(customer)) if method == 'GET' else save_customer(customer, body)
    if method != 'POST' or not path.startswith(ROUTE):
        return 404, {'message': 'No such resource ' + path}
    endpoint = path[len(ROUTE):]
    if endpoint in CUSTOMER_ENDPOINTS:
        customer = session_customer(authorization)
        if customer is None:
            return 401, {'message': 'Not logged in'}
        return CUSTOMER_ENDPOINTS[endpoint](customer, body)
    if endpoint == 'login':
        return login(body)
    if endpoint == 'connect/authorize':
        return tconnect_login(body)
    if endpoint == 'requestReceipt':
        return receipts(body, host)
    if endpoint == 'manifest':
        return 200, {'semesters': [], 'holidays': [], 'htaccess': [], 'messages': [], 'tconnect_servers': [
            tconnect_server(s, host) for s in STATE['data'].get('tconnect_servers', [])]}
    if endpoint == 'product':
        products = STATE['data']['products']
        return 200, {'products': [base_product(p, i) for i, p in enumerate(products)],
                     'categories': [category_node(c) for c in STATE['data']['categories']]}
    if endpoint == 'product/summary':
        products = STATE['data']['products']
        return 200, {'products': [storable_product(p, i) for i, p in enumerate(products)],
                     'categories': [category_node(c) for c in STATE['data']['categories']]}
    if endpoint == 'cartPrice':
        return cart_price(body)
    if endpoint == 'buy':
        return buy(body)
    if endpoint == 'sync':
        return 200, {'tickets': list(order_tickets()), 'credits': []}
    if endpoint == 'ticket':
        return tickets(body)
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
        if self.path.startswith(('/tconnect/', '/receipt/')):
            return self.page(method, raw)
        given = (self.headers.get('X-Api-Signature') or '').lower()
        if self.path.startswith(ROUTE) and not any(hmac.compare_digest(s, given) for s in self.request_signatures(raw)):
            status, result = 400, {'message': 'Invalid request signature'}
        else:
            try:
                body = json.loads(raw) if raw else {}
            except ValueError:
                status, result = 400, {'message': 'Body is no JSON'}
            else:
                with LOCK:
                    status, result = handle(method, self.path, body, self.headers.get('Authorization', ''),
                                            self.headers.get('Host', ''))
        text = json.dumps(result)
        date = email.utils.formatdate(usegmt=True)
        self.send_response(status)
        self.send_header('Content-Type', CONTENT_TYPE)
        self.send_header('Content-Length', str(len(text.encode('utf-8'))))
        self.send_header('X-Eos-Date', date)
        self.send_header('X-Api-Signature', sign(sign(text) + '|' + date + '|' + CONTENT_TYPE))
        self.end_headers()
        self.wfile.write(text.encode('utf-8'))

    def page(self, method, raw):
        """A web page of the stand-in: TConnect's sign-in pages, or a receipt's PDF (/receipt/ID.pdf)."""
        with LOCK:
            if self.path.startswith('/receipt/'):
                purchase_id = self.path[len('/receipt/'):].split('?', 1)[0].rsplit('.pdf', 1)[0]
                found = purchase_id in order_tickets()
                status, headers, content = (200, {}, receipt_pdf(purchase_id)) if found else (404, {}, b'')
                content_type = 'application/pdf'
            else:
                status, headers, text = tconnect_page(method, self.path, urllib.parse.parse_qs(raw.decode('utf-8')),
                                                     self.headers.get('Host', ''))
                content, content_type = text.encode('utf-8'), 'text/html; charset=utf-8'
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(content)))
        for name, value in headers.items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(content)

    def do_GET(self):
        self.answer('GET')

    def do_POST(self):
        self.answer('POST')

    def do_PUT(self):
        self.answer('PUT')

    def do_DELETE(self):
        self.answer('DELETE')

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
