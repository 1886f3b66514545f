"""Stand-in for the push subscription server: the Subscr* methods of the HCI protocol, served by
stubs/hci/server.py beside the journey-planning methods (attach() adds them to its planner).

Users (SubscrUserCreate / SubscrUserUpdate) with their delivery channels (the device's messaging
token; SubscrChannelCreate adds one) and the subscriptions of a user (SubscrCreate, SubscrDetails,
SubscrDelete; SubscrStatus pauses one for today, SNOOZED_TODAY, or makes it ACTIVE again) are kept
in memory while the server runs; ids are handed out in order ("U1", "U2", ...; subscriptions 1,
2, ...). A request for an unknown user or subscription answers err
PARAMETER. Python 3 standard library only.
"""
import threading

METHODS = ('SubscrUserCreate', 'SubscrUserUpdate', 'SubscrChannelCreate', 'SubscrCreate', 'SubscrDetails',
           'SubscrDelete', 'SubscrStatus')

STATUSES = ('ACTIVE', 'SNOOZED_TODAY')   # the statuses a user sets; the others are the server's

OK = {'resultCode': 'OK'}


class Subscriptions:
    def __init__(self, error):
        self.error = error          # the server's frame error class: error(code, text)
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
            sid = self.next_subscr
            self.next_subscr += 1
            user['subscr'][sid] = {k: v for k, v in req.items() if not k.startswith('_')}
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}

    def _subscr(self, req):
        user = self._user(req)
        sid = req.get('subscrId')
        if sid not in user['subscr']:
            raise self.error('PARAMETER', 'unknown subscription %r' % sid)
        return user, sid

    def SubscrDetails(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid, 'details': {}}

    def SubscrStatus(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            if req.get('status') not in STATUSES:
                raise self.error('PARAMETER', 'status %r cannot be set' % req.get('status'))
            user['subscr'][sid]['status'] = req['status']
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}

    def SubscrDelete(self, req, common=None):
        with self.lock:
            user, sid = self._subscr(req)
            del user['subscr'][sid]
            return {'result': OK, 'userId': req['userId'], 'subscrId': sid}


def attach(planner, error):
    """Adds the Subscr* methods to the planner object that server.py dispatches to."""
    store = Subscriptions(error)
    for meth in METHODS:
        setattr(planner, meth, getattr(store, meth))
    return store
