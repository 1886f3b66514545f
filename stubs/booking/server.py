#!/usr/bin/env python3
"""Stand-in for the mobility booking backend (de.talnolor.booking.service.BookingService): keeps
providers' vehicles, the customer's profile, offers and orders in memory and changes them as the
app asks.

    python3 stubs/booking/server.py [--data stubs/booking/data.json] [--port 8096] [--host 127.0.0.1]

Data file: {"customer": {"ageValidated": bool, "paymentData": bool, "drivingLicenseValidated": bool,
"termsAccepted": bool, "dataTransferAccepted": bool}, "vehicles": [{"provider", "id", "name",
"pricePerMinute", "unlockPrice", "currency", "code", "batteryLevel", "phone", "address", "lockCode", "type", "station",
"box": {"id", "name", "status"}, "returnPlaces": [{"id", "name", "latitude", "longitude"}]}]} (prices in cents;
"address": a taxi centre's; "type" (CAR, BIKE), "station", "box", "returnPlaces": an e-mobility vehicle's).
An offer request may carry "context": {"latitude", "longitude"}, the position the vehicle is taken at.

POST /bookee/context {"parameters": {"bookingService", "startPosition"}} -> {"bookingContext"} (taxi)
POST /offers {"providerId", "vehicleId"}  -> the offer for that vehicle (404 when it is unknown or booked);
             {"providerId", "bookingContext"} -> the offer of the provider's first free vehicle (a taxi)
POST /orders {"items": [{"offerId"}]}     -> {"orderNumber"}, or 400 with the codes of what the
                                             customer lacks (AGE_VALIDATION_FAILED, PAYMENT_DATA_MISSING,
                                             DRIVERS_LICENSE_VALIDATION_FAILED, TERMS_AND_CONDITION_NOT_ACCEPTED,
                                             DATA_TRANSFER_NOT_ACCEPTED)
POST /orders/N/confirm                   -> the order becomes ORDER_COMPLETED and its vehicle booked
GET  /orders/N/status, GET /orders/N      -> the order ({"orderNumber", "createdAt", "status"}; GET /orders/N
                                             adds its "items": the offer's fares and the provider's contact;
                                             a taxi's item adds "taxi": {"hotline", "hotlinePrefix", "firstLine"
                                             (the centre's address), "secondLine" (the car), "startTime"
                                             (pickup, ms), "bookingMessages": [{"text"}]}; an e-mobility vehicle's
                                             "emobil": {"stationName", "vehicleCode"})
POST /orders/N/confirm also starts the order's usage (IN_USE) at the offer's position
POST /orders/list {"page", "pageSize", "orderBy"} -> {"page": {"page", "pageSize", "totalCount", "last"}, "items": [order]}
POST /customer/terms {"termsAccepted", "dataTransferAccepted"} -> stored in the customer's profile
GET  /usages/N                             -> the usage of order N ({"id", "provider", "title", "description",
                                             "state": IN_USE or USAGE_ENDED,
                                             "descriptor": {"properties": {startedAt, endedAt, startLocation,
                                             endLocation, batteryLevel, vehicleCode; a nextbike's code (its lock
                                             code), bikeNumber, rentalId; an e-mobility vehicle's boxId, boxName,
                                             status, returnPlaces, and once ended the distance (km, straight)},
                                             "currentPrice"}})
GET  /usages/N/operations                  -> {"operations": [{"operation"}]}: END_USAGE while in use (a taxi:
                                             CANCEL; POST CANCEL cancels the usage (USAGE_CANCELED) and frees it)
POST /usages/N/operations {"operation", "parameters": {"latitude", "longitude"}} -> END_USAGE ends the usage
                                             there, prices it by the minute and frees the vehicle;
                                             answers {"operationId"}
                                             An e-mobility ride ends at the return place "returnPlaceId" (400
                                             FAILED_TO_CALL_XBOOK / LOCATION_NOT_ACCEPTABLE_FOR_BOOKEE for a place
                                             not its own), without one where it was taken
GET  /usages/N/operations/ID              -> {"id", "operation", "state": ACCEPTED} (operations are run at once)
GET  /state                               -> the whole state (for tests)
Errors answer {"errors": [{"code", "message"}]}. With --port 0 a free port is chosen; the first
line printed is "listening on HOST:PORT". Python 3 standard library only.
"""
import argparse
import calendar
import json
import math
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LOCK = threading.Lock()
STATE = {'customer': {}, 'vehicles': [], 'offers': {}, 'positions': {}, 'orders': {}, 'contexts': {}}


def now():
    return time.strftime('%Y-%m-%dT%H:%M:%S.000Z', time.gmtime())


def parse(stamp):
    return calendar.timegm(time.strptime(stamp[:19], '%Y-%m-%dT%H:%M:%S'))


def vehicle_of(order):
    return next(v for v in STATE['vehicles'] if v['id'] == order['vehicleId'])


def distance_km(a, b):
    if not a or not b:
        return 0
    lat = math.radians((a['latitude'] + b['latitude']) / 2)
    dx = math.radians(b['longitude'] - a['longitude']) * math.cos(lat)
    dy = math.radians(b['latitude'] - a['latitude'])
    return 6371 * math.hypot(dx, dy)


def error(status, code, message):
    return status, {'errors': [{'code': code, 'message': message}]}


def missing_requirements(customer):
    checks = [('ageValidated', 'AGE_VALIDATION_FAILED'), ('paymentData', 'PAYMENT_DATA_MISSING'),
              ('drivingLicenseValidated', 'DRIVERS_LICENSE_VALIDATION_FAILED'),
              ('termsAccepted', 'TERMS_AND_CONDITION_NOT_ACCEPTED'),
              ('dataTransferAccepted', 'DATA_TRANSFER_NOT_ACCEPTED')]
    return [code for key, code in checks if not customer.get(key, False)]


def handle(method, path, body):
    parts = [p for p in path.split('?', 1)[0].split('/') if p]
    if method == 'GET' and parts == ['state']:
        return 200, STATE
    if method == 'POST' and parts == ['bookee', 'context']:
        params = body.get('parameters') or {}
        context = 'context-%d' % (len(STATE['contexts']) + 1)
        STATE['contexts'][context] = params.get('startPosition')
        return 200, {'bookingContext': context}
    if method == 'POST' and parts == ['offers']:
        if body.get('vehicleId') is None and body.get('bookingContext') in STATE['contexts']:
            # a taxi: the first free vehicle of the provider, to the context's start position
            body = dict(body, context=STATE['contexts'][body['bookingContext']])
            vehicle = next((v for v in STATE['vehicles'] if v['provider'] == body.get('providerId')
                            and not v.get('booked')), None)
        else:
            vehicle = next((v for v in STATE['vehicles'] if v['provider'] == body.get('providerId')
                            and v['id'] == body.get('vehicleId')), None)
        if vehicle is None or vehicle.get('booked'):
            return error(404, 'VEHICLE_NOT_AVAILABLE', 'No such vehicle available')
        offer_id = 'offer-%d' % (len(STATE['offers']) + 1)
        STATE['offers'][offer_id] = vehicle['id']
        STATE['positions'][offer_id] = body.get('context')
        return 200, {'id': offer_id, 'offers': [{'id': offer_id, 'serviceOffers': [{
            'id': offer_id, 'name': vehicle['name'], 'provider': vehicle['provider'],
            'price': vehicle['pricePerMinute'], 'currency': vehicle['currency'], 'estimatedPrice': True}]}]}
    if method == 'POST' and parts == ['orders']:
        items = body.get('items') or []
        if not items or items[0].get('offerId') not in STATE['offers']:
            return error(400, 'OFFER_UNKNOWN', 'Unknown offer')
        missing = missing_requirements(STATE['customer'])
        if missing:
            return 400, {'errors': [{'code': c, 'message': c} for c in missing]}
        number = str(len(STATE['orders']) + 1001)
        STATE['orders'][number] = {'orderNumber': number, 'status': 'ORDER_VALID',
                                   'createdAt': time.strftime('%Y-%m-%dT%H:%M:%SZ', time.gmtime()),
                                   'vehicleId': STATE['offers'][items[0]['offerId']],
                                   'position': STATE['positions'].get(items[0]['offerId'])}
        return 200, {'orderNumber': number}
    if method == 'POST' and parts == ['orders', 'list']:
        page, size = body.get('page') or 0, body.get('pageSize') or 10
        orders = sorted(STATE['orders'].values(), key=lambda o: o['createdAt'], reverse=body.get('orderBy') != 'ASC')
        items = [{k: o[k] for k in ('orderNumber', 'createdAt', 'status')} for o in orders[page * size:(page + 1) * size]]
        return 200, {'page': {'page': page, 'pageSize': size, 'totalCount': len(orders),
                              'last': (page + 1) * size >= len(orders)}, 'items': items}
    if len(parts) >= 2 and parts[0] == 'orders':
        order = STATE['orders'].get(parts[1])
        if order is None:
            return error(404, 'ORDER_UNKNOWN', 'Unknown order ' + parts[1])
        if method == 'POST' and parts[2:] == ['confirm']:
            if order['status'] != 'ORDER_COMPLETED':
                order['status'] = 'ORDER_COMPLETED'
                vehicle_of(order)['booked'] = True
                order['usage'] = {'state': 'IN_USE', 'startedAt': now(), 'startLocation': order['position']}
            return 200, {}
        if method == 'GET' and parts[2:] == ['status']:
            return 200, {k: order[k] for k in ('orderNumber', 'createdAt', 'status')}
        if method == 'GET' and parts[2:] == []:
            v = vehicle_of(order)
            result = {k: order[k] for k in ('orderNumber', 'createdAt', 'status')}
            result['items'] = [{'offer': {'name': v['name'], 'properties': {'unlockPrice': v.get('unlockPrice', 0),
                                                         'minutePrice': v['pricePerMinute'], 'currency': v['currency']}},
                                'booking': {'id': order['orderNumber'], 'properties': {'contact': {'phone': v.get('phone')}}}}]
            if v['provider'] == 'taxi_deutschland':
                messages = [{'text': 'Your taxi is on its way'}] if order.get('usage', {}).get('state') == 'IN_USE' else []
                result['items'][0]['taxi'] = {'hotline': v.get('phone'), 'hotlinePrefix': 'Taxi centre',
                                              'firstLine': v.get('address'), 'secondLine': v['name'],
                                              'startTime': str(parse(order['createdAt']) * 1000),
                                              'bookingMessages': messages}
            if v['provider'] == 'stadtmobil_emobil':
                result['items'][0]['emobil'] = {'stationName': v.get('station'), 'vehicleCode': v.get('type')}
            return 200, result
    if len(parts) >= 2 and parts[0] == 'usages':
        order = STATE['orders'].get(parts[1])
        if order is None or 'usage' not in order:
            return error(404, 'USAGE_UNKNOWN', 'Unknown usage ' + parts[1])
        usage, v = order['usage'], vehicle_of(order)
        if method == 'GET' and parts[2:] == []:
            props = {'startedAt': usage['startedAt'], 'startLocation': usage['startLocation'],
                     'vehicleCode': v.get('code'), 'batteryLevel': v.get('batteryLevel')}
            if v['provider'] == 'nextbike':
                props.update(code=v.get('lockCode'), bikeNumber=v['id'], rentalId=order['orderNumber'])
            if v['provider'] == 'stadtmobil_emobil':
                box = v.get('box') or {}
                props.update(boxId=box.get('id'), boxName=box.get('name'), status=box.get('status'),
                             returnPlaces=[{'id': p['id'], 'name': p['name']} for p in v.get('returnPlaces', [])])
                if usage['state'] == 'USAGE_ENDED':
                    props['distance'] = round(distance_km(usage['startLocation'], usage['endLocation']))
            if usage['state'] in ('USAGE_ENDED', 'USAGE_CANCELED'):
                props.update(endedAt=usage['endedAt'], endLocation=usage['endLocation'])
            return 200, {'id': order['orderNumber'], 'provider': v['provider'], 'title': v['name'],
                         'description': v['name'], 'state': usage['state'],
                         'descriptor': {'properties': props,
                                        'currentPrice': {'value': usage.get('price', 0), 'currency': v['currency']}}}
        taxi = v['provider'] == 'taxi_deutschland'
        if method == 'GET' and parts[2:] == ['operations']:
            return 200, {'operations': [{'operation': 'CANCEL' if taxi else 'END_USAGE'}] if usage['state'] == 'IN_USE' else []}
        if method == 'POST' and parts[2:] == ['operations'] and taxi:
            if body.get('operation') != 'CANCEL' or usage['state'] != 'IN_USE':
                return error(400, 'OPERATION_NOT_AVAILABLE', 'Operation not available')
            usage.update(state='USAGE_CANCELED', endedAt=now(), endLocation=usage['startLocation'])
            v['booked'] = False
            usage.setdefault('operations', {})['op-' + parts[1]] = body.get('operation')
            return 200, {'operationId': 'op-' + parts[1]}
        if method == 'POST' and parts[2:] == ['operations']:
            if body.get('operation') != 'END_USAGE' or usage['state'] != 'IN_USE':
                return error(400, 'OPERATION_NOT_AVAILABLE', 'Operation not available')
            end = body.get('parameters')
            if v['provider'] == 'stadtmobil_emobil':
                place_id = (end or {}).get('returnPlaceId')
                place = next((p for p in v.get('returnPlaces', []) if p['id'] == place_id), None)
                if place_id is not None and place is None:
                    return error(400, 'FAILED_TO_CALL_XBOOK', 'LOCATION_NOT_ACCEPTABLE_FOR_BOOKEE')
                end = {'latitude': place['latitude'], 'longitude': place['longitude']} if place else usage['startLocation']
            usage.update(state='USAGE_ENDED', endedAt=now(), endLocation=end)
            minutes = (parse(usage['endedAt']) - parse(usage['startedAt'])) // 60 + 1
            usage['price'] = v.get('unlockPrice', 0) + minutes * v['pricePerMinute']
            v['booked'] = False
            if end:
                v['position'] = end
            usage.setdefault('operations', {})['op-' + parts[1]] = body.get('operation')
            return 200, {'operationId': 'op-' + parts[1]}
        if method == 'GET' and len(parts) == 4 and parts[2] == 'operations' and parts[3] in usage.get('operations', {}):
            return 200, {'id': parts[3], 'operation': usage['operations'][parts[3]], 'state': 'ACCEPTED'}
    if method == 'POST' and parts == ['customer', 'terms']:
        STATE['customer']['termsAccepted'] = bool(body.get('termsAccepted'))
        STATE['customer']['dataTransferAccepted'] = bool(body.get('dataTransferAccepted'))
        return 200, {}
    return error(404, 'NOT_FOUND', 'No such resource ' + path)


class Handler(BaseHTTPRequestHandler):
    def answer(self, method):
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length) if length else b''
        try:
            body = json.loads(raw) if raw else {}
        except ValueError:
            status, result = error(400, 'BAD_REQUEST', 'Body is no JSON')
        else:
            with LOCK:
                status, result = handle(method, self.path, body)
        data = json.dumps(result).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer('GET')

    def do_POST(self):
        self.answer('POST')

    def log_message(self, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--data')
    parser.add_argument('--port', type=int, default=8096)
    parser.add_argument('--host', default='127.0.0.1')
    args = parser.parse_args()
    if args.data:
        with open(args.data, encoding='utf-8') as f:
            data = json.load(f)
        STATE['customer'] = data.get('customer', {})
        STATE['vehicles'] = data.get('vehicles', [])
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print('listening on %s:%d' % server.server_address[:2], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    sys.exit(main())
