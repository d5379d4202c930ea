#!/usr/bin/env python3
"""Shrinks the build to what compiles: runs `mvn compile`, puts each source file that the compilers
report an error in onto exclude-sources.txt, and repeats until the build is green.

  tools/fixpoint.py            start from the current exclude-sources.txt
  tools/fixpoint.py --retry    first take every file back in (except R pieces and A.2 files), then shrink
  tools/fixpoint.py --drop-new also delete new (untracked) files, in src or stubs/, that fail: for a snapshot copy only
  tools/fixpoint.py --revert-regressed  a file that built before and fails now gets its committed text back (snapshot only)
Files that the run excludes and that were built before are printed as REGRESSED: mend them, don't keep them out.
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
excl_path = os.path.join(root, 'exclude-sources.txt')
src = os.path.join(root, 'src/main/java')
gen = 'target/src-filtered/'
base_pat = re.compile(r'(^|/)R(\$[A-Za-z]+)?(\.[0-9])?\.java$|\.[0-9]\.(kt|java)$')


def read_list():
    with open(excl_path) as f:
        return {l.strip() for l in f if l.strip() and not l.startswith('#')}


def write_list(s):
    with open(excl_path, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(s)))


def main():
    before = read_list()
    drop = '--drop-new' in sys.argv
    revert = '--revert-regressed' in sys.argv
    reverted = set()
    committed = set(subprocess.run(['git', 'show', 'HEAD:exclude-sources.txt'], cwd=root,
                                   capture_output=True, text=True).stdout.split())
    tracked = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', 'HEAD~0', 'src/main/java'], cwd=root,
                                 capture_output=True, text=True).stdout.replace('src/main/java/', '').split())
    cur = set(before)
    if '--retry' in sys.argv:
        cur = {p for p in cur if base_pat.search(p)}
    write_list(cur)
    n = 0
    while True:
        n += 1
        log = os.path.join(root, 'target', 'fixpoint.log')
        os.makedirs(os.path.dirname(log), exist_ok=True)
        with open(log, 'w') as out:
            rc = subprocess.call(['mvn', '-B', '-o', 'compile'], cwd=root, stdout=out, stderr=subprocess.STDOUT)
        text = open(log, errors='replace').read()
        if rc == 0:
            break
        bad = set()
        dropped = set()
        for m in re.finditer(r'^\[ERROR\] (?:file://)?' + re.escape(os.path.join(root, gen)) + r'([^:\[\s]+\.(?:kt|java))', text, re.M):
            rel = m.group(1)
            if drop and rel not in tracked:  # a snapshot: drop new files (src or stubs) that don't compile yet
                for d in (src, os.path.join(root, 'stubs')):
                    if os.path.exists(os.path.join(d, rel)):
                        os.remove(os.path.join(d, rel))
                        print('dropped', rel)
                        dropped.add(rel)
            elif revert and rel not in committed and rel not in reverted and rel in tracked:
                # built at the last commit: take back its committed text rather than leave it out
                subprocess.call(['git', 'checkout', 'HEAD', '--', 'src/main/java/' + rel], cwd=root)
                reverted.add(rel)
                dropped.add(rel)
                print('reverted', rel)
            elif os.path.exists(os.path.join(src, rel)):
                bad.add(rel)
            else:
                print('ERROR outside src/main/java (stubs or generated):', rel)
        if not bad and not dropped:
            print('build fails for a reason that is not a source file; see', log)
            sys.exit(1)
        cur |= bad
        write_list(cur)
        print(f'pass {n}: {len(bad)} files out, {len(cur)} excluded', flush=True)
    regressed = sorted(cur - before)
    for p in regressed:
        print('REGRESSED', p)
    total = sum(len(fs) for _, _, fs in os.walk(src))
    print(f'green: {total - len(cur)} of {total} files built, {len(cur)} excluded')


main()
