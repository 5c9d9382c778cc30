#!/usr/bin/env python3
"""Recomputes the pom's lists of first-commit files that don't compile yet (the part of each <excludes> list after the
marker comment), by compiling the tree with javac and leaving out each failing file until the rest compiles.
Run from the repo root after `mvn generate-sources` (needs target/generated-sources/r and target/aar)."""
import glob, os, re, subprocess, sys, tempfile

MARK = '<!-- not compiling yet -->'
pom = open('pom.xml').read()
lists = {}  # name -> (explicit entries, source roots)
def section(key):
    m = re.search(key + r'.*?<excludes>(.*?)</excludes>', pom, re.S)
    return m
roots = {'part2': ['002_com/src/main/java'], 'main': ['001_com/src/main/java', 'stubs']}
keys = {'part2': r'<id>part2-sources</id>', 'main': r'<artifactId>maven-compiler-plugin</artifactId>'}
explicit = {}
for n, k in keys.items():
    body = section(k).group(1).split(MARK)[0]
    explicit[n] = set(re.findall(r'<exclude>(.*?)</exclude>', body))

if not os.path.exists('target/cp.txt'):
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = [p for p in open('target/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
cp += glob.glob('target/aar/*/classes.jar')

def sources(out):
    files = []
    for n, rs in roots.items():
        for r in rs:
            for d, _, fs in os.walk(r):
                for f in fs:
                    rel = os.path.relpath(os.path.join(d, f), r)
                    if f.endswith('.java') and rel not in explicit[n] and (n, rel) not in out:
                        files.append((n, rel, os.path.join(d, f)))
    return files

out = set()
tmp = tempfile.mkdtemp()
while True:
    files = sources(out)
    gen = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs]
    with open(tmp + '/srcs', 'w') as fh:
        fh.write('\n'.join([f[2] for f in files] + gen))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', tmp + '/c',
                        '-cp', ':'.join(cp), '@' + tmp + '/srcs'], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
    if not bad:
        break
    found = False
    for n, rel, path in files:
        if path in bad:
            out.add((n, rel)); found = True
    print('left out', len(out), 'files', file=sys.stderr)
    if not found:
        sys.exit('errors outside the project tree:\n' + (r.stdout + r.stderr)[:3000])

for n, k in keys.items():
    m = section(k)
    body = m.group(1).split(MARK)[0].rstrip() + '\n'
    ind = re.search(r'\n(\s*)<exclude>', m.group(1)).group(1)
    body += ind + MARK + '\n' + ''.join('%s<exclude>%s</exclude>\n' % (ind, rel) for nn, rel in sorted(out) if nn == n)
    body += ind[:-2]
    pom = pom[:m.start(1)] + body + pom[m.end(1):]
open('pom.xml', 'w').write(pom)
print('compiling:', len(sources(out)), 'left out:', len(out))
