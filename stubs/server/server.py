#!/usr/bin/env python3
"""STAND-IN for the app's server (the real one cannot be had). Python 3 standard library only.

Serves what the app asks for, computed from the bundled data in src/main/assets (read on every
request) plus the overlay stubs/server/updates.json. Quest accounts and plays live in memory.

    python3 stubs/server/server.py [PORT]      (or PORT=8080; listens on 127.0.0.1)
"""
import hashlib, json, os, re, struct, sys, time, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', '..', 'src', 'main', 'assets')
OVERLAY = os.path.join(HERE, 'updates.json')


def _load(name):
    with open(os.path.join(ASSETS, name), encoding='utf-8') as f:
        return json.load(f)


def _merge(base, rows):
    """Overlay rows are appended to the bundled rows of the same table."""
    out = [dict(m) for m in base]
    for add in rows:
        m = next((m for m in out if m['table'] == add['table']), None)
        if m is None:
            out.append(dict(add))
            continue
        idx = [add['structure'].index(c) if c in add['structure'] else None for c in m['structure']]
        m['data'] = m['data'] + [[r[i] if i is not None else None for i in idx] for r in add['data']]
    return out


def overlay():
    if not os.path.exists(OVERLAY):
        return {}, 0
    with open(OVERLAY, encoding='utf-8') as f:
        return json.load(f), int(os.path.getmtime(OVERLAY))


def guide_data():
    ov, _ = overlay()
    return _merge(_load('database.json'), [m for m in ov.get('rows', []) if not m['table'].startswith('quest')])


def quest_data():
    ov, _ = overlay()
    return _merge(_load('quest_database.json'), [m for m in ov.get('rows', []) if m['table'].startswith('quest')])


def modified_at():
    t = _load('update_time.json')
    ov, mtime = overlay()
    rows = ov.get('rows', [])
    for key, is_quest in (('lastModifiedTime', False), ('lastModifiedQuestTime', True)):
        touched = any(m['table'].startswith('quest') == is_quest for m in rows)
        t[key] = max(t.get(key) or 0, ov.get(key) or 0, mtime if touched else 0)
    return t


def rows(data, table):
    for m in data:
        if m['table'] == table:
            return [dict(zip(m['structure'], r)) for r in m['data']]
    return []


# ---- generated media --------------------------------------------------------------------------

SIZES = {'xxsmall': 24, 'xsmall': 32, 'small': 64, 'medium': 128, 'large': 256, 'xlarge': 384, 'xxlarge': 512}


def side(size):
    if size and size.isdigit():
        return max(16, min(int(size), 1024))
    return SIZES.get((size or '').lower(), 128)


def png(seed, w, h=None):
    """A PNG of a 4x4 grid of colours derived from the seed (solid tiles, so puzzles are solvable)."""
    h = h or w
    d = hashlib.sha1(str(seed).encode()).digest()
    pal = [bytes((d[i % 20] | 0x30, d[(i + 7) % 20] | 0x30, d[(i + 13) % 20] | 0x30)) for i in range(16)]
    raw = bytearray()
    for y in range(h):
        row = y * 4 // h
        raw.append(0)
        for col in range(4):
            raw += pal[row * 4 + col] * (((col + 1) * w // 4) - (col * w // 4))

    def chunk(t, b):
        return struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


def mp3(seed):
    """Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz), about 0.5-1 s long by seed."""
    n = 20 + int(hashlib.sha1(str(seed).encode()).hexdigest(), 16) % 20
    return (b'\xff\xfb\x90\x64' + bytes(413)) * n


def gpx(trip_id):
    with zipfile.ZipFile(os.path.join(ASSETS, 'gpx.zip')) as z:
        try:
            return z.read('%s.gpx' % trip_id)
        except KeyError:
            return None


# ---- quest accounts -----------------------------------------------------------------------------

USERS = {}   # login -> {password, email, token}
TOKENS = {}  # token -> login
PLAYS = {}   # login -> {questId: play as sent by the app}


def err(message, errors=None, code=400):
    return {'status': 'ERROR', 'code': code, 'message': message, 'errors': errors or {}}


def task_scores():
    return {t['id']: max(int(t.get('score') or 0), 1) for t in rows(quest_data(), 'quest_task')}


def stats(login):
    scores, s = task_scores(), dict(score=0, help_used=0, filled_password=0, time_play=0,
                                   quest_finished=0, tasks_solved=0)
    for p in PLAYS.get(login, {}).values():
        if p.get('te'):
            s['quest_finished'] += 1
            s['time_play'] += max(0, int(p['te']) - int(p.get('ts') or 0))
        pw = p.get('p') or ''
        s['filled_password'] += 1 if pw and '_' not in pw else 0
        for g in p.get('g', []):
            s['help_used'] += int(g.get('h') or 0)
            for t in g.get('t', []):
                if t.get('so') == 1:
                    s['tasks_solved'] += 1
                    s['score'] += scores.get(t.get('tid'), 1)
    return s


def ranking():
    table = sorted(((stats(u)['score'], u) for u in USERS), key=lambda x: (-x[0], x[1]))
    return [{'login': u, 'score': sc, 'no': i + 1} for i, (sc, u) in enumerate(table)]


def new_token(login):
    token = hashlib.sha1(('%s:%s:%s' % (login, time.time(), len(TOKENS))).encode()).hexdigest()
    TOKENS[token] = login
    USERS[login]['token'] = token
    return token


def register(f):
    login, pw, email = f.get('login', '').strip(), f.get('password', ''), f.get('email', '').strip()
    errors = {}
    if len(login) < 3:
        errors['login'] = ['Login musi mieć co najmniej 3 znaki']
    elif login in USERS:
        errors['login'] = ['Ten login jest już zajęty']
    if len(pw) < 6:
        errors['password'] = ['Hasło musi mieć co najmniej 6 znaków']
    if pw != f.get('confirmPassword', ''):
        errors['confirmPassword'] = ['Hasła nie są takie same']
    if '@' not in email:
        errors['email'] = ['Nieprawidłowy adres e-mail']
    if errors:
        return err('Nie udało się założyć konta', errors)
    USERS[login] = {'password': pw, 'email': email}
    return {'status': 'OK', 'token': new_token(login)}


def login(f):
    user = USERS.get(f.get('login', ''))
    if not user or user['password'] != f.get('password'):
        return err('Nieprawidłowy login lub hasło', {'login': ['Nieprawidłowy login lub hasło']}, 401)
    return {'status': 'OK', 'token': new_token(f['login']),
            'plays': list(PLAYS.get(f['login'], {}).values())}


def user_of(f):
    return TOKENS.get(f.get('token', ''))


def save(f):
    user = user_of(f)
    if not user:
        return err('Nieprawidłowy token', {'token': ['Zaloguj się ponownie']}, 401)
    try:
        play = json.loads(f.get('data', ''))
        quest = int(play['q'])
    except (ValueError, KeyError, TypeError):
        return err('Nieprawidłowe dane gry', {'data': ['Nieprawidłowe dane gry']})
    if quest not in {q['id'] for q in rows(quest_data(), 'quest')}:
        return err('Nieznana gra', {'data': ['Nieznana gra %s' % quest]}, 404)
    PLAYS.setdefault(user, {})[quest] = play
    return {'status': 'OK'}


def user_rank(f):
    user = user_of(f)
    if not user:
        return err('Nieprawidłowy token', code=401)
    s = stats(user)
    s.update(status='OK', rank=next((r['no'] for r in ranking() if r['login'] == user), None))
    return s


def suggestion(f):
    errors = {}
    if '@' not in f.get('user_email', ''):
        errors['user_email'] = ['Podaj prawidłowy adres e-mail']
    if 'object_id' in f and not f['object_id'].isdigit():
        errors['object_id'] = ['Nieprawidłowy obiekt']
    if errors:
        return {'status': 'ERROR', 'code': 400, 'message': errors}
    return {'status': 'OK'}


POSTS = {'quest/api/register': register, 'quest/api/login': login, 'quest/api/save': save,
         'quest/api/ranking': lambda f: {'status': 'OK', 'ranking': ranking()},
         'quest/api/userRank': user_rank, 'api/item/submit': suggestion}

# ---- guide extras -------------------------------------------------------------------------------

COLOURS = {'zielony': 0x64C800, 'czerwony': 0xC80000, 'żółty': 0xFFC800, 'niebieski': 0x0064C8,
           'czarny': 0, 'szary': 0x646464}


def colours(data, param_id=2):
    enum = {e['id'] for e in rows(data, 'item_param_enum') if e['item_param_id'] == param_id}
    return [{'param_id': t['item_param_enum_id'], 'param_name': t['name'], 'name': t['name'],
             'values': [COLOURS.get(t['name'], 0x808080)]}
            for t in rows(data, 'item_param_enum_translation') if t['item_param_enum_id'] in enum and t['lang'] == 'pl']


def article(data, item_id, lang):
    item = next((i for i in rows(data, 'item') if i['id'] == item_id and i['type'] == 'article'), None)
    tr = next((t for t in rows(data, 'item_translation') if t['item_id'] == item_id and t['lang'] == lang), None)
    if not item or not tr:
        return None
    media = sorted((m for m in rows(data, 'multimedia') if m['item_id'] == item_id and m['type'] == 1),
                   key=lambda m: m['ordinary'])
    return item, tr, [m['id'] for m in media]


def news(data, lang, base):
    out = []
    for i in rows(data, 'item'):
        a = article(data, i['id'], lang) if i['type'] == 'article' else None
        if a and a[2]:
            out.append({'id': i['id'], 'title': a[1]['name'], 'date': i['date_modify'],
                        'thumb': '%smedia/photo/%s/medium.jpg' % (base, a[2][0])})
    return {'news': sorted(out, key=lambda n: n['date'], reverse=True)}


def news_detail(data, item_id, lang):
    a = article(data, item_id, lang)
    if not a or not a[2]:
        return None
    item, tr, media = a
    return {'id': item_id, 'thumb_id': media[0], 'title': tr['name'], 'content': tr['description'],
            'media': [{'id': m} for m in media[1:]], 'date_add': item['date_add'] or item['date_modify'],
            'date_modify': item['date_modify']}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def path_parts(self):
        url = urlsplit(self.path)
        return re.sub('/+', '/', url.path).strip('/'), url.query

    def form(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        boundary = re.search(r'boundary="?([^";]+)', ctype)
        if ctype.startswith('multipart/') and boundary:
            # Split by hand: the app types each part multipart/form-data, which mail parsers read as nested.
            out = {}
            for part in body.split(b'--' + boundary.group(1).encode())[1:-1]:
                head, _, value = part[2:-2].partition(b'\r\n\r\n')
                name = re.search(rb'name="([^"]*)"', head)
                if name and b'filename=' not in head:
                    out[name.group(1).decode()] = value.decode('utf-8', 'replace')
            return out
        from urllib.parse import parse_qsl
        return dict(parse_qsl(body.decode('utf-8', 'replace')))

    def do_POST(self):
        path, _ = self.path_parts()
        if path not in POSTS:
            return self.send(404, err('Not found', code=404))
        self.send(200, POSTS[path](self.form()))

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        path, _ = self.path_parts()
        base = 'http://%s/' % self.headers.get('Host', '127.0.0.1')
        if path == 'generate_204':  # the network check a device makes (through this server as its proxy)
            return self.send(204, b'')
        m = re.fullmatch(r'(\d+)/(\d+)/(\d+)\.png', path)  # a map tile z/x/y, asked of the tile servers (through this server as proxy)
        if m and max(int(m.group(2)), int(m.group(3))) < 2 ** int(m.group(1)):
            return self.send(200, png('t%s/%s/%s' % m.groups(), 256), 'image/png')
        if path == 'update/modifiedAt':
            return self.send(200, modified_at())
        if path == 'update/json':
            return self.send(200, guide_data())
        if path == 'quest/update':
            return self.send(200, quest_data())
        g, q = guide_data(), quest_data()
        if path == 'update/colors':
            return self.send(200, colours(g))
        body = self.media(path, g, q)
        if body is not None:
            return self.send(200, body[0], body[1])
        m = re.fullmatch(r'([a-z]{2})/api/news', path)
        if m:
            return self.send(200, news(g, m.group(1), base))
        m = re.fullmatch(r'([a-z]{2})/api/article/(\d+)', path)
        d = m and news_detail(g, int(m.group(2)), m.group(1))
        if d:
            return self.send(200, d)
        self.send(404, err('Not found', code=404))

    def media(self, path, g, q):
        def ids(data, table, col='id', **eq):
            return {r[col] for r in rows(data, table) if all(r.get(k) == v for k, v in eq.items())}
        m = re.fullmatch(r'trip/track/(\d+)', path)
        if m:
            body = gpx(m.group(1)) if int(m.group(1)) in ids(g, 'item', type='trip') else None
            return body and (body, 'application/gpx+xml')
        m = re.fullmatch(r'media/get/(\d+)', path)
        if m and int(m.group(1)) in ids(g, 'multimedia', type=3):
            return mp3('m%s' % m.group(1)), 'audio/mpeg'
        m = re.fullmatch(r'media/[a-z]+/(\d+)/(\w+)\.jpg', path)
        if m and int(m.group(1)) in ids(g, 'multimedia'):
            return png('m%s' % m.group(1), side(m.group(2))), 'image/png'
        m = re.fullmatch(r'media/category/(\d+)(?:/(icon|marker)-(\w+)\.png)?', path)
        if m and int(m.group(1)) in ids(g, 'item_category'):
            return png('c%s%s' % (m.group(1), m.group(2) or ''), side(m.group(3) or 'small')), 'image/png'
        m = re.fullmatch(r'media/param/(\d+)/(\w+)\.png', path)
        if m and int(m.group(1)) in ids(g, 'item_param'):
            return png('p%s' % m.group(1), side(m.group(2))), 'image/png'
        if path in {i for p in rows(g, 'page') for i in (p['images'] or '').split(',') if i}:
            return png(path, 256), 'image/png'
        m = re.fullmatch(r'quest/media/(thumb|game|level)/id/(\d+)/(\w+)\.png', path)
        if m:
            table, col = {'thumb': ('quest', 'photo'), 'game': ('quest_game', 'id'),
                          'level': ('quest_level', 'id')}[m.group(1)]
            if int(m.group(2)) in ids(q, table, col):
                return png('q%s%s' % m.group(1, 2), side(m.group(3))), 'image/png'
        m = re.fullmatch(r'quest/media/task/id/(\d+)(\.mp3)?', path)
        task = m and next((t for t in rows(q, 'quest_task') if t['id'] == int(m.group(1))), None)
        if task and (task['type'] == 4) == bool(m.group(2)) and task['type'] in (1, 3, 4, 6, 8, 10, 13):
            return (mp3(task['id']), 'audio/mpeg') if m.group(2) else (png(task['id'], 240), 'image/png')
        return None

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.command, fmt % args))


def main():
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('PORT', '8080'))
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('Stand-in server on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
