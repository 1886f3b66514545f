#!/usr/bin/env python3
"""Finds the files that compile: runs `mvn -o compile`, puts every source file that has an error on the
left-out list of its part (build/left-out/<part>.txt, with its first error as the reason) and repeats
until the build is green.
  python3 build/fixpoint.py                  # from the lists as they are
  python3 build/fixpoint.py --retry all      # try every left-out file again first
  python3 build/fixpoint.py --retry shop app # try the files of these lists again first
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LISTS = os.path.join(ROOT, 'build', 'left-out')
ERR = re.compile(r'selected-src/(\S+?\.(?:kt|java))(?::(?:\[\d+,\d+\]|\d+:)|: \(\d+, \d+\)) ?(?:error: )?(.*)')


def part_of(path):
    p = path.split('/')
    if p[0] == 'de' and p[1] == 'rendavia':
        return 'shop'
    if p[0] == 'de' and p[1] == 'talnolor':
        return p[2] if len(p) > 3 else 'talnolor'
    if p[0] == 'app':
        return 'app'
    return p[0]


def load():
    out = {}
    for name in sorted(os.listdir(LISTS)) if os.path.isdir(LISTS) else []:
        if name.endswith('.txt'):
            for line in open(os.path.join(LISTS, name), encoding='utf-8'):
                if line.split('#', 1)[0].strip():
                    out[line.split()[0]] = line.rstrip('\n')
    return out


def save(entries):
    os.makedirs(LISTS, exist_ok=True)
    parts = {}
    for path, line in entries.items():
        parts.setdefault(part_of(path), []).append(line)
    for name in os.listdir(LISTS):
        if name.endswith('.txt') and name[:-4] not in parts:
            os.remove(os.path.join(LISTS, name))
    for part, lines in parts.items():
        with open(os.path.join(LISTS, part + '.txt'), 'w', encoding='utf-8') as f:
            f.write('# files of this part that do not compile yet: path, then the first error\n')
            f.write('\n'.join(sorted(lines)) + '\n')


def main(args):
    entries = load()
    if args[:1] == ['--retry']:
        which = args[1:] or ['all']
        entries = {p: l for p, l in entries.items() if 'all' not in which and part_of(p) not in which}
        save(entries)
    it = 0
    while True:
        it += 1
        p = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=ROOT, capture_output=True, text=True)
        out = p.stdout + p.stderr
        with open(os.path.join(ROOT, 'target', 'fixpoint-%d.log' % it), 'w') as f:
            f.write(out)
        bad = {}
        # compiler warnings name files too; only errors count
        errors = '\n'.join(l for l in out.splitlines() if not l.startswith('[WARNING]'))
        for m in ERR.finditer(errors):
            bad.setdefault(m.group(1), m.group(2).strip()[:160].replace('#', ''))
        new = {k: v for k, v in bad.items() if k not in entries}
        print('fixpoint: round %d, rc %d, %d new files with errors' % (it, p.returncode, len(new)), flush=True)
        if p.returncode == 0:
            return 0
        if not new:
            print('fixpoint: stuck; see target/fixpoint-%d.log' % it)
            return 1
        for k, v in new.items():
            entries[k] = '%s  # %s' % (k, v)
        save(entries)


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
