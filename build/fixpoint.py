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


STRIP = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', re.S)
DECL = re.compile(r'^(?:(?:@\w+(?:\([^)]*\))?|[a-z]+)\s+)*(?:class|interface|enum|object|@interface|typealias|fun|val|var)\s+'
                  r'(?:<[^>]*>\s*)?(?:[A-Za-z_][\w.]*\.)?([A-Za-z_]\w*)', re.M)


def index(src):
    """package, top-level names, imports and capitalised words of every source file."""
    files = {}
    for root, _, names in os.walk(src):
        for name in names:
            if name.endswith(('.kt', '.java')):
                path = os.path.join(root, name)
                text = STRIP.sub(' ', open(path, encoding='utf-8', errors='replace').read())
                m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
                files[os.path.relpath(path, src)] = (
                    m.group(1) if m else '', set(DECL.findall(text)),
                    re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M),
                    set(re.findall(r'(?<![\w.])[A-Z]\w*', text))
                    - set(re.findall(r'\b(?:class|interface|object|enum)\s+([A-Z]\w*)', text)))
    return files


def propagate(files, entries):
    """Leaves out, with their first cause, the files that name a class whose every file is left out:
    they would fail in the next round anyway."""
    decl, primary = {}, set()
    for path, (pkg, names, _, _) in files.items():
        for n in names:
            decl.setdefault(pkg + '.' + n, set()).add(path)
        primary.add(pkg + '.' + os.path.basename(path).split('.')[0])
    changed = True
    while changed:
        changed = False
        gone = {fqn for fqn, paths in decl.items() if paths <= entries.keys()}
        for path, (pkg, _, imports, words) in files.items():
            if path in entries:
                continue
            cause = next((i for i in imports if i in gone or i.rsplit('.', 1)[0] in gone), None)
            if cause is None:
                imported = {i.rsplit('.', 1)[-1] for i in imports}
                cause = next((pkg + '.' + w for w in words if w not in imported and pkg + '.' + w in gone and pkg + '.' + w in primary), None)
            if cause:
                entries[path] = '%s  # needs %s, which is left out' % (path, cause)
                changed = True


def main(args):
    entries = load()
    if args[:1] == ['--retry']:
        which = args[1:] or ['all']
        entries = {p: l for p, l in entries.items() if 'all' not in which and part_of(p) not in which}
        save(entries)
    files = index(os.path.join(ROOT, 'src', 'main', 'java'))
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
        # A class written both as X.kt and as X.java: kotlinc names only the .kt ("Redeclaration");
        # the Kotlin copy is the one kept, so the .java beside it is left out instead.
        for k in [k for k, v in new.items() if k.endswith('.kt') and v.startswith('Redeclaration')]:
            twin = k[:-3] + '.java'
            if twin not in entries and os.path.exists(os.path.join(ROOT, 'src', 'main', 'java', twin)):
                del new[k]
                new[twin] = 'Redeclaration: the same class as ' + os.path.basename(k) + ', which is built'
        print('fixpoint: round %d, rc %d, %d new files with errors' % (it, p.returncode, len(new)), flush=True)
        if p.returncode == 0:
            return 0
        if not new:
            print('fixpoint: stuck; see target/fixpoint-%d.log' % it)
            return 1
        for k, v in new.items():
            entries[k] = '%s  # %s' % (k, v)
        propagate(files, entries)
        save(entries)


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
