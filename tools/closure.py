#!/usr/bin/env python3
"""Lists the not-built files (exclude-sources.txt) that the given files reach through their imports and the
names of their own package: the set that has to come into the build with them.

  tools/closure.py PATH...   paths relative to src/main/java
"""
import os, re, sys
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
root = os.path.join(top, 'src/main/java')
excl=[l.strip() for l in open(os.path.join(top, 'exclude-sources.txt')) if l.strip()]
exs=set(excl)
keep_out = re.compile(r'(^|/)R(\$[A-Za-z]+)?(\.[0-9])?\.java$|\.[0-9]\.(kt|java)$')
# map fqcn -> path for excluded files
byfq={}; bypkg={}
for p in excl:
    if keep_out.search(p): continue
    f=os.path.join(root,p)
    if not os.path.exists(f): continue
    pkg=os.path.dirname(p).replace('/','.')
    name=os.path.basename(p).rsplit('.',1)[0]
    byfq[pkg+'.'+name]=p
    bypkg.setdefault(pkg,[]).append((name,p))
    # top-level declarations under other names than the file's (classes, functions, values)
    for d in re.findall(r'^(?:(?:public|internal|private|abstract|open|final|sealed|data|enum|annotation|inline|suspend|const|static)\s+)*(?:class|interface|object|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)', open(f, errors='replace').read(), re.M):
        if d != name:
            byfq.setdefault(pkg+'.'+d, p)
            bypkg[pkg].append((d, p))
def text(p):
    return open(os.path.join(root, p), errors='replace').read()
def deps(p):
    src=open(os.path.join(root,p),errors='replace').read()
    out=set()
    for m in re.finditer(r'^import\s+(?:static\s+)?([\w.]+)',src,re.M):
        fq=m.group(1)
        if fq not in byfq and '.' in fq and fq.rsplit('.', 1)[1][:1].islower():  # a top-level function or value
            pkg, name = fq.rsplit('.', 1)
            for n, q in bypkg.get(pkg, []):
                if q.endswith('.kt') and re.search(r'\b(fun|val|var)\s+(<[^>]*>\s*)?([\w.<>?]+\.)?' + name + r'\b', text(q)): out.add(q)
        while fq:
            if fq in byfq: out.add(byfq[fq]); break
            if '.' not in fq: break
            fq=fq.rsplit('.',1)[0]
    pkg=os.path.dirname(p).replace('/','.')
    words=set(re.findall(r'\b\w+',src))
    for n,q in bypkg.get(pkg,[]):
        if n in words and q!=p: out.add(q)
    return out
start=sys.argv[1:]
seen=set(); todo=list(start)
while todo:
    p=todo.pop()
    if p in seen: continue
    seen.add(p)
    if p in exs or p in start:
        for d in deps(p):
            if d not in seen: todo.append(d)
for p in sorted(seen):
    if p in exs: print(p)
