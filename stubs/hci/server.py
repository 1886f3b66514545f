#!/usr/bin/env python3
"""Stand-in for the journey-planning server that the app reaches through the config key BASE_QUERY.

It speaks the HCI protocol whose model is de.talnolor.hci.model: a JSON POST of an HCIRequest
({ver, lang, auth, client, svcReqL: [{meth, req, cfg}]}) answered by an HCIResult
({ver, lang, id, err, svcResL: [{meth, err, errTxt, res}]}). Every answer is computed from a
small timetable (timetable.json beside this file, or --data FILE): stations with coordinates,
lines with stop patterns and trips over the day, delays, messages (HIM) and events.

    python3 stubs/hci/server.py --port 8089 [--host 127.0.0.1] [--data FILE] [--aid AID] [--basic-auth U:P] [--now YYYYMMDDHHMM]

serves POST http://HOST:PORT/bin/mgate.exe, so BASE_QUERY = http://HOST:PORT/bin/mgate.exe.
Methods: ServerInfo (with the network maps of the data file, and product filters of its product classes), LocMatch (by name: stations, and of the types asked the data
file's addresses and points of interest; or by the lid of its loc), OneFieldSearch, LocGeoPos
(stations, and with getPOIs the data file's points of interest), LocDetails, TripSearch (earliest arrival
with changes, earlier/later pages through ctxScr), Reconstruction, SearchOnTrip, PartialSearch
(the connections of a trip search, partial search or reconstruction priced by the data file's fares as TariffSearch prices their start and target),
StationBoard (of a station, or of a scanned board code qrCode: a board address naming the station), JourneyDetails, JourneyMatch, JourneyGeoPos, HimSearch, ShareTrip, EventSearch and
EventLocGeoPos (the events listed in the data file), TariffSearch (the data file's fares, priced by the zones
travelled), and the push subscription
methods of subscr.py (SubscrUserCreate, SubscrCreate, ...). An unknown method answers
its frame with err METHOD_NA, a bad parameter with PARAMETER / LOCATION, no connection with H890,
and a body that is not an HCI request with the top-level err PARSE. Python 3 standard library only.

Handles it hands out and reads back: station lid "A=1@O=<name>@X=<lon e6>@Y=<lat e6>@U=80@L=<id>@"
(extId = id), jid "1|<line>.<pattern>.<start minute>|<service day yyyyMMdd>", connection ctxRecon
"RC1.<base64 JSON of date and legs>", scroll contexts outCtxScrF/B "SC1.<base64 JSON>". Times are
HHMMSS relative to the connection's (or journey's) date, with a day prefix (01HHMMSS) past midnight.
"""
import argparse
import base64
import bisect
import datetime as dt
import gzip
import hashlib
import json
import math
import os
import re
import sys
import urllib.parse
import unicodedata
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import subscr  # noqa: E402  (Subscr* methods: the push subscription server)

PATH = '/bin/mgate.exe'
INF = float('inf')


class HciError(Exception):
    """A service frame error: code as the protocol names it, text for errTxt."""

    def __init__(self, code, text):
        super().__init__(text)
        self.code, self.text = code, text


# ---------------------------------------------------------------- small helpers

def hm(s):
    h, m = s.split(':')
    return int(h) * 60 + int(m)


def fmt_time(minutes):
    """HCI time: HHMMSS, with a two-digit day offset in front from the next day on."""
    d, r = divmod(int(minutes), 1440)
    s = '%02d%02d00' % divmod(r, 60)
    return '%02d%s' % (d, s) if d > 0 else s


def parse_time(s):
    """HHMMSS or DDHHMMSS to minutes (seconds kept as a fraction)."""
    s = str(s)
    if not re.fullmatch(r'\d{4,8}', s):
        raise HciError('PARAMETER', 'bad time %r' % s)
    s = s.rjust(6, '0') if len(s) <= 6 else s.rjust(8, '0')
    d = int(s[:-6] or 0)
    return d * 1440 + int(s[-6:-4]) * 60 + int(s[-4:-2]) + int(s[-2:]) / 60.0


def fmt_dur(minutes):
    d, r = divmod(int(round(minutes)), 1440)
    return ('%02d' % d if d else '') + '%02d%02d00' % divmod(r, 60)


def parse_date(s):
    try:
        return dt.datetime.strptime(str(s), '%Y%m%d').date()
    except ValueError:
        raise HciError('PARAMETER', 'bad date %r' % s)


def fmt_date(d):
    return d.strftime('%Y%m%d')


def norm(s):
    s = unicodedata.normalize('NFKD', (s or '').casefold().replace('ß', 'ss'))
    return ''.join(c for c in s if not unicodedata.combining(c)).strip()


def dist_m(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2 +
         math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 2 * 6371000 * math.asin(math.sqrt(a))


def bearing(lat1, lon1, lat2, lon2):
    p1, p2, dl = math.radians(lat1), math.radians(lat2), math.radians(lon2 - lon1)
    y = math.sin(dl) * math.cos(p2)
    x = math.cos(p1) * math.sin(p2) - math.sin(p1) * math.cos(p2) * math.cos(dl)
    return int(math.degrees(math.atan2(y, x)) + 360) % 360


def encode_polyline(points):
    """Google polyline algorithm (the GPA encoding the app asks for), points as (lat, lon)."""
    out, plat, plon = [], 0, 0
    for lat, lon in points:
        ilat, ilon = int(round(lat * 1e5)), int(round(lon * 1e5))
        for v in (ilat - plat, ilon - plon):
            v = ~(v << 1) if v < 0 else v << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        plat, plon = ilat, ilon
    return ''.join(out)


def pack(obj):
    return base64.urlsafe_b64encode(json.dumps(obj, separators=(',', ':')).encode()).decode()


def unpack(ctx, what):
    try:
        return json.loads(base64.urlsafe_b64decode(str(ctx).split('.', 1)[1].encode()))
    except Exception:
        raise HciError('PARAMETER', 'bad %s context' % what)


def e6(v):
    return int(round(v * 1e6))


# ---------------------------------------------------------------- the timetable

class Station:
    def __init__(self, d, chg):
        self.id, self.name = str(d['id']), d['name']
        self.lat, self.lon = float(d['lat']), float(d['lon'])
        self.chg = int(d.get('changeMinutes', chg))
        self.lines, self.cls = [], 0
        self.attributes = d.get('attributes', [])

    @property
    def lid(self):
        return 'A=1@O=%s@X=%d@Y=%d@U=80@L=%s@' % (self.name, e6(self.lon), e6(self.lat), self.id)


class Place:
    """A location of a request: a station, or coordinates (address or POI)."""

    def __init__(self, station=None, name=None, lat=None, lon=None, typ='A'):
        self.station, self.typ = station, 'S' if station else typ
        self.name = station.name if station else name
        self.lat = station.lat if station else lat
        self.lon = station.lon if station else lon

    @property
    def lid(self):
        if self.station:
            return self.station.lid
        return 'A=%d@O=%s@X=%d@Y=%d@' % (2 if self.typ == 'A' else 4, self.name, e6(self.lon), e6(self.lat))


class Trip:
    def __init__(self, line, pattern, start, stations):
        self.line, self.pattern, self.start = line, pattern, start
        self.id = '%s.%d.%d' % (line['id'], pattern, start)
        self.stops = []  # (station, arr, dep, platform) in minutes from the service day's midnight
        for s in line['patterns'][pattern]['stops']:
            self.stops.append((stations[str(s[0])], start + s[1], start + s[2], s[3] if len(s) > 3 else None))
        self.delay = (len(self.stops), 0)  # (from stop index, minutes)

    @property
    def dir_txt(self):
        return self.stops[-1][0].name

    def rt(self, i, which):
        """Real-time minutes at stop i (1 arrival, 2 departure), or None without a delay."""
        k, m = self.delay
        return self.stops[i][which] + m if m and i >= k else None


class Conn:
    """An elementary connection: trip `trip` of the day `off` days from the search date, stop i to i+1."""
    __slots__ = ('dep', 'arr', 'frm', 'to', 'trip', 'off', 'i')

    def __init__(self, trip, off, i):
        self.trip, self.off, self.i = trip, off, i
        self.frm, self.to = trip.stops[i][0], trip.stops[i + 1][0]
        self.dep, self.arr = trip.stops[i][2] + off * 1440, trip.stops[i + 1][1] + off * 1440


def leg_jny(trip, off, i, j):
    return {'kind': 'JNY', 'trip': trip, 'off': off, 'i': i, 'j': j,
            'dep': trip.stops[i][2] + off * 1440, 'arr': trip.stops[j][1] + off * 1440,
            'frm': trip.stops[i][0], 'to': trip.stops[j][0]}


def leg_walk(a, b, dep, arr, dist):
    return {'kind': 'WALK', 'a': a, 'b': b, 'dep': dep, 'arr': arr, 'dist': int(dist)}


class Timetable:
    def __init__(self, path):
        with open(path, encoding='utf-8') as f:
            d = json.load(f)
        self.data = d
        self.begin, self.end = parse_date(d['period']['begin']), parse_date(d['period']['end'])
        self.chg = int(d.get('changeMinutes', 3))
        self.speed = float(d.get('walkMetresPerMinute', 80))
        self.max_walk = float(d.get('maxWalkMetres', 1500))
        self.operators = {o['id']: o for o in d.get('operators', [])}
        self.classes = {c['cls']: c for c in d.get('classes', [])}
        self.stations = {}
        for s in d['stations']:
            st = Station(s, self.chg)
            self.stations[st.id] = st
        self.lines = {l['id']: l for l in d['lines']}
        self.trips, self.by_line = {}, {}
        for line in d['lines']:
            for p, pat in enumerate(line['patterns']):
                for start in self._starts(pat['starts']):
                    t = Trip(line, p, start, self.stations)
                    self.trips[t.id] = t
                    self.by_line.setdefault(line['id'], []).append(t)
            for s in (s for pat in line['patterns'] for s in pat['stops']):
                st = self.stations[str(s[0])]
                if line not in st.lines:
                    st.lines.append(line)
                    st.cls |= line['cls']
        for dl in d.get('delays', []):
            t = self.trips.get('%s.%d.%d' % (dl['line'], dl.get('pattern', 0), hm(dl['start'])))
            if t:
                t.delay = (int(dl.get('fromStop', 0)), int(dl['minutes']))
        self.messages = d.get('messages', [])
        self.event_groups = d.get('eventGroups', [])
        self.events = d.get('events', [])
        self.pois = [Place(name=p['name'], lat=p['lat'], lon=p['lon'], typ='P') for p in d.get('pois', [])]
        self.addresses = [Place(name=a['name'], lat=a['lat'], lon=a['lon']) for a in d.get('addresses', [])]
        self._cache = {}

    @staticmethod
    def _starts(specs):
        out = []
        for spec in specs:
            m = re.fullmatch(r'(\d+:\d\d)-(\d+:\d\d)/(\d+)', spec)
            if m:
                out.extend(range(hm(m.group(1)), hm(m.group(2)) + 1, int(m.group(3))))
            else:
                out.append(hm(spec))
        return out

    def runs(self, day):
        return self.begin <= day <= self.end

    def conns(self, date, flt=None, key=None):
        """Elementary connections of the days before, of and after `date`, times from date's midnight;
        sorted by departure and (a copy) by arrival."""
        ck = (date, key)
        if ck not in self._cache:
            cs = []
            for off in (-1, 0, 1):
                if not self.runs(date + dt.timedelta(days=off)):
                    continue
                for t in self.trips.values():
                    if flt is None or flt(t):
                        cs.extend(Conn(t, off, i) for i in range(len(t.stops) - 1))
            cs.sort(key=lambda c: (c.dep, c.arr))
            by_arr = sorted(cs, key=lambda c: (c.arr, c.dep))
            if len(self._cache) > 64:
                self._cache.clear()
            self._cache[ck] = (cs, [c.dep for c in cs], by_arr, [c.arr for c in by_arr])
        return self._cache[ck]

    # -- places

    def place(self, loc):
        """Resolves an HCILocation of a request (lid, extId, name, crd) to a Place, or raises LOCATION."""
        if not isinstance(loc, dict):
            raise HciError('PARAMETER', 'location missing')
        f = dict(p.split('=', 1) for p in str(loc.get('lid', '')).split('@') if '=' in p)
        ext = f.get('L') or loc.get('extId')
        if ext is not None and str(ext) in self.stations:
            return Place(self.stations[str(ext)])
        for st in self.stations.values():
            if loc.get('name') and norm(loc['name']) == norm(st.name) and loc.get('type', 'S') == 'S':
                return Place(st)
        crd = loc.get('crd') or {}
        x, y = crd.get('x', f.get('X')), crd.get('y', f.get('Y'))
        if x is not None and y is not None:
            lat, lon = int(y) / 1e6, int(x) / 1e6
            name = loc.get('name') or f.get('O') or '%.5f, %.5f' % (lat, lon)
            typ = 'P' if loc.get('type') == 'P' or f.get('A') == '4' else 'A'
            return Place(name=name, lat=lat, lon=lon, typ=typ)
        raise HciError('LOCATION', 'unknown location %s' % (loc.get('lid') or loc.get('name')))

    def access(self, place):
        """Stations reachable on foot from a place: {station: (minutes, metres)}."""
        if place.station:
            return {place.station: (0, 0)}
        out = {}
        for st in self.stations.values():
            m = dist_m(place.lat, place.lon, st.lat, st.lon)
            if m <= self.max_walk:
                out[st] = (int(math.ceil(m / self.speed)), m)
        return out

    def board_code(self, code):
        """The station of a scanned board code (StationBoard's qrCode): a board address whose query
        values or path pieces name a station by its id, its lid or its whole name; else LOCATION."""
        u = urllib.parse.urlsplit(str(code))
        parts = [v for _, v in urllib.parse.parse_qsl(u.query)] + urllib.parse.unquote(u.path).split('/') + [str(code)]
        for v in parts:
            f = dict(p.split('=', 1) for p in v.split('@') if '=' in p)
            st = self.stations.get(f.get('L', v)) or next((x for x in self.stations.values() if v and norm(v) == norm(x.name)), None)
            if st is not None:
                return st
        raise HciError('LOCATION', 'the code names no station board')

    def match(self, text, limit=10):
        """Stations by name: whole name, then name prefix, then word prefix, then substring."""
        return [p.station for p in self.match_places(text, 'S', limit)]

    def match_places(self, text, kinds, limit=10):
        """Places by name, of the kinds named ('S' stations, 'A' the file's addresses, 'P' its points of
        interest), ranked as whole name, then name prefix, then word prefix, then substring; stations first."""
        q = norm(text).rstrip('?').strip()
        if not q:
            return []
        places = ([Place(st) for st in self.stations.values()] if 'S' in kinds else []) + \
            (self.addresses if 'A' in kinds else []) + (self.pois if 'P' in kinds else [])
        ranked = []
        for i, p in enumerate(places):
            n = norm(p.name)
            rank = (0 if n == q or (p.station and p.station.id == q) else 1 if n.startswith(q) else
                    2 if any(w.startswith(q) for w in n.split()) else 3 if q in n else None)
            if rank is not None:
                ranked.append((rank, 'SAP'.index(p.typ), n, i, p))
        return [r[4] for r in sorted(ranked, key=lambda r: r[:4])][:limit]

    # -- routing (connection scan)

    def earliest(self, date, flt, key, src, dst, trips=None):
        """Earliest arrival. src: {station: (arrival, ready, prefix legs)}, dst: {station: walk minutes}.
        Returns (arrival at the destination station incl. walk, legs, last station) or None.
        With `trips`, by at most that many vehicles (round n boards only where round n-1 arrived)."""
        cs, deps, _, _ = self.conns(date, flt, key)
        if trips is not None:
            reach = {s: (v[1], v[0], list(v[2])) for s, v in src.items()}  # station: (ready, arrival, legs)
            best = min(((v[0] + dst[s], v[2], s) for s, v in src.items() if s in dst), key=lambda r: r[0], default=None)
            for _ in range(trips):
                new, boarded = {}, {}
                for c in cs[bisect.bisect_left(deps, min(r[0] for r in reach.values())):]:
                    if best and c.dep >= best[0]:
                        break
                    k = (c.trip.id, c.off)
                    if k not in boarded:
                        if reach.get(c.frm, (INF,))[0] > c.dep:
                            continue
                        boarded[k] = c
                    b = boarded[k]
                    if c.arr < min(new.get(c.to, (0, INF))[1], reach.get(c.to, (0, INF))[1]):
                        new[c.to] = (c.arr + c.to.chg, c.arr, reach[b.frm][2] + [leg_jny(b.trip, b.off, b.i, c.i + 1)])
                reach.update(new)
                for st, v in new.items():
                    if st in dst and (best is None or v[1] + dst[st] < best[0]):
                        best = (v[1] + dst[st], v[2], st)
            return best
        ready = {s: v[1] for s, v in src.items()}
        arrive = {s: v[0] for s, v in src.items()}
        back, boarded = {}, {}
        best, best_st = INF, None
        for s, v in src.items():
            if s in dst and v[0] + dst[s] < best:
                best, best_st = v[0] + dst[s], s
        t0 = min(ready.values()) if ready else INF
        for c in cs[bisect.bisect_left(deps, t0):]:
            if c.dep >= best:
                break
            k = (c.trip.id, c.off)
            if k not in boarded:
                if ready.get(c.frm, INF) > c.dep:
                    continue
                boarded[k] = c
            if c.arr < arrive.get(c.to, INF):
                arrive[c.to], back[c.to] = c.arr, (boarded[k], c)
                ready[c.to] = min(ready.get(c.to, INF), c.arr + c.to.chg)
                if c.to in dst and c.arr + dst[c.to] < best:
                    best, best_st = c.arr + dst[c.to], c.to
        if best_st is None:
            return None
        legs, st = [], best_st
        while st in back:
            b, a = back[st]
            legs.insert(0, leg_jny(b.trip, b.off, b.i, a.i + 1))
            st = b.frm
        return best, list(src[st][2]) + legs, best_st

    def latest(self, date, flt, key, src, dst, t_end, trips=None):
        """Latest departure arriving by the limits. src: {station: walk minutes from the origin},
        dst: {station: (latest arrival, suffix legs)}. Returns (departure from the origin, legs, first station).
        With `trips`, by at most that many vehicles."""
        _, _, cs, arrs = self.conns(date, flt, key)
        if trips is not None:
            reach = {s: (v[0], v[0], list(v[1])) for s, v in dst.items()}  # station: (need, departure, legs)
            best = max(((v[0] - src[s], v[1], s) for s, v in dst.items() if s in src), key=lambda r: r[0], default=None)
            for _ in range(trips):
                new, exited = {}, {}
                for c in reversed(cs[:bisect.bisect_right(arrs, t_end)]):
                    if best and c.arr <= best[0]:
                        break
                    k = (c.trip.id, c.off)
                    if k not in exited:
                        if reach.get(c.to, (-INF,))[0] < c.arr:
                            continue
                        exited[k] = c
                    a = exited[k]
                    if c.dep > max(new.get(c.frm, (0, -INF))[1], reach.get(c.frm, (0, -INF))[1]):
                        new[c.frm] = (c.dep - c.frm.chg, c.dep, [leg_jny(c.trip, c.off, c.i, a.i + 1)] + reach[a.to][2])
                reach.update(new)
                for st, v in new.items():
                    if st in src and (best is None or v[1] - src[st] > best[0]):
                        best = (v[1] - src[st], v[2], st)
            return best
        need = {s: v[0] for s, v in dst.items()}
        leave, fwd, exited = {}, {}, {}
        best, best_st = -INF, None
        for s, v in dst.items():
            if s in src and v[0] - src[s] > best:
                best, best_st = v[0] - src[s], s
        for c in reversed(cs[:bisect.bisect_right(arrs, t_end)]):
            if c.arr <= best:
                break
            k = (c.trip.id, c.off)
            if k not in exited:
                if c.arr > need.get(c.to, -INF):
                    continue
                exited[k] = (c, c.to in dst and c.arr <= dst[c.to][0])
            if c.dep > leave.get(c.frm, -INF):
                leave[c.frm], fwd[c.frm] = c.dep, (c, exited[k])
                need[c.frm] = max(need.get(c.frm, -INF), c.dep - c.frm.chg)
                if c.frm in src and c.dep - src[c.frm] > best:
                    best, best_st = c.dep - src[c.frm], c.frm
        if best_st is None:
            return None
        legs, st = [], best_st
        while st in fwd:
            b, (a, done) = fwd[st]
            legs.append(leg_jny(b.trip, b.off, b.i, a.i + 1))
            st = a.to
            if done:
                break
        return best, legs + list(dst[st][1]), best_st

    def walk_only(self, q, a, b):
        """(minutes, metres) of walking straight from a to b when that is near enough, else None."""
        m = dist_m(a.lat, a.lon, b.lat, b.lon)
        return (int(math.ceil(m / self.speed)), m) if not q.get('nowalk') and 0 < m <= self.max_walk else None

    @staticmethod
    def max_trips(q):
        """The most vehicles a route of the search may take (its maxChg + 1), None for any number."""
        return None if q.get('maxChg') is None else q['maxChg'] + 1

    def route_fwd(self, q, a, b, t):
        """Door to door from place a at t to place b: legs or None."""
        wk, acc, egr = self.walk_only(q, a, b), self.access(a), self.access(b)
        if q.get('nowalk'):
            acc = {s: v for s, v in acc.items() if s not in egr or not (v[0] or egr[s][0])}
        src = {}
        for s, (w, m) in acc.items():
            pre = [leg_walk(a, Place(s), t, t + w, m)] if w or not a.station else []
            src[s] = (t + w, t + w, pre)
        r = self.earliest(q['date'], q['flt'], q['key'], src, {s: w for s, (w, m) in egr.items()}, self.max_trips(q))
        if wk and (r is None or t + wk[0] <= r[0]):
            return [leg_walk(a, b, t, t + wk[0], wk[1])]
        if r is None:
            return None
        arr, legs, last = r
        legs = self._tighten_walks(legs)
        if not b.station or last != b.station:
            end = legs[-1]['arr'] if legs else t
            legs.append(leg_walk(Place(last), b, end, end + egr[last][0], egr[last][1]))
        return [l for l in legs if l['kind'] == 'JNY' or l['dist'] > 0 or l['a'].station != l['b'].station]

    def route_bwd(self, q, a, b, t_end):
        """Door to door from place a to place b arriving by t_end: legs or None."""
        wk, acc, egr = self.walk_only(q, a, b), self.access(a), self.access(b)
        if q.get('nowalk'):
            acc = {s: v for s, v in acc.items() if s not in egr or not (v[0] or egr[s][0])}
        dst = {}
        for s, (w, m) in egr.items():
            suf = [leg_walk(Place(s), b, t_end - w, t_end, m)] if w or not b.station else []
            dst[s] = (t_end - w, suf)
        r = self.latest(q['date'], q['flt'], q['key'], {s: w for s, (w, m) in acc.items()}, dst, t_end, self.max_trips(q))
        if wk and (r is None or t_end - wk[0] >= r[0]):
            return [leg_walk(a, b, t_end - wk[0], t_end, wk[1])]
        if r is None:
            return None
        dep, legs, first = r
        if not a.station or first != a.station:
            start = legs[0]['dep'] if legs else t_end
            legs.insert(0, leg_walk(a, Place(first), start - acc[first][0], start, acc[first][1]))
        legs = self._tighten_walks(legs)
        return [l for l in legs if l['kind'] == 'JNY' or l['dist'] > 0 or l['a'].station != l['b'].station]

    @staticmethod
    def _tighten_walks(legs):
        """Walks leave just in time before the next vehicle and start right after the last one."""
        for n, l in enumerate(legs):
            if l['kind'] != 'WALK':
                continue
            d = l['arr'] - l['dep']
            if n + 1 < len(legs) and legs[n + 1]['kind'] == 'JNY':
                l['arr'] = legs[n + 1]['dep']
                l['dep'] = l['arr'] - d
            elif n > 0:
                l['dep'] = legs[n - 1]['arr']
                l['arr'] = l['dep'] + d
        return legs

    def trip_search(self, q, t, forward):
        """One connection: forward = earliest arrival departing at/after t (then departing as late as
        possible for that arrival); otherwise latest departure arriving by t."""
        places = [q['dep']] + [v[0] for v in q['via']] + [q['arr']]
        stays = [v[1] for v in q['via']]
        if forward:
            legs, tt = [], t
            for n in range(len(places) - 1):
                part = self.route_fwd(q, places[n], places[n + 1], tt)
                if part is None:
                    return None
                legs += part
                tt = (legs[-1]['arr'] if legs else tt) + (stays[n] if n < len(stays) else 0)
            if not q['via'] and legs:
                # depart as late as possible for that arrival, then take the earliest-arrival route from there
                late = self.route_bwd(q, places[0], places[-1], legs[-1]['arr'])
                if late and late[0]['dep'] >= legs[0]['dep']:
                    legs = self.route_fwd(q, places[0], places[-1], late[0]['dep']) or legs
        else:
            legs, tt = [], t
            for n in range(len(places) - 1, 0, -1):
                part = self.route_bwd(q, places[n - 1], places[n], tt)
                if part is None:
                    return None
                legs = part + legs
                tt = (legs[0]['dep'] if legs else tt) - (stays[n - 2] if n >= 2 else 0)
            if not q['via'] and legs:
                early = self.route_fwd(q, places[0], places[-1], legs[0]['dep'])
                if early and early[-1]['arr'] <= t:
                    legs = early
        if not legs or (q['maxChg'] is not None and sum(l['kind'] == 'JNY' for l in legs) - 1 > q['maxChg']):
            return None
        return legs

    def page(self, q, t, n, forward):
        """n connections: later ones from t on (forward) or earlier ones arriving by t."""
        out = []
        for _ in range(n):
            legs = self.trip_search(q, t, forward)
            if legs is None:
                break
            if all(l['kind'] == 'WALK' for l in legs):
                q['nowalk'] = True  # walking is offered once a page, not once a minute
            if forward:
                out.append(legs)
                t = legs[0]['dep'] + 1
            else:
                out.insert(0, legs)
                t = legs[-1]['arr'] - 1
            if abs(t - q['t0']) > 3 * 1440:
                break
        return out

    # -- messages

    def him_active(self, m, day, minute=None):
        b, e = dt.datetime.strptime(m['begin'], '%Y%m%d %H:%M'), dt.datetime.strptime(m['end'], '%Y%m%d %H:%M')
        if minute is None:
            return b.date() <= day <= e.date()
        t = dt.datetime.combine(day, dt.time()) + dt.timedelta(minutes=minute)
        if not b <= t <= e:
            return False
        if m.get('dailyFrom'):
            mod = int(minute) % 1440
            return hm(m['dailyFrom']) <= mod <= hm(m['dailyTo'])
        return True

    def hims_for(self, trip=None, station=None, day=None, minute=None):
        out = []
        for m in self.messages:
            if day and not self.him_active(m, day, minute):
                continue
            if trip is not None and (trip.line['id'] in m.get('lines', []) or
                                     any(s[0].id in m.get('stations', []) for s in trip.stops)):
                out.append(m)
            elif station is not None and (station.id in m.get('stations', []) or
                                          any(l['id'] in m.get('lines', []) for l in station.lines)):
                out.append(m)
        return out


# ---------------------------------------------------------------- the common block

class Common:
    """Collects the shared lists that results refer to by index."""

    def __init__(self, tt):
        self.tt = tt
        self.lists = {k: [] for k in ('locL', 'prodL', 'opL', 'icoL', 'remL', 'himL', 'himMsgCatL', 'polyL', 'evtL', 'evtGrpL')}
        self.index = {}

    def _add(self, lst, key, make):
        k = (lst, key)
        if k not in self.index:
            self.index[k] = len(self.lists[lst])
            self.lists[lst].append(None)
            self.lists[lst][self.index[k]] = make()
        return self.index[k]

    def ico(self, res, txt=None, fg=None, bg=None):
        def make():
            d = {'res': res}
            if txt:
                d['txt'] = txt
            if fg:
                d['fg'] = hexcolor(fg)
            if bg:
                d['bg'] = hexcolor(bg)
            return d
        return self._add('icoL', (res, txt), make)

    def op(self, opid):
        o = self.tt.operators.get(opid, {'id': opid, 'name': opid})
        return self._add('opL', opid, lambda: dict({'name': o['name'], 'icoX': self.ico('op_' + opid, o['name'])},
                                                     **({'url': o['url']} if o.get('url') else {})))

    def prod(self, line):
        def make():
            c = line.get('color', {})
            return {'pid': line['id'], 'name': line['name'], 'nameS': line.get('number', line['name']),
                    'number': line.get('number', ''), 'icoX': self.ico(self.tt.classes.get(line['cls'], {}).get(
                        'icon', 'prod_gen'), line['name'], c.get('fg'), c.get('bg')),
                    'cls': line['cls'], 'oprX': self.op(line['operator']) if line.get('operator') else None,
                    'prodCtx': {'name': line['name'], 'num': line.get('number', ''), 'line': line.get('number', ''),
                                'lineId': line['id'], 'catOut': line.get('cat', ''), 'catOutS': line.get('cat', ''),
                                'catOutL': line.get('catLong', line.get('cat', '')), 'catIn': line.get('cat', ''),
                                'catCode': str(int(math.log2(line['cls']))), 'admin': line.get('operator', '')}}
        return self._add('prodL', line['id'], make)

    def loc(self, place, details=False):
        st = place.station

        def make():
            d = {'lid': place.lid, 'type': place.typ, 'name': place.name,
                 'crd': {'x': e6(place.lon), 'y': e6(place.lat), 'floor': 0}, 'state': 'F'}
            if st:
                d.update(extId=st.id, icoX=self.ico('haf_prod_stop'), pCls=st.cls,
                         pRefL=[self.prod(l) for l in st.lines], chgTime=fmt_dur(st.chg),
                         rRefL=[self.rem(a) for a in st.attributes],
                         msgL=[self.him_msg(m) for m in self.tt.messages
                               if st.id in m.get('stations', []) and self.tt.him_active(m, today())])
            else:
                d['icoX'] = self.ico('haf_prod_address' if place.typ == 'A' else 'haf_prod_poi')
            return d
        x = self._add('locL', place.lid, make)
        if details and st:  # with the messages of the lines serving it too
            self.lists['locL'][x]['msgL'] = [self.him_msg(m) for m in self.tt.hims_for(station=st, day=today())]
        return x

    def st(self, station):
        return self.loc(Place(station))

    def rem(self, attr):
        return self._add('remL', attr['code'], lambda: {'type': 'A', 'code': attr['code'], 'prio': 200,
                                                        'icoX': self.ico('attr_' + attr['code'].lower()),
                                                        'txtN': attr['text'], 'txtS': attr['text']})

    def him(self, m):
        def make():
            cat = self._add('himMsgCatL', m.get('category', 0), lambda: {'id': m.get('category', 0)})
            b, e = m['begin'].split(), m['end'].split()
            aff = [self.tt.lines[l] for l in m.get('lines', []) if l in self.tt.lines]
            sts = [self.tt.stations[s] for s in m.get('stations', []) if s in self.tt.stations]
            d = {'hid': m['id'], 'act': True, 'head': m['head'], 'lead': m.get('lead', ''), 'text': m['text'],
                 'icoX': self.ico('him_%s' % ('warn' if m.get('prio', 100) < 70 else 'info')), 'prio': m.get('prio', 100),
                 'prod': sum({l['cls'] for l in aff}), 'cat': m.get('category', 0), 'catRefL': [cat],
                 'sDate': b[0], 'sTime': b[1].replace(':', '') + '00', 'eDate': e[0], 'eTime': e[1].replace(':', '') + '00',
                 'lModDate': b[0], 'lModTime': b[1].replace(':', '') + '00', 'comp': m.get('company', ''),
                 'affProdRefL': [self.prod(l) for l in aff],
                 'pubChL': [{'name': 'timetable', 'fDate': b[0], 'fTime': b[1].replace(':', '') + '00',
                             'tDate': e[0], 'tTime': e[1].replace(':', '') + '00'}]}
            if m.get('dailyFrom'):
                d['sDaily'], d['eDaily'] = m['dailyFrom'].replace(':', '') + '00', m['dailyTo'].replace(':', '') + '00'
            if sts:
                d['fLocX'], d['tLocX'] = self.st(sts[0]), self.st(sts[-1])
            return d
        return self._add('himL', m['id'], make)

    def him_msg(self, m, trip=None):
        """An HCIMessage of type HIM pointing into himL, bounded by the stops the message names."""
        d = {'type': 'HIM', 'himX': self.him(m), 'sty': 'I', 'prio': m.get('prio', 100)}
        if trip is not None:
            idx = [i for i, s in enumerate(trip.stops) if s[0].id in m.get('stations', [])]
            if idx and trip.line['id'] not in m.get('lines', []):
                d.update(fIdx=idx[0], tIdx=idx[-1])
            else:
                d.update(fIdx=0, tIdx=len(trip.stops) - 1)
            d.update(fLocX=self.st(trip.stops[d['fIdx']][0]), tLocX=self.st(trip.stops[d['tIdx']][0]))
        return d

    def poly(self, points, stops):
        """points: [(lat, lon)], stops: [(point index, station)]."""
        enc = encode_polyline(points)
        return self._add('polyL', (enc, tuple(s.id for _, s in stops)), lambda: {
            'crdEncYX': enc, 'delta': True, 'dim': 2, 'type': 'WGS84',
            'ppLocRefL': [{'ppIdx': i, 'locX': self.st(s)} for i, s in stops]})

    def json(self):
        return dict(self.lists)


def hexcolor(c):
    c = c.lstrip('#')
    return {'r': int(c[0:2], 16), 'g': int(c[2:4], 16), 'b': int(c[4:6], 16), 'a': 255}


def today():
    return dt.date.today()


# ---------------------------------------------------------------- answers

FILTER_PLACES = ('TRIP_SEARCH_OPTIONS', 'STB_OPTIONS', 'STB_RESULT', 'STB_GROUPS', 'LOCATION_INFO', 'STB_NEARBY_HOME')
CLOCK_SHIFT = [0.0]  # seconds added to the machine's clock (--now)


def clock():
    """The server's time: the machine's, or with --now that time running on from the server's start."""
    return dt.datetime.now() + dt.timedelta(seconds=CLOCK_SHIFT[0])


class Planner:
    def __init__(self, tt):
        self.tt = tt

    # -- shared pieces

    def now(self, req, dkey='date', tkey='time'):
        n = clock()
        day = parse_date(req[dkey]) if req.get(dkey) else n.date()
        t = parse_time(req[tkey]) if req.get(tkey) else n.hour * 60 + n.minute + n.second / 60.0
        return day, t

    def period(self):
        return {'fpB': fmt_date(self.tt.begin), 'fpE': fmt_date(self.tt.end)}

    def sdays(self, trip=None, c=None):
        days = (self.tt.end - self.tt.begin).days + 1  # one bit a day from fpB on, hex coded
        ones = '1' * days + '0' * (-days % 4)
        bits = ''.join('%X' % int(ones[k:k + 4], 2) for k in range(0, len(ones), 4))
        d = {'sDaysR': 'daily', 'sDaysB': bits, 'sDaysI': ''}
        if trip is not None and c is not None:
            d.update(fLocX=c.st(trip.stops[0][0]), tLocX=c.st(trip.stops[-1][0]),
                     fLocIdx=0, tLocIdx=len(trip.stops) - 1)
        return d

    def filter(self, fl):
        """A trip predicate from HCIJourneyFilter entries (PROD bit mask, LINE, JID, ATTRJ, STATIONS)."""
        preds = []
        for f in fl or []:
            typ, mode, val = f.get('type'), f.get('mode', 'INC'), str(f.get('value', ''))
            if typ == 'PROD':
                try:
                    # mode BIT: a string of 0s and 1s, lowest product bit first; else a decimal mask
                    mask = int(val[::-1], 2) if mode == 'BIT' else int(val)
                except ValueError:
                    raise HciError('PARAMETER', 'bad product mask %r' % val)
                p = (lambda m: lambda t: bool(t.line['cls'] & m))(mask)
            elif typ == 'LINE':
                names = {norm(v) for v in val.split(',')}
                p = (lambda ns: lambda t: norm(t.line['name']) in ns or norm(t.line['id']) in ns
                     or norm(t.line.get('number', '')) in ns)(names)
            elif typ == 'JID':
                ids = {self.jid_trip(v)[0].id for v in val.split(',') if v}
                p = (lambda ids: lambda t: t.id in ids)(ids)
            elif typ == 'ATTRJ':
                codes = set(val.split(','))
                p = (lambda cs: lambda t: bool(cs & {a['code'] for a in t.line.get('attributes', [])}))(codes)
            elif typ == 'STATIONS':
                ids = set(val.replace(';', ',').split(','))
                p = (lambda ids: lambda t: any(s[0].id in ids for s in t.stops))(ids)
            elif typ == 'CTX_RECON':
                legs = self.recon_legs(val)[1]
                ids = {l['trip'].id for l in legs if l['kind'] == 'JNY'}
                p = (lambda ids: lambda t: t.id in ids)(ids)
            else:
                continue
            preds.append((lambda p, neg: (lambda t: not p(t)) if neg else p)(p, mode == 'EXC'))
        if not preds:
            return None, None
        key = json.dumps(fl, sort_keys=True)
        return (lambda t: all(p(t) for p in preds)), key

    def jid(self, trip, day):
        return '1|%s|%s' % (trip.id, fmt_date(day))

    def jid_trip(self, jid):
        m = re.fullmatch(r'1\|([^|]+)\|(\d{8})', str(jid or ''))
        if not m or m.group(1) not in self.tt.trips:
            raise HciError('PARAMETER', 'unknown journey %r' % jid)
        return self.tt.trips[m.group(1)], parse_date(m.group(2))

    def stop(self, c, trip, i, base, arr=True, dep=True):
        """An HCIJourneyStop of trip at index i, times relative to `base` minutes."""
        st, a, d, plat = trip.stops[i]
        s = {'locX': c.st(st), 'idx': i}
        if arr and i > 0:
            s['aTimeS'] = fmt_time(a - base)
            if trip.rt(i, 1) is not None:
                s['aTimeR'] = fmt_time(trip.rt(i, 1) - base)
            if plat:
                s['aPltfS'] = {'type': 'PL', 'txt': plat}
        if dep and i < len(trip.stops) - 1:
            s['dTimeS'] = fmt_time(d - base)
            if trip.rt(i, 2) is not None:
                s['dTimeR'] = fmt_time(trip.rt(i, 2) - base)
            if plat:
                s['dPltfS'] = {'type': 'PL', 'txt': plat}
            s['dProdX'] = c.prod(trip.line)
        return s

    def polyline(self, c, trip, i, j):
        pts = [(s[0].lat, s[0].lon) for s in trip.stops[i:j + 1]]
        return {'polyXL': [c.poly(pts, [(k, s[0]) for k, s in enumerate(trip.stops[i:j + 1])])]}

    def journey(self, c, trip, day, i=0, j=None, shift=0, passlist=True, poly=True):
        """An HCIJourney for trip on service day `day`, stops i..j; stop times are given less `shift`
        minutes (0: relative to the journey's day; in a connection: relative to the connection's date)."""
        j = len(trip.stops) - 1 if j is None else j
        minute = trip.stops[i][2]
        jn = {'jid': self.jid(trip, day), 'date': fmt_date(day), 'prodX': c.prod(trip.line), 'dirTxt': trip.dir_txt,
              'status': 'P', 'isRchbl': True, 'subscr': 'F', 'durS': fmt_dur(trip.stops[j][1] - trip.stops[i][2]),
              'sDaysL': [self.sdays(trip, c)],
              'remL': [{'remX': c.rem(a), 'fIdx': i, 'tIdx': j, 'fLocX': c.st(trip.stops[i][0]),
                        'tLocX': c.st(trip.stops[j][0])} for a in trip.line.get('attributes', [])],
              'msgL': [c.him_msg(m, trip) for m in self.tt.hims_for(trip=trip, day=day, minute=minute)]}
        jn['himL'] = [{'himX': m['himX'], 'fLocX': m['fLocX'], 'tLocX': m['tLocX'], 'fIdx': m['fIdx'],
                       'tIdx': m['tIdx']} for m in jn['msgL']]
        if passlist:
            jn['stopL'] = [self.stop(c, trip, k, shift, arr=k > i, dep=k < j) for k in range(i, j + 1)]
        if poly:
            jn['polyG'] = self.polyline(c, trip, i, j)
        return jn

    # -- connections

    def connection(self, c, legs, date, n, passlist=True, poly=True):
        dep, arr = legs[0]['dep'], legs[-1]['arr']
        doff = int(dep // 1440)
        cdate = date + dt.timedelta(days=doff)
        base = doff * 1440
        secs = []
        for l in legs:
            if l['kind'] == 'JNY':
                t, off = l['trip'], l['off']
                sb = base - off * 1440  # minutes of the connection's day counted on the trip's day
                sec = {'type': 'JNY', 'icoX': c.lists['prodL'][c.prod(t.line)]['icoX'],
                       'dep': self.stop(c, t, l['i'], sb, arr=False), 'arr': self.stop(c, t, l['j'], sb, dep=False),
                       'jny': self.journey(c, t, date + dt.timedelta(days=off), l['i'], l['j'], sb, passlist, poly)}
                sec['jny']['ctxRecon'] = 'RC1.' + pack({'d': fmt_date(date), 'l': [self.leg_ctx(l)]})
            else:
                sec = {'type': 'WALK', 'dep': {'locX': c.loc(l['a']), 'dTimeS': fmt_time(l['dep'] - base)},
                       'arr': {'locX': c.loc(l['b']), 'aTimeS': fmt_time(l['arr'] - base)},
                       'gis': {'dist': l['dist'], 'durS': fmt_dur(l['arr'] - l['dep']),
                               'getDescr': False, 'getPoly': False, 'dirGeo': bearing(l['a'].lat, l['a'].lon, l['b'].lat, l['b'].lon),
                               'ctx': 'GIS.' + pack({'a': l['a'].lid, 'b': l['b'].lid, 'm': l['dist']}),
                               'polyG': {'polyXL': [c.poly([(l['a'].lat, l['a'].lon), (l['b'].lat, l['b'].lon)], [])]}}}
            secs.append(sec)
        first = secs[0]['dep']
        last = secs[-1]['arr']
        ctx = 'RC1.' + pack({'d': fmt_date(date), 'l': [self.leg_ctx(l) for l in legs]})
        return {'cid': 'C-%d' % n, 'date': fmt_date(cdate), 'dur': fmt_dur(arr - dep), 'durS': fmt_dur(arr - dep),
                'chg': max(0, sum(l['kind'] == 'JNY' for l in legs) - 1), 'sDays': self.sdays(),
                'dep': first, 'arr': last, 'secL': secs, 'ctxRecon': ctx, 'recState': 'U', 'conSubscr': 'U',
                'cksum': hashlib.sha1(pack([self.leg_ctx(l) for l in legs]).encode()).hexdigest()}

    @staticmethod
    def leg_ctx(l):
        if l['kind'] == 'JNY':
            return ['J', l['trip'].id, l['off'], l['i'], l['j']]
        return ['W', l['a'].lid, l['b'].lid, l['dep'], l['arr'], l['dist']]

    def recon_legs(self, ctx):
        if not str(ctx).startswith('RC1.'):
            raise HciError('PARAMETER', 'unknown reconstruction context')
        d = unpack(ctx, 'reconstruction')
        legs = []
        for x in d.get('l', []):
            if x[0] == 'J':
                if x[1] not in self.tt.trips:
                    raise HciError('PARAMETER', 'journey of the context no longer in the timetable')
                legs.append(leg_jny(self.tt.trips[x[1]], x[2], x[3], x[4]))
            else:
                legs.append(leg_walk(self.tt.place({'lid': x[1]}), self.tt.place({'lid': x[2]}), x[3], x[4], x[5]))
        if not legs:
            raise HciError('PARAMETER', 'empty reconstruction context')
        return parse_date(d['d']), legs

    def query(self, req, ctx=None):
        """The search of a TripSearch-like request (or of a scroll context)."""
        if ctx:
            q = unpack(ctx, 'scroll')
            src = q['req']
        else:
            src = {'depLocL': req.get('depLocL'), 'arrLocL': req.get('arrLocL'), 'viaLocL': req.get('viaLocL') or [],
                   'jnyFltrL': req.get('jnyFltrL') or [], 'maxChg': req.get('maxChg'), 'outDate': req.get('outDate')}
        if not src.get('depLocL') or not src.get('arrLocL'):
            raise HciError('PARAMETER', 'depLocL and arrLocL are needed')
        flt, key = self.filter(src['jnyFltrL'])
        date, _ = self.now({'date': src.get('outDate')})
        q = {'src': src, 'date': date, 'flt': flt, 'key': key,
             'dep': self.tt.place(src['depLocL'][0]), 'arr': self.tt.place(src['arrLocL'][0]),
             'via': [(self.tt.place(v.get('loc')), int(v.get('min') or 0)) for v in src['viaLocL']],
             'maxChg': None if src.get('maxChg') in (None, -1) else int(src['maxChg'])}
        if q['dep'].lid == q['arr'].lid:
            raise HciError('H9380', 'departure and arrival are the same')
        return q

    def scroll(self, q, legs_list):
        ctx = lambda d, t: 'SC1.' + pack({'req': q['src'], 'dir': d, 't': t})
        if not legs_list:
            return {}
        return {'outCtxScrF': ctx('F', legs_list[-1][0]['dep'] + 1), 'outCtxScrB': ctx('B', legs_list[0][-1]['arr'] - 1)}

    def trip_result(self, req, c, legs_list, q):
        passlist = req.get('getPasslist', True) is not False
        poly = bool(req.get('getPolyline', False))
        cons = [self.connection(c, legs, q['date'], n, passlist, poly) for n, legs in enumerate(legs_list)]
        for con, legs in zip(cons, legs_list):
            self.price(con, legs)
        groups = con_groups(self.tt, c, cons)
        res = dict(self.period(), outConL=cons, outGlobMsgL=[], planrtTS=str(int(clock().timestamp())),
                   outConGrpSettings=groups, **self.scroll(q, legs_list))
        res['common'] = c.json()
        return res

    # -- methods

    def ServerInfo(self, req, c):
        n = clock()
        res = dict(self.period(), sD=fmt_date(n.date()), sT=n.strftime('%H%M%S'),
                   planrtTS=str(int(n.timestamp())), hciVersion=req.get('_ver', '1.66'), serverVersion='stub-hci 1',
                   serverInfo={'name': self.tt.data.get('properties', {}).get('SERVER_NAME', 'stub')},
                   propL=[{'k': k, 'v': v} for k, v in self.tt.data.get('properties', {}).items()
                          if not req.get('getProperties') or k in req['getProperties']],
                   regL=[], conGrpSettings=con_groups(self.tt, c),
                   opL=[c.lists['opL'][c.op(o)] for o in self.tt.operators])
        # the product filters of the app's places (ProductFilterRepository.Source), one option per product
        # class of the timetable, all set
        filters = [{'fid': fid, 'optL': [{'val': str(cls), 'set': True, 'gui': {'txt': k['name'], 'icoX': c.ico(k.get('icon', 'prod_gen'))}}
                                         for cls, k in sorted(self.tt.classes.items())]}
                   for fid in FILTER_PLACES] if req.get('getClientFilter') else []
        res['common'] = c.json()
        if filters:
            res['common']['cFltrL'], res['cFltrRefL'] = filters, list(range(len(filters)))
        if req.get('getNetworkMaps'):
            # the network maps of the timetable: groups referring to common.netMapL by index
            res['common']['netMapL'], res['netMapGrpL'] = [], []
            for g in self.tt.data.get('networkMaps', []):
                refs = []
                for m in g['maps']:
                    refs.append(len(res['common']['netMapL']))
                    res['common']['netMapL'].append(dict(
                        {k: m[k] for k in ('id', 'name', 'hash', 'creator', 'validFrom', 'zipSize', 'tags') if k in m},
                        **{k: {'content': {'content': m[k], 'type': 'URL_EXT'}}
                           for k in ('uri', 'zipUri', 'thumbnailUri', 'pdfUri') if k in m}))
                res['netMapGrpL'].append({'name': g['name'], 'desc': g.get('desc'), 'networkMapRefL': refs})
        if req.get('getEventGroups'):
            # the event groups of the timetable (the events list's category filter)
            res['eventGroupL'] = [{'id': g['id'], 'name': g['name']} for g in self.tt.event_groups]
        return res

    def LocMatch(self, req, c):
        inp = req.get('input') or {}
        loc = inp.get('loc') or {}
        name = loc.get('name')
        if not name:
            raise HciError('PARAMETER', 'input.loc.name is needed')
        typ = loc.get('type', 'ALL')
        if '=' in str(loc.get('lid') or ''):
            # A location id (a link's station id) stands for that location.
            locs = [c.loc(self.tt.place({'lid': loc['lid']}))]
        else:
            kinds = 'SAP' if typ in ('ALL', None) else typ
            locs = [c.loc(p) for p in self.tt.match_places(name, kinds, int(inp.get('maxLoc') or 10))]
        res = {'match': {'field': inp.get('field', 'S'), 'state': 'L', 'locL': [c.lists['locL'][x] for x in locs]}}
        res['common'] = c.json()
        return res

    @staticmethod
    def area(req):
        """The HCIGeoRing (cCrd, maxDist, minDist) or HCIGeoRect (llCrd, urCrd) of a request:
        (centre latitude, centre longitude, test of a latitude/longitude)."""
        if req.get('ring'):
            cc, ring = req['ring'].get('cCrd') or {}, req['ring']
            lat, lon = int(cc['y']) / 1e6, int(cc['x']) / 1e6
            maxd, mind = ring.get('maxDist', -1), ring.get('minDist') or 0
            return lat, lon, lambda a, b: (maxd is None or maxd < 0 or dist_m(lat, lon, a, b) <= maxd) and \
                dist_m(lat, lon, a, b) >= mind
        if req.get('rect'):
            ll, ur = req['rect']['llCrd'], req['rect']['urCrd']
            return (ll['y'] + ur['y']) / 2e6, (ll['x'] + ur['x']) / 2e6, \
                lambda a, b: ll['y'] <= e6(a) <= ur['y'] and ll['x'] <= e6(b) <= ur['x']
        raise HciError('PARAMETER', 'ring or rect is needed')

    def LocGeoPos(self, req, c):
        lat, lon, inside = self.area(req)
        if req.get('getStops') is False:
            found = []
        else:
            found = sorted((s for s in self.tt.stations.values() if inside(s.lat, s.lon)),
                           key=lambda s: dist_m(lat, lon, s.lat, s.lon))[:int(req.get('maxLoc') or 50)]
        found = [Place(s) for s in found]
        if req.get('getPOIs'):
            found += [p for p in self.tt.pois if inside(p.lat, p.lon)]
            found = sorted(found, key=lambda p: dist_m(lat, lon, p.lat, p.lon))[:int(req.get('maxLoc') or 50)]
        locs = []
        for p in found:
            x = c.loc(p)
            c.lists['locL'][x]['dist'] = int(dist_m(lat, lon, p.lat, p.lon))
            locs.append(c.lists['locL'][x])
        return {'locL': locs, 'common': c.json()}

    # -- events (EventSearch: the events of some days; EventLocGeoPos: the same within an area)

    def events_on(self, req, c, inside=None):
        """evtLocL for the events that run on any of `period` days from `date`, in group `grpId` when given."""
        first = parse_date(req['date']) if req.get('date') else today()
        days = int(req.get('period') or 1)
        if days < 1:
            days = 1
        last = first + dt.timedelta(days=days - 1)
        out = []
        for e in self.tt.events:
            b, en = e['begin'].split(), e['end'].split()
            if parse_date(b[0]) > last or parse_date(en[0]) < first:
                continue
            if req.get('grpId') and e.get('group') != req['grpId']:
                continue
            st = self.tt.stations[str(e['station'])]
            if inside is not None and not inside(st.lat, st.lon):
                continue
            grp = [g for g in self.tt.event_groups if g['id'] == e.get('group')]
            evt = {'id': e['id'], 'name': e['name'], 'url': e.get('url', ''), 'grpId': e.get('group', '')}
            if grp:
                evt['grpX'] = c._add('evtGrpL', grp[0]['id'], lambda g=grp[0]: {'id': g['id'], 'name': g['name']})
            ex = c._add('evtL', e['id'], lambda evt=evt: evt)
            out.append({'evtX': ex, 'locX': c.st(st), 'sDate': b[0], 'sTime': b[1].replace(':', '') + '00',
                        'eDate': en[0], 'eTime': en[1].replace(':', '') + '00'})
        out.sort(key=lambda x: (x['sDate'], x['sTime']))
        return out[:int(req.get('maxNum') or 100)]

    def EventSearch(self, req, c):
        return {'evtLocL': self.events_on(req, c), 'common': c.json()}

    def TariffSearch(self, req, c):
        """The fares from dep to arr (or for the trfCtx of an earlier answer): every fare of the data's fare
        sets, priced by the zones travelled (see "fares" in the data file)."""
        if not self.tt.data.get('fares'):
            raise HciError('METHOD_NA', 'the data file has no fares')
        if req.get('trfCtx'):
            ctx = unpack(req['trfCtx'], 'tariff')
            dep, arr = self.tt.stations[ctx['dep']], self.tt.stations[ctx['arr']]
        else:
            if not req.get('dep') or not req.get('arr'):
                raise HciError('PARAMETER', 'dep and arr (or trfCtx) are needed')
            dep, arr = self.tt.place(req['dep']), self.tt.place(req['arr'])
        return {'trfRes': self.tariff(dep, arr), 'common': c.json()}

    def price(self, con, legs):
        """The connection with the fares from its start to its target (trfRes), where the data file has fares."""
        if self.tt.data.get('fares'):
            con['trfRes'] = self.tariff(legs[0].get('frm') or legs[0]['a'], legs[-1].get('to') or legs[-1]['b'])
        return con

    def tariff(self, dep, arr):
        """The trfRes of a trip from dep to arr (stations or places; a place takes its nearest station's zone)."""
        fares = self.tt.data['fares']
        dep, arr = [p if isinstance(p, Station) else p.station or
                    min(self.tt.stations.values(), key=lambda s: dist_m(p.lat, p.lon, s.lat, s.lon)) for p in (dep, arr)]
        zones = abs(int(fares['zones'][dep.id]) - int(fares['zones'][arr.id])) + 1
        price = lambda f: {'amount': f['prices'][min(zones, len(f['prices'])) - 1], 'currency': fares['currency']}
        sets = [{'name': fs['name'], 'desc': fs.get('desc'),
                 'fareL': [{'name': f['name'], 'desc': '%d zone%s, %s to %s' % (zones, '' if zones == 1 else 's', dep.name, arr.name),
                            'price': price(f), 'ticketL': [],
                            'filterProps': {'typePersL': [f['traveller']], 'usageL': [f['usage']], 'classL': [f['class']],
                                            'cardL': []}}
                           for f in fs['fares']]}
                for fs in fares['sets']]
        cheapest = min((f['price']['amount'] for fs in sets for f in fs['fareL']), default=None)
        res = {'statusCode': 'OK', 'fareSetL': sets, 'trfCtxRecon': 'TC1.' + pack({'dep': dep.id, 'arr': arr.id})}
        if cheapest is not None:
            res['totalPrice'] = {'amount': cheapest, 'currency': fares['currency']}
        if fares.get('infoBoxCaption'):
            # one info box a fare set: its name and text, the price of its cheapest fare, the set as its fares
            res['tariffInfoBoxGroupL'] = [{'caption': fares['infoBoxCaption'], 'tariffInfoBoxL': [
                {'title': fs['name'], 'description': fs.get('desc'), 'fareSetRefL': [i],
                 'price': {'amount': min(f['price']['amount'] for f in fs['fareL']), 'currency': fares['currency']}}
                for i, fs in enumerate(sets) if fs['fareL']]}]
        return res

    def EventLocGeoPos(self, req, c):
        lat, lon, inside = self.area(req)
        return {'evtLocL': self.events_on(req, c, inside), 'common': c.json()}

    def LocDetails(self, req, c):
        if not req.get('locL'):
            raise HciError('PARAMETER', 'locL is needed')
        locs = [c.lists['locL'][c.loc(self.tt.place(l), details=req.get('getHIM', True) is not False)]
                for l in req['locL']]
        return {'locL': locs, 'common': c.json()}

    def OneFieldSearch(self, req, c):
        text = str(req.get('input') or '').strip()
        if not text:
            raise HciError('PARAMETER', 'input is needed')
        mode = 'DEP'
        day, t = self.now({})
        m = re.search(r'\s+(?:at|um)\s+(\d{1,2})[:.](\d\d)\s*$', text, re.I)
        if m:
            t, text = int(m.group(1)) * 60 + int(m.group(2)), text[:m.start()]
        m = re.match(r'\s*(?:arrive|ankunft|an)\s+', text, re.I)
        if m:
            mode, text = 'ARR', text[m.end():]
        text = re.sub(r'^\s*(?:from|von)\s+', '', text, flags=re.I)
        parts = re.split(r'\s+(?:to|nach|->)\s+|^\s*(?:to|nach)\s+', text, flags=re.I)
        reqs = []
        best = lambda s: (self.tt.match(s, 1) or [None])[0]
        if len(parts) == 2:
            a = best(parts[0]) if parts[0].strip() else None
            b = best(parts[1])
            pos = req.get('pos')
            if a is None and not parts[0].strip() and pos:
                ax = c.loc(self.tt.place({'type': 'A', 'crd': pos, 'name': 'Current position'}))
            else:
                ax = c.st(a) if a else None
            if ax is not None and b is not None:
                reqs.append({'type': 'CON', 'depLocRefL': [ax], 'arrLocRefL': [c.st(b)], 'viaLocRefL': []})
        else:
            for s in self.tt.match(text, int(req.get('maxLoc') or 2)):
                reqs.append({'type': 'STB_DEP', 'depLocRefL': [c.st(s)], 'arrLocRefL': [], 'viaLocRefL': []})
        return {'reqL': reqs, 'outMode': mode, 'outDate': fmt_date(day), 'outTime': fmt_time(t),
                'posReq': False, 'common': c.json()}

    def TripSearch(self, req, c):
        ctx = req.get('ctxScr')
        q = self.query(req, ctx)
        if ctx:
            sc = unpack(ctx, 'scroll')
            q['t0'] = sc['t']
            fwd = sc['dir'] == 'F'
            legs_list = self.tt.page(q, sc['t'], int(req.get('numF' if fwd else 'numB') or 3), fwd)
        else:
            _, t = self.now({'time': req.get('outTime')})
            q['t0'] = t
            if req.get('outFrwd', True) is False:
                legs_list = self.tt.page(q, t, int(req.get('numB') or req.get('numF') or 4), False)
            else:
                legs_list = self.tt.page(q, t, int(req.get('numF') or 4), True)
                if req.get('numB') and legs_list:
                    legs_list = self.tt.page(q, legs_list[0][-1]['arr'] - 1, int(req['numB']), False) + legs_list
        if not legs_list:
            raise HciError('H890', 'no connection found')
        return self.trip_result(req, c, legs_list, q)

    def PartialSearch(self, req, c):
        """A trip search for part of a connection; with the connection's context (outReconL[0].ctx or
        ctxRecon) each found part is spliced into that connection where the times fit."""
        res = self.TripSearch(req, Common(self.tt))
        rctx = req.get('ctxRecon') or ((req.get('outReconL') or [{}])[0] or {}).get('ctx')
        q = self.query(req, req.get('ctxScr'))
        parts = [self.recon_legs(x['ctxRecon'])[1] for x in res['outConL']]
        if rctx and self.recon_legs(rctx)[0] == q['date']:
            base = self.recon_legs(rctx)[1]
            spliced = []
            for p in parts:
                pre = [l for l in base if self._ends_at(l, q['dep']) and l['arr'] + q['dep'].station.chg <= p[0]['dep']]
                head = base[:base.index(pre[-1]) + 1] if pre else []
                post = [l for l in base if self._starts_at(l, q['arr']) and l['dep'] >= p[-1]['arr'] + q['arr'].station.chg]
                tail = base[base.index(post[0]):] if post else []
                ok = (head or self._starts_at(base[0], q['dep'])) and (tail or self._ends_at(base[-1], q['arr']))
                spliced.append(head + p + tail if ok else p)
            parts = spliced
        out = self.trip_result(req, c, parts, q)
        out.update({k: res[k] for k in ('outCtxScrF', 'outCtxScrB') if k in res})
        return out

    @staticmethod
    def _ends_at(l, place):
        end = l['to'] if l['kind'] == 'JNY' else l['b'].station
        return place.station is not None and end == place.station

    @staticmethod
    def _starts_at(l, place):
        st = l['frm'] if l['kind'] == 'JNY' else l['a'].station
        return place.station is not None and st == place.station

    def Reconstruction(self, req, c):
        recs = req.get('outReconL') or []
        if not recs or not recs[0].get('ctx'):
            raise HciError('PARAMETER', 'outReconL with ctx is needed' if not req.get('storageId')
                           else 'storageId is not kept by this server')
        cons = []
        for n, r in enumerate(recs):
            date, legs = self.recon_legs(r['ctx'])
            if r.get('date'):
                new = parse_date(r['date'])
                shift = (new - date).days
                date = new if shift else date
            if not self.tt.runs(date):
                raise HciError('H890', 'the connection does not run on %s' % fmt_date(date))
            cons.append(self.price(self.connection(c, legs, date, n, req.get('getPasslist', True) is not False,
                                                   bool(req.get('getPolyline'))), legs))
        return dict(self.period(), outConL=cons, outGlobMsgL=[], common=c.json())

    def SearchOnTrip(self, req, c):
        """Onward connections for a traveller on a journey (sotMode JI: jid) or on a connection (RC:
        reconL[0].ctx), from the stop given in locData or else the next stop at locData's time."""
        mode = req.get('sotMode', 'JI')
        ld = req.get('locData') or {}
        ref_day, t = self.now({'date': ld.get('date'), 'time': ld.get('time')})
        here = self.tt.place(ld['loc']).station if ld.get('loc') else None
        if mode == 'RC':
            date, legs = self.recon_legs(((req.get('reconL') or [{}])[0] or {}).get('ctx'))
            jl = [l for l in legs if l['kind'] == 'JNY']
            if not jl:
                raise HciError('PARAMETER', 'the connection has no journey')
            tm = (ref_day - date).days * 1440 + t
            leg = next((l for l in jl if here and any(s[0] == here for s in l['trip'].stops[l['i']:l['j'] + 1])),
                       next((l for l in jl if l['arr'] > tm), jl[-1]))
            trip, lo, hi = leg['trip'], leg['i'], leg['j']
            day = date + dt.timedelta(days=leg['off'])
        else:
            trip, day = self.jid_trip(req.get('jid'))
            lo, hi = 0, len(trip.stops) - 1
        mins = t + (ref_day - day).days * 1440
        idx = next((k for k in range(lo, hi + 1) if trip.stops[k][0] == here), None) if here else None
        if idx is None:
            idx = next((k for k in range(lo, hi) if trip.stops[k][2] >= mins), None)
        if idx is None or idx >= len(trip.stops) - 1:
            raise HciError('PARAMETER', 'the journey has no stop left to travel from')
        if not req.get('arrLocL'):
            raise HciError('PARAMETER', 'arrLocL is needed')
        dest = self.tt.place(req['arrLocL'][0])
        flt, key = self.filter(req.get('jnyFltrL'))
        here_t = trip.stops[idx][1] if idx else trip.stops[idx][2]
        src = {trip.stops[idx][0]: (here_t, here_t + trip.stops[idx][0].chg, [])}  # getting off where it is now
        for k in range(idx + 1, len(trip.stops)):
            st, a = trip.stops[k][0], trip.stops[k][1]
            if st not in src:
                src[st] = (a, a + st.chg, [leg_jny(trip, 0, idx, k)])
        egr = self.tt.access(dest)
        r = self.tt.earliest(day, flt, key, src, {s: w for s, (w, m) in egr.items()})
        if r is None:
            raise HciError('H890', 'no connection found')
        _, legs, last = r
        if not dest.station or last != dest.station:
            end = legs[-1]['arr'] if legs else here_t
            legs.append(leg_walk(Place(last), dest, end, end + egr[last][0], egr[last][1]))
        if not legs:
            raise HciError('H890', 'the journey is at the destination already')
        con = self.connection(c, legs, day, 0, req.get('getPasslist', True) is not False, bool(req.get('getPolyline')))
        sot = {'calcDate': fmt_date(day), 'calcTime': fmt_time(trip.stops[idx][2]), 'jid': self.jid(trip, day),
               'locMode': 'IN_TRAIN', 'reqMode': 'FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE' if mode != 'RC'
               else 'FROM_SOTCONTEXT', 'pLocX': c.st(trip.stops[idx][0]), 'cnLocX': c.st(trip.stops[idx + 1][0]),
               'sectX': 0, 'tName': trip.line['name']}
        return dict(self.period(), outConL=[con], outGlobMsgL=[], sotCtxt=sot, common=c.json())

    def StationBoard(self, req, c):
        if not req.get('stbLoc') and not req.get('qrCode'):
            raise HciError('PARAMETER', 'stbLoc is needed')
        at = self.tt.place(req['stbLoc']) if req.get('stbLoc') else Place(self.tt.board_code(req['qrCode']))
        # a coordinate location (a position, an address) has the board of the closest station on foot
        near = self.tt.access(at)
        st = min(near, key=lambda x: near[x][1], default=None)
        if st is None:
            raise HciError('LOCATION', 'a station board needs a station')
        arr = str(req.get('type', 'DEP')).startswith('ARR')
        day, t = self.now(req)
        dur = int(req.get('dur') or (-1 if req.get('maxJny') else 60))
        maxj = int(req.get('maxJny') or 1000)
        flt, _ = self.filter(req.get('jnyFltrL'))
        dirst = self.tt.place(req['dirLoc']).station if req.get('dirLoc') else None
        events = []
        for off in (-1, 0, 1):
            d = day + dt.timedelta(days=off)
            if not self.tt.runs(d):
                continue
            for trip in self.tt.trips.values():
                if flt and not flt(trip):
                    continue
                for i, s in enumerate(trip.stops):
                    if s[0] != st or (arr and i == 0) or (not arr and i == len(trip.stops) - 1):
                        continue
                    if dirst is not None and not any(
                            x[0] == dirst for x in (trip.stops[:i] if arr else trip.stops[i + 1:])):
                        continue
                    tm = s[1 if arr else 2] + off * 1440
                    if tm >= t and (dur < 0 or tm < t + dur):
                        events.append((tm, trip.id, trip, i, d))
        events.sort(key=lambda e: e[:2])
        jnys = []
        for tm, _, trip, i, d in events[:maxj]:
            jn = self.journey(c, trip, d, passlist='pslMode' in req or 'pslMaxStops' in req,
                              poly=bool(req.get('getPolyline')))
            stb = self.stop(c, trip, i, 0, arr=arr, dep=not arr)
            if arr:
                stb['aProdX'] = c.prod(trip.line)
                jn['dirTxt'] = trip.stops[0][0].name
            jn['stbStop'] = stb
            jnys.append(jn)
        n = clock()
        return dict(self.period(), type='ARR' if arr else 'DEP', jnyL=jnys, locRefL=[c.st(st)], sD=fmt_date(n.date()),
                    sT=n.strftime('%H%M%S'), planrtTS=str(int(n.timestamp())),
                    globMsgL=[c.him_msg(m) for m in self.tt.hims_for(station=st, day=day, minute=t)], common=c.json())

    def JourneyDetails(self, req, c):
        trip, day = self.jid_trip(req.get('jid'))
        if req.get('date'):
            day = parse_date(req['date'])
        if not self.tt.runs(day):
            raise HciError('PARAMETER', 'the journey does not run on %s' % fmt_date(day))
        jn = self.journey(c, trip, day, passlist=req.get('getPasslist', True) is not False,
                          poly=req.get('getPolyline', True) is not False)
        n = clock()
        p = self.position(trip, (n.date() - day).days * 1440 + n.hour * 60 + n.minute + n.second / 60.0)
        if p:  # under way now: the last stop passed and the progress
            jn.update(proc=p[3], lPassSt=self.stop(c, trip, p[4], 0))
        return dict(self.period(), journey=jn, common=c.json())

    def JourneyMatch(self, req, c):
        inp = norm(str(req.get('input') or '')).replace(' ', '')
        if not inp and not req.get('tripId'):
            raise HciError('PARAMETER', 'input is needed')
        day, t = self.now(req)
        flt, _ = self.filter(req.get('jnyFltrL'))
        lines = [l for l in self.tt.lines.values()
                 if inp in (norm(l['name']).replace(' ', ''), norm(l['id']), norm(l.get('number', '')))
                 or (len(inp) > 1 and norm(l['name']).replace(' ', '').startswith(inp))]
        trips = [tr for l in lines for tr in self.tt.by_line.get(l['id'], []) if not flt or flt(tr)]
        if req.get('extId'):
            trips = [tr for tr in trips if any(s[0].id == str(req['extId']) for s in tr.stops)]
        if req.get('tripId'):
            trips = [self.tt.trips[req['tripId']]] if req['tripId'] in self.tt.trips else []
        if not self.tt.runs(day):
            trips = []
        if req.get('time') and not req.get('omitTime'):
            trips.sort(key=lambda tr: (abs(tr.stops[0][2] - t), tr.id))
        else:
            trips.sort(key=lambda tr: (tr.stops[0][2], tr.id))
        jnys = []
        for tr in trips[:int(req.get('maxJourneys') or 20)]:
            jn = self.journey(c, tr, day, passlist=False, poly=False)
            jn['stopL'] = [self.stop(c, tr, 0, 0, arr=False), self.stop(c, tr, len(tr.stops) - 1, 0, dep=False)]
            jnys.append(jn)
        return dict(self.period(), jnyL=jnys, common=c.json())

    def position(self, trip, m):
        """(lat, lon, heading, progress %, index of the last stop passed) at minute m of its day, or None."""
        s = trip.stops
        if not s[0][2] <= m <= s[-1][1]:
            return None
        for k in range(len(s) - 1):
            if m <= s[k][2]:
                return s[k][0].lat, s[k][0].lon, bearing(s[k][0].lat, s[k][0].lon, s[k + 1][0].lat, s[k + 1][0].lon), \
                    int(100 * (m - s[0][2]) / (s[-1][1] - s[0][2])), k
            if m <= s[k + 1][1]:
                f = (m - s[k][2]) / max(1e-9, s[k + 1][1] - s[k][2])
                a, b = s[k][0], s[k + 1][0]
                return a.lat + f * (b.lat - a.lat), a.lon + f * (b.lon - a.lon), \
                    bearing(a.lat, a.lon, b.lat, b.lon), int(100 * (m - s[0][2]) / (s[-1][1] - s[0][2])), k
        last = s[-1][0]
        return last.lat, last.lon, 0, 100, len(s) - 1

    def JourneyGeoPos(self, req, c):
        day, t = self.now(req)
        clat, clon, inside = self.area(req)
        flt, _ = self.filter(req.get('jnyFltrL'))
        found = []
        for off in (-1, 0):
            d = day + dt.timedelta(days=off)
            if not self.tt.runs(d):
                continue
            for trip in self.tt.trips.values():
                if flt and not flt(trip):
                    continue
                p = self.position(trip, t - off * 1440)
                if p and inside(p[0], p[1]):
                    found.append((dist_m(clat, clon, p[0], p[1]), trip.id, trip, d, off, p))
        found.sort(key=lambda f: f[:2])
        jnys = []
        step, size = int(req.get('perStep') or 0), int(req.get('perSize') or 0)
        for _, _, trip, d, off, (lat, lon, head, proc, k) in found[:int(req.get('maxJny') or 50)]:
            m = t - off * 1440
            jn = self.journey(c, trip, d, passlist=False, poly=False)
            n = len(trip.stops) - 1
            jn.update(pos={'x': e6(lon), 'y': e6(lat)}, dirGeo=head, proc=proc,
                      stopL=[self.stop(c, trip, 0, 0, arr=False), self.stop(c, trip, k, 0),
                             self.stop(c, trip, min(k + 1, n), 0), self.stop(c, trip, n, 0, dep=False)])
            if step > 0 and size > 0:
                ms = list(range(0, size + 1, step))
                pts = [self.position(trip, m + x / 60000.0) or (lat, lon, head, 100, n) for x in ms]
                jn['ani'] = {'mSec': ms, 'proc': [p[3] for p in pts], 'dirGeo': [p[2] for p in pts],
                             'polyG': {'polyXL': [c.poly([(p[0], p[1]) for p in pts], [])]}}
            jnys.append(jn)
        return dict(self.period(), jnyL=jnys, common=c.json())

    def HimSearch(self, req, c):
        n = clock()
        db = parse_date(req['dateB']) if req.get('dateB') else (n.date() if req.get('onlyToday') else None)
        de = parse_date(req['dateE']) if req.get('dateE') else db if req.get('onlyToday') else None
        out = []
        for m in self.tt.messages:
            b = dt.datetime.strptime(m['begin'], '%Y%m%d %H:%M').date()
            e = dt.datetime.strptime(m['end'], '%Y%m%d %H:%M').date()
            if (db and e < db) or (de and b > de):
                continue
            if req.get('minPrio') is not None and m.get('prio', 100) < req['minPrio']:
                continue
            if req.get('maxPrio') is not None and m.get('prio', 100) > req['maxPrio']:
                continue
            ok = True
            for f in req.get('himFltrL') or []:
                typ, val, neg = f.get('type'), str(f.get('value', '')), f.get('mode') == 'EXC'
                vals = set(val.split(','))
                if typ == 'HIMID':
                    hit = m['id'] in vals
                elif typ == 'PROD':
                    hit = any(self.tt.lines[l]['cls'] & (int(val[::-1] or '0', 2) if f.get('mode') == 'BIT' else int(val or 0)) for l in m.get('lines', []) if l in self.tt.lines)
                elif typ == 'LINE':
                    hit = any(norm(v) in (norm(l), norm(self.tt.lines.get(l, {}).get('name', '')))
                              for v in vals for l in m.get('lines', []))
                elif typ in ('LOC', 'STATIONS', 'EXTID'):
                    hit = bool(vals & set(m.get('stations', [])))
                elif typ == 'CAT':
                    hit = str(m.get('category')) in vals
                else:
                    continue
                ok = ok and (hit != neg)
            if ok:
                out.append(m)
        out.sort(key=lambda m: (m.get('prio', 100), m['id']))
        msgs = [c.lists['himL'][c.him(m)] for m in out[:int(req.get('maxNum') or 100)]]
        return {'msgL': msgs, 'common': c.json()}


    def ShareTrip(self, req, c):
        """A plain-text description of the connection of ctxRecon, one text per requested mode."""
        date, legs = self.recon_legs(req.get('ctxRecon'))
        hhmm = lambda m: '%02d:%02d' % divmod(int(m) % 1440, 60)
        day = lambda m: (date + dt.timedelta(days=int(m // 1440))).strftime('%d.%m.%Y')
        name = lambda l, end: (l['to'] if end else l['frm']).name if l['kind'] == 'JNY' else (l['b'] if end else l['a']).name
        lines = []
        for l in legs:
            what = '%s to %s' % (l['trip'].line['name'], l['trip'].dir_txt) if l['kind'] == 'JNY' else \
                'walk %d m' % l['dist']
            lines.append('%s %s  %s  (%s)\n%s %s' % (day(l['dep']), hhmm(l['dep']), name(l, False), what,
                                                     hhmm(l['arr']), name(l, True)))
        subject = 'Connection %s - %s on %s' % (name(legs[0], False), name(legs[-1], True), day(legs[0]['dep']))
        text = subject + '\n\n' + '\n'.join(lines)
        return {'texts': [{'mode': m, 'subject': subject, 'text': text} for m in (req.get('modes') or ['TEXT'])],
                'common': c.json()}


def con_groups(tt, c, cons=None):
    """HCIConnectionScoreGroupSettings from the timetable's connectionGroups (the app needs at least one
    group from ServerInfo; each group names its request and whether the app sends it with every search,
    autosend); with connections, each scoring lists them by score (conRefL: outConL indices). A TripSearch
    does not say which group's request it is, so every group's request gets the same connections."""
    def score(con, t):
        d, a = parse_time(con['dep']['dTimeS']), parse_time(con['arr']['aTimeS'])
        base = (parse_date(con['date']) - parse_date(cons[0]['date'])).days * 1440
        return int({'DT': d + base, 'AT': a + base, 'TI': a - d, 'CF': con['chg']}.get(t, 0))
    grps = []
    for n, g in enumerate(tt.data.get('connectionGroups', [])):
        scorings = []
        for t, name in g['scorings']:
            by = {}
            for i, con in enumerate(cons or []):
                by.setdefault(score(con, t), []).append(i)
            scorings.append({'type': t, 'name': name, 'conScoreL': [
                {'score': k, 'scoreS': str(k), 'conRefL': v} for k, v in sorted(by.items())]})
        grps.append({'grpid': g['id'], 'name': g['name'], 'icoX': c.ico(g.get('icon', 'haf_conn')), 'bitmask': 1 << n,
                     'scrollable': True, 'initScoringType': g.get('initial', g['scorings'][0][0]), 'subL': [],
                     'msgL': [], 'requests': [{'id': g.get('request', g['id']), 'autosend': g.get('autosend', True)}],
                     'conScoringL': scorings})
    return {'conGrpL': grps, 'selectL': [] if cons is not None else
            [{'bitIdx': n, 'name': g['name'], 'icoX': g['icoX']} for n, g in enumerate(grps)]}


# ---------------------------------------------------------------- protocol frame and HTTP

METHODS = ('ServerInfo', 'LocMatch', 'OneFieldSearch', 'LocGeoPos', 'LocDetails', 'TripSearch', 'Reconstruction',
           'SearchOnTrip', 'PartialSearch', 'StationBoard', 'JourneyDetails', 'JourneyMatch', 'JourneyGeoPos',
           'HimSearch', 'ShareTrip', 'EventSearch', 'EventLocGeoPos', 'TariffSearch')
METHODS = METHODS + subscr.METHODS   # the push subscription server (subscr.py)


def answer(planner, body, aid=None):
    """HCIRequest (bytes) to HCIResult (dict); with `aid` set, requests must carry auth.aid = aid."""
    try:
        hreq = json.loads(body.decode('utf-8'))
        if not isinstance(hreq, dict) or not isinstance(hreq.get('svcReqL'), list):
            raise ValueError('svcReqL missing')
    except (ValueError, UnicodeDecodeError) as e:
        return {'err': 'PARSE', 'errTxt': 'not an HCI request: %s' % e, 'svcResL': []}
    out = {'ver': hreq.get('ver', '1.66'), 'lang': hreq.get('lang', 'en'), 'id': hreq.get('id') or 'stub',
           'err': 'OK', 'svcResL': []}
    if aid is not None and (hreq.get('auth') or {}).get('aid') != aid:
        return dict(out, err='AUTH', errTxt='unknown aid')
    for frame in hreq['svcReqL']:
        meth = frame.get('meth') if isinstance(frame, dict) else None
        res = {'meth': meth}
        try:
            if meth not in METHODS:
                raise HciError('METHOD_NA', 'method %r is not served' % meth)
            req = frame.get('req') or {}
            if not isinstance(req, dict):
                raise HciError('PARAMETER', 'req is not an object')
            req = dict(req, _ver=out['ver'])
            res['res'] = getattr(planner, meth)(req, Common(planner.tt))
            res['err'] = 'OK'
        except HciError as e:
            res.update(err=e.code, errTxt=e.text)
        except (KeyError, TypeError, ValueError, IndexError, AttributeError) as e:
            res.update(err='PARAMETER', errTxt='bad request: %s: %s' % (type(e).__name__, e))
        out['svcResL'].append(res)
    return out


class Handler(BaseHTTPRequestHandler):
    planner, aid, basic = None, None, None
    server_version = 'stub-hci/1'

    def _send(self, code, obj):
        data = json.dumps(obj, ensure_ascii=False, separators=(',', ':')).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path.split('?')[0] != PATH:
            return self._send(404, {'err': 'ERROR', 'errTxt': 'POST the HCI request to %s' % PATH})
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if self.basic and self.headers.get('Authorization') != 'Basic ' + self.basic:
            self.send_response(401)
            self.send_header('WWW-Authenticate', 'Basic realm="hci"')
            self.send_header('Content-Length', '0')
            self.end_headers()
            return
        if self.headers.get('Content-Encoding', '').lower() == 'gzip':
            try:
                body = gzip.decompress(body)
            except OSError:
                return self._send(200, {'err': 'PARSE', 'errTxt': 'bad gzip body', 'svcResL': []})
        self._send(200, answer(self.planner, body, self.aid))

    def do_GET(self):
        self._send(405 if self.path.split('?')[0] == PATH else 404,
                   {'err': 'ERROR', 'errTxt': 'POST an HCI request (JSON) to %s' % PATH})

    def log_message(self, fmt, *args):
        if not self.server.quiet:
            sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


def main():
    ap = argparse.ArgumentParser(description='Stand-in HCI journey-planning server')
    ap.add_argument('--port', type=int, default=8089)
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--data', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'timetable.json'))
    ap.add_argument('--aid', help='answer err AUTH unless the request carries this auth.aid')
    ap.add_argument('--basic-auth', metavar='USER:PASSWORD', help='require HTTP basic auth (BASE_AUTH_*)')
    ap.add_argument('--quiet', action='store_true', help='no request log')
    ap.add_argument('--now', metavar='YYYYMMDDHHMM', help='the clock starts at this local time and runs on')
    a = ap.parse_args()
    if a.now:
        CLOCK_SHIFT[0] = (dt.datetime.strptime(a.now, '%Y%m%d%H%M') - dt.datetime.now()).total_seconds()
    Handler.planner = Planner(Timetable(a.data))
    subscr.attach(Handler.planner, HciError)
    Handler.aid = a.aid
    Handler.basic = base64.b64encode(a.basic_auth.encode()).decode() if a.basic_auth else None
    httpd = ThreadingHTTPServer((a.host, a.port), Handler)
    httpd.quiet = a.quiet
    print('HCI stub serving http://%s:%d%s' % (a.host, httpd.server_address[1], PATH), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
