#!/usr/bin/env python3
"""Stand-in for the app's API server (FlowerMoviesApi), which can't be had here.

Listens on loopback only and serves made-up data from data.json:
  GET /movies?date=D&ads=1  -> {"patterns": [[µs, ...], ...] (with ads=1, else null), "movies": [...]}
  GET /tvs?date=D           -> [...]
With date, only the entries created after it, oldest first. "{base}" in the data becomes this
server's own address. It also serves the HLS playlists that the data's source and series URIs name
(by file name, from hls/; live.m3u8 is a live one that holds no segment yet), their segments
(MPEG-TS with no stream in it: nothing to decode), a 429 for any path under /busy/, and a plain
poster for each thumbUrl.
Usage: server.py [PORT]   (default 8765, the app's R.string.base_url)
"""
import json, os, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def mpeg_crc32(data):
    crc = 0xffffffff
    for byte in data:
        crc ^= byte << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04c11db7 if crc & 0x80000000 else crc << 1) & 0xffffffff
    return crc


def ts_packet(pid, section):
    """One MPEG-TS packet that starts a PSI section on pid."""
    section += struct.pack('>I', mpeg_crc32(section))
    payload = b'\x00' + section
    return struct.pack('>BHB', 0x47, 0x4000 | pid, 0x10) + payload + b'\xff' * (184 - len(payload))


# A segment: a program (PAT) whose map (PMT) lists no stream, then padding: it loads and parses,
# and leaves the player nothing to decode.
TS_SEGMENT = (ts_packet(0, bytes.fromhex('00b00d0001c100000001f000'))
              + ts_packet(0x1000, bytes.fromhex('02b00d0001c10000ffffF000'))
              + (b'\x47\x1f\xff\x10' + b'\xff' * 184) * 8)


def poster(seed):
    """A 70x100 PNG in one colour taken from seed."""
    rgb = bytes((zlib.crc32(seed.encode()) >> s) & 0xff for s in (0, 8, 16))
    raw = (b'\x00' + rgb * 70) * 100
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 70, 100, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        date = query.get('date', [None])[0]
        base = 'http://%s/' % self.headers.get('Host', '127.0.0.1')
        with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
            data = json.loads(f.read().replace('{base}', base))
        newer = lambda entries: sorted((e for e in entries if date is None or e['createdAt'] > date),
                                       key=lambda e: e['createdAt'])
        name = os.path.basename(url.path)
        if url.path == '/movies':
            ads = query.get('ads', ['0'])[0] == '1'
            body = {'patterns': data['patterns'] if ads else None, 'movies': newer(data['movies'])}
            self.send(200, json.dumps(body, ensure_ascii=False).encode(), 'application/json')
        elif url.path == '/tvs':
            self.send(200, json.dumps(newer(data['tvs']), ensure_ascii=False).encode(), 'application/json')
        elif url.path.startswith('/busy/'):
            self.send(429, b'busy', 'text/plain')
        elif name.endswith('.m3u8') and os.path.isfile(os.path.join(HERE, 'hls', name)):
            with open(os.path.join(HERE, 'hls', name), 'rb') as f:
                self.send(200, f.read(), 'application/vnd.apple.mpegurl')
        elif name.endswith('.ts'):
            self.send(200, TS_SEGMENT, 'video/mp2t')
        elif url.path.startswith('/thumb/'):
            self.send(200, poster(name), 'image/png')
        else:
            self.send(404, b'not found', 'text/plain')

    def log_message(self, fmt, *args):
        sys.stderr.write('stub-api: ' + (fmt % args) + '\n')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('stub-api: listening on http://127.0.0.1:%d/' % port, flush=True)
    server.serve_forever()
