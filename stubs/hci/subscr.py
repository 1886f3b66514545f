"""Stand-in for the push subscription server: the Subscr* methods of the HCI protocol, served by
stubs/hci/server.py beside the journey-planning methods (attach() adds them to its planner).

Users (SubscrUserCreate / SubscrUserUpdate, SubscrUserDelete drops one with its subscriptions) with their delivery channels (the device's messaging
token; SubscrChannelCreate adds one) and the subscriptions of a user (SubscrCreate, SubscrDetails,
SubscrUpdate, SubscrDelete; SubscrStatus pauses one for today, SNOOZED_TODAY, or makes it ACTIVE again; SubscrSearch lists the ids of a user's subscriptions) are kept
in memory while the server runs; ids are handed out in order ("U1", "U2", ...; subscriptions 1,
2, ...). A pause for today sets the subscription's serviceDays.pauseEnd to the next day (yyyyMMdd, the planner's
clock); SubscrDetails answers the subscription as stored, with its status and eventHistory. SubscrNotification stands
for the server pushing an event of a subscription (its text): the event goes into the subscription's eventHistory,
and the push itself is the messaging service's (a test hands the message to the app). A request for an unknown user or subscription answers err PARAMETER, and so does a
connection subscription whose ctxRecon names no connection of the planner's timetable. Python 3
standard library only.
"""
import datetime as dt
import threading

METHODS = ('SubscrUserCreate', 'SubscrUserUpdate', 'SubscrUserDelete', 'SubscrChannelCreate', 'SubscrCreate', 'SubscrDetails',
           'SubscrUpdate', 'SubscrDelete', 'SubscrStatus', 'SubscrNotification', 'SubscrSearch')

STATUSES = ('ACTIVE', 'SNOOZED_TODAY')   # the statuses a user sets; the others are the server's

OK = {'resultCode': 'OK'}


class Subscriptions:
    def __init__(self, error, planner=None):
        self.error = error          # the server's frame error class: error(code, text)
        self.planner = planner      # the journey planner: a connection subscription names one of its connections
        self.lock = threading.Lock()
        self.users = {}             # userId -> {'channels': [channel], 'subscr': {subscrId: request}}
        self.next_user = 1
        self.next_subscr = 1

    def _user(self, req):
        user = self.users.get(req.get('userId') or '')
        if user is None:
            raise self.error('PARAMETER', 'unknown user %r' % req.get('userId'))
        return user

    def SubscrUserCreate(self, req, common=None):
        with self.lock:
            uid = 'U%d' % self.next_user
            self.next_user += 1
            self.users[uid] = {'channels': list(req.get('channels') or []), 'subscr': {}}
            return {'result': OK, 'userId': uid}

    def SubscrUserUpdate(self, req, common=None):
        with self.lock:
            user = self._user(req)
            user['channels'] = list(req.get('channels') or [])
            return {'result': OK, 'userId': req['userId']}

    def SubscrUserDelete(self, req, common=None):
        with self.lock:
            self._user(req)
            del self.users[req['userId']]
            return {'result': OK, 'userId': req['userId']}

    def SubscrChannelCreate(self, req, common=None):
        with self.lock:
            user = self._user(req)
            channel = {k: req[k] for k in ('type', 'address', 'active', 'name') if k in req}
            channel['channelId'] = '%s.%d' % (req['userId'], len(user['channels']) + 1)
            user['channels'].append(channel)
            return {'result': OK, 'userId': req['userId'], 'channelId': channel['channelId']}

    def SubscrCreate(self, req, common=None):
        with self.lock:
            user = self._user(req)
            if not any(k in req for k in ('conSubscr', 'intvlSubscr', 'jnySubscr', 'rssSubscr', 'statSubscr')):
                raise self.error('PARAMETER', 'no subscription given')
            self._check_connection(req)
            sid = self.next_subscr
            self.next_subscr += 1
            user['subscr'][sid] = {k: v for k, v in req.items() if not k.startswith('_')}
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}

    def _check_connection(self, req):
        """A connection subscription must name a connection of the timetable by its ctxRecon."""
        if 'conSubscr' in req and self.planner is not None:
            self.planner.recon_legs((req['conSubscr'] or {}).get('ctxRecon'))

    def _subscr(self, req):
        user = self._user(req)
        sid = req.get('subscrId')
        if sid not in user['subscr']:
            raise self.error('PARAMETER', 'unknown subscription %r' % sid)
        return user, sid

    def SubscrDetails(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            kept = user['subscr'][sid]
            details = {k: v for k, v in kept.items() if k.endswith('Subscr') or k == 'eventHistory'}
            details['status'] = kept.get('status', 'ACTIVE')
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid, 'details': details}

    def SubscrSearch(self, req, common=None):
        with self.lock:
            user = self._user(req)
            return {'result': OK, 'userId': req['userId'], 'idSubscrL': [{'subscrId': sid} for sid in sorted(user['subscr'])]}

    def SubscrStatus(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            if req.get('status') not in STATUSES:
                raise self.error('PARAMETER', 'status %r cannot be set' % req.get('status'))
            kept = user['subscr'][sid]
            kept['status'] = req['status']
            day = self.planner.now({})[0] if self.planner is not None else dt.date.today()
            for kind in ('conSubscr', 'intvlSubscr', 'jnySubscr'):
                days = (kept.get(kind) or {}).get('serviceDays')
                if days is not None and req['status'] == 'SNOOZED_TODAY':
                    days['pauseEnd'] = (day + dt.timedelta(days=1)).strftime('%Y%m%d')
                elif days is not None:
                    days.pop('pauseEnd', None)
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}

    def SubscrNotification(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            day, t = self.planner.now({}) if self.planner is not None else (dt.date.today(), 0)
            event = {'date': day.strftime('%Y%m%d'), 'time': '%02d%02d00' % divmod(int(t), 60), 'text': req['text']}
            user['subscr'][sid].setdefault('eventHistory', {'eventL': []})['eventL'].append(event)
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}

    def SubscrUpdate(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            self._check_connection(req)
            kept = user['subscr'][sid]
            changed = {k: v for k, v in req.items() if not k.startswith('_') and k not in ('status', 'subscrId')}
            for k in ('status', 'eventHistory'):
                if k in kept:
                    changed[k] = kept[k]
            user['subscr'][sid] = changed
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}

    def SubscrDelete(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            del user['subscr'][sid]
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}


def attach(planner, error):
    """Adds the Subscr* methods to the planner object that server.py dispatches to."""
    store = Subscriptions(error, planner)
    for meth in METHODS:
        setattr(planner, meth, getattr(store, meth))
    return store
