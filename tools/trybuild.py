#!/usr/bin/env python3
"""Tries files that are not built yet, without touching the project's own build.

  tools/trybuild.py NAME PATH...        one compile pass in /work/build/NAME with the files under the given
                                       paths (relative to src/main/java) taken off exclude-sources.txt;
                                       prints the compilers' errors for those files
  tools/trybuild.py NAME @FILE ...     takes the paths from FILE, one a line
  tools/trybuild.py NAME --fix PATH... the same, then shrinks until green (tools/fixpoint.py) and writes the
                                       files under PATH that built to /work/build/NAME.built
"""
import fcntl, os, re, subprocess, sys, time

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = sys.argv[1:]
name = args.pop(0)
fix = '--fix' in args
if fix and any(a == '@/work/build/cycle.txt' for a in args):
    print('--fix on the start cycle: one pass only (the set compiles only as one; its shrink takes ~45 min); the lead commits the edits', flush=True)
    fix = False
paths = [a.strip('/') for a in args if a != '--fix' and not a.startswith('@')]
for a in args:  # @FILE: one path a line
    if a.startswith('@'):
        paths += [l.strip().strip('/') for l in open(a[1:]) if l.strip()]
work = os.path.join('/work/build', name)
os.makedirs(work, exist_ok=True)
# at most three compiles at once on this machine (each takes up to 7 GB; four ran it out of memory)
slot = None
while os.path.exists('/work/build/.leadhold'):  # the lead's merge build runs alone
    time.sleep(10)
while slot is None:
    for i in range(3):
        f = open(f'/work/build/.slot{i}', 'w')
        try:
            fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB); slot = f; break
        except OSError:
            f.close()
    else:
        time.sleep(10)
subprocess.check_call(['rsync', '-a', '--delete', '--exclude', '/target/', '--exclude', '/.git', root + '/', work + '/'])
excl = os.path.join(work, 'exclude-sources.txt')
lines = [l.strip() for l in open(excl) if l.strip()]
keep_out = re.compile(r'(^|/)R(\$[A-Za-z]+)?(\.[0-9])?\.java$|\.[0-9]\.(kt|java)$')
def mine(p):
    return any(p == q or p.startswith(q + '/') for q in paths)
tried = [l for l in lines if mine(l) and not keep_out.search(l)]
open(excl, 'w').write(''.join(l + '\n' for l in lines if l not in tried))
print(f'trying {len(tried)} files', flush=True)
log = os.path.join(work, 'target', 'trybuild.log')
os.makedirs(os.path.dirname(log), exist_ok=True)
with open(log, 'w') as out:
    rc = subprocess.call(['mvn', '-B', '-o', 'compile'], cwd=work, stdout=out, stderr=subprocess.STDOUT)
gen = os.path.join(work, 'target/src-filtered/')
errs = [l for l in open(log, errors='replace') if '[ERROR]' in l and gen in l]
def epath(l):
    return re.split(r':\d+|\[', l.split(gen, 1)[1])[0].strip()
shown = [l.replace('file://', '').replace(gen, '') for l in errs if mine(epath(l))]
print(''.join(shown[:400]), end='')
others = len({l.split(gen, 1)[1].split(':')[0].split('[')[0] for l in errs}) - len({l.split(gen, 1)[1].split(':')[0].split('[')[0] for l in errs if mine(epath(l))})
print(f'pass: rc={rc}, {len(shown)} errors in the tried paths, {others} other files with errors (their errors: {log})')
if rc != 0 and not errs:
    print(open(log).read()[-3000:])
if fix:
    subprocess.call([sys.executable, os.path.join(work, 'tools/fixpoint.py')], cwd=work)
    now = {l.strip() for l in open(excl) if l.strip()}
    built = sorted(set(tried) - now)
    open(work + '.built', 'w').write(''.join(p + '\n' for p in built))
    print(f'{len(built)} of {len(tried)} tried files built; list in {work}.built')
