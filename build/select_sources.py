#!/usr/bin/env python3
"""Lays out the sources that the build compiles: every file under SRC, less those named in the
left-out lists (LISTS/*.txt: one path a line, relative to SRC, then a word on why; '#' starts a comment),
as hard links (or copies) under OUT. Run by exec-maven-plugin in generate-sources; OUT is the pom's
sourceDirectory, so kotlinc and javac see only the selected files. With CLASSES, the classes compiled from
SRC's packages before are deleted, so that no class of a file that is left out now stays on the class path.
The stand-ins for outside libraries that no registry serves (stubs/<name>/java beside src) are laid out too."""
import glob, os, shutil, sys

src, lists, out = sys.argv[1:4]
if len(sys.argv) > 4:
    for top in os.listdir(src):
        shutil.rmtree(os.path.join(sys.argv[4], top), ignore_errors=True)
left = set()
for f in sorted(glob.glob(os.path.join(lists, '*.txt'))):
    for line in open(f, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            left.add(line.split()[0])
shutil.rmtree(out, ignore_errors=True)
n = 0
stub_roots = glob.glob(os.path.join(src, '..', '..', '..', 'stubs', '*', 'java'))
for base in [src] + stub_roots:
    for root, _, files in os.walk(base):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, base)
            if rel in left or not name.endswith(('.java', '.kt')):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            try:
                os.link(path, dest)
            except OSError:
                shutil.copy2(path, dest)
            n += 1
print('[select_sources] %d files selected, %d left out' % (n, len(left)))
