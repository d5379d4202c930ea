#!/usr/bin/env python3
"""Generates the app's resources from the sources, so every R reference in the code resolves and the
numeric ids keep their values. Rerun it when code changes (from the project root: tools/gen-res.py).

It reads the first commit's R pieces (R$<type>.java and whole R.java files under src/main/java), every
R.<type>.<name> reference in the code (package from `import <pkg>.R` or the file's own package) and every
literal resource id (0x7f...... or 21........). It writes only what it owns:
  src/main/res/values/public.xml     each name of the pieces pinned to its id, each literal id pinned
                                     (a literal with no name gets <type>_<hex id>);
  src/main/res/values/gen_*.xml      the values that neither the AARs (target/aar/*/res) nor the other
                                     files of src/main/res define: strings, colors, dimens, integers,
                                     attrs, declare-styleables, ids, styles;
  placeholder drawables, mipmaps, anims, fonts, menus and layouts, each only when absent (owners refine
  them). A layout holds the views that the code looks up or binds in it (findViewById, ViewBindings,
  data binding's sViewsWithIds) with the types the code casts them to, in a vertical LinearLayout (see layout_xml).
  tools/gen-res.py --packages prints the packages for pom.xml's app.r.packages; --res DIR writes into DIR.
"""
import collections, glob, os, re, shutil, struct, sys, zlib
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
RES = sys.argv[sys.argv.index('--res') + 1] if '--res' in sys.argv else os.path.join(ROOT, 'src/main/res')
AAR_RES = glob.glob(os.path.join(ROOT, 'target/aar/*/res')) + [os.path.join(ROOT, 'target/aar-ids/res')]
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
PIECE = re.compile(r'R(?:\$([a-z]+))?(?:\.(\d+))?\.java$')
LIT = re.compile(r'(?<![\w.])(0x7[fF][0-9a-fA-F]{6}|21[34]\d{7})(?!\w|\.\d)')
REF = re.compile(r'(?<![\w$])((?:[a-z_]\w*\.)*)R\.([a-z]+)\.(\w+)')
# aapt's usual type bytes, for literal ids whose byte no piece shows
STD_TYPES = {0x01: 'anim', 0x02: 'animator', 0x03: 'array', 0x04: 'attr', 0x05: 'bool', 0x06: 'color',
             0x07: 'dimen', 0x08: 'drawable', 0x09: 'font', 0x0a: 'id', 0x0b: 'integer', 0x0c: 'interpolator',
             0x0d: 'layout', 0x0e: 'menu', 0x0f: 'mipmap', 0x10: 'plurals', 0x11: 'raw', 0x12: 'string',
             0x13: 'style', 0x14: 'transition', 0x15: 'xml'}
FILE_DIRS = {'drawable': 'drawable', 'mipmap': 'mipmap', 'anim': 'anim', 'font': 'font', 'menu': 'menu',
             'layout': 'layout', 'animator': 'animator', 'xml': 'xml', 'raw': 'raw'}
WIDGETS = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'WebView'} | set(
    'TextView EditText Button ImageView ImageButton FrameLayout LinearLayout RelativeLayout ScrollView '
    'HorizontalScrollView ProgressBar SeekBar CheckBox RadioButton RadioGroup Switch ListView GridView '
    'Space VideoView CheckedTextView ToggleButton TableLayout ViewFlipper ViewAnimator Spinner '
    'RatingBar ImageSwitcher TextSwitcher NumberPicker CompoundButton AutoCompleteTextView'.split())


def strip_comments(t):
    return re.sub(r'//[^\n]*', '', re.sub(r'/\*.*?\*/', ' ', t, flags=re.S))


def sources():
    for dp, dn, fn in os.walk(SRC):
        dn.sort()
        for f in sorted(fn):
            if f.endswith(('.java', '.kt')):
                yield os.path.join(dp, f), f


# ---------- R pieces: (pkg, type, name, id) ----------
def parse_pieces():
    out = []
    for path, f in sources():
        m = PIECE.match(f)
        if not m:
            continue
        t = strip_comments(open(path, encoding='utf-8').read())
        pkg = re.search(r'package\s+([\w.]+)', t).group(1)
        segs = [(m.group(1), t)] if m.group(1) else re.findall(r'class\s+([a-z]+)\s*\{(.*?)\n\s{4}\}', t, re.S)
        for typ, body in segs:
            if typ == 'styleable':
                continue
            for n, v in re.findall(r'\b([A-Za-z_]\w*)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*[;,]', body):
                out.append((pkg, typ, n, int(v, 0)))
    return out


# ---------- resources the AARs and the hand-written res files define ----------
def defined_in(res_dirs, skip=lambda p: False):
    d = set()
    styleables = {}
    for res in res_dirs:
        for sub in sorted(os.listdir(res)) if os.path.isdir(res) else []:
            base = sub.split('-')[0]
            for f in sorted(os.listdir(os.path.join(res, sub))):
                p = os.path.join(res, sub, f)
                if skip(p):
                    continue
                if base != 'values':
                    d.add((base, f.split('.')[0]))
                    continue
                try:
                    root = ET.parse(p).getroot()
                except ET.ParseError:
                    continue
                for e in root:
                    n = e.get('name')
                    if not n:
                        continue
                    tag = e.tag
                    if tag == 'item':
                        tag = e.get('type') or 'item'
                    elif tag in ('string-array', 'integer-array'):
                        tag = 'array'
                    elif tag == 'declare-styleable':
                        styleables.setdefault(n, set()).update(a.get('name') for a in e.findall('attr'))
                        for a in e.findall('attr'):
                            if a.get('format') or len(a):
                                d.add(('attr', a.get('name')))
                        tag = 'styleable'
                    elif tag == 'eat-comment' or tag == 'public':
                        continue
                    d.add((tag, n.replace('.', '_') if tag == 'style' else n))
    return d, styleables


# ---------- code: symbolic references, literal ids, layouts and their views ----------
class Code:
    def __init__(self):
        self.refs = collections.defaultdict(set)     # (type, name) -> packages
        self.rpkgs = set()                           # packages whose R the code reads
        self.lits = {}                               # id -> (file, context line)
        self.files = []                              # (path, text, package, imports)

    def scan(self):
        for path, f in sources():
            if PIECE.match(f):
                continue
            t = strip_comments(open(path, encoding='utf-8', errors='replace').read())
            m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
            pkg = m.group(1) if m else ''
            imps = dict((n.split('.')[-1], n) for n in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', t, re.M))
            rpkg = imps['R'][:-2] if 'R' in imps else pkg
            for m in REF.finditer(t):
                p = m.group(1)[:-1] if m.group(1) else rpkg
                if p == 'android':
                    continue
                self.refs[(m.group(2), m.group(3))].add(p)
                self.rpkgs.add(p)
            for m in LIT.finditer(t):
                line = t[t.rfind('\n', 0, m.start()) + 1:t.find('\n', m.end())]
                self.lits.setdefault(int(m.group(1), 0), (path, line))
            self.files.append((path, t, pkg, imps))


def literal_type(v, line, bytes_of):
    b = (v >> 16) & 0xff
    if b in bytes_of:
        return bytes_of[b]
    if re.search(r'decodeResource|setLargeIcon|setSmallIcon', line):
        return 'mipmap'
    return STD_TYPES.get(b)


def view_class(name, imps, pkg):
    if name in ('ViewGroup', 'android.view.ViewGroup'):
        return 'FrameLayout'
    if name in imps:
        q = imps[name]
        return name if q.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and name in WIDGETS else q
    if name in WIDGETS:
        return name
    if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), name + '.kt')) or \
            os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), name + '.java')):
        return pkg + '.' + name
    return None


VIEW_TYPE = [
    r'findViewById<([\w.]+)>\s*\(\s*$', r'\(\s*([\w.]+)\s*\)\s*[\w.()]*findViewById\s*\(\s*$',
    r'\b([A-Z][\w.]*)\s+\w+\s*=\s*[\w.()]*find(?:ViewById|ChildViewById)\s*\([\w\s,]*$',
    r':\s*([A-Z][\w.]*)\??\s*=\s*[\w.()?]*findViewById\s*\(\s*$']


def layouts_of(code, name_of_lit, lit_types):
    """layout name -> {'ids': {id: class}, 'root': class, 'db': bool}"""
    out = collections.defaultdict(lambda: {'ids': {}, 'root': None, 'db': False})
    file_lays, cls_lays = {}, {}
    for path, t, pkg, imps in code.files:
        lays = []   # (pos, name)
        for m in re.finditer(r'(?<![\w$])R\.layout\.(\w+)', t):
            lays.append((m.start(), m.group(1)))
        for m in LIT.finditer(t):
            v = int(m.group(1), 0)
            if lit_types.get(v) == 'layout':
                lays.append((m.start(), name_of_lit[v]))
        file_lays[path] = cls_lays[os.path.basename(path).split('.')[0]] = lays
    for path, t, pkg, imps in code.files:
        lays = file_lays[path]
        m = re.search(r'class\s+\w+Impl\s+extends\s+(\w+)', t)
        if not lays and m:   # data binding's XBindingImpl: the layout stands in XBinding
            lays = [(0, ln) for p, ln in cls_lays.get(m.group(1), [])[:1]]
        if not lays:
            continue
        lays.sort()
        for _, ln in lays:
            out[ln]
        if 'ViewDataBinding' in t:
            for _, ln in lays:
                out[ln]['db'] = True

        def near(pos):
            before = [ln for p, ln in lays if p <= pos]
            return before[-1] if before else lays[0][1]

        def idname(tok):
            if tok.startswith('R.id.'):
                return tok[5:]
            v = int(tok, 0)
            return name_of_lit.get(v) if lit_types.get(v) == 'id' else None

        idtok = r'(R\.id\.\w+|0x7[fF][0-9a-fA-F]{6}|21[34]\d{7})'
        # data binding: sViewsWithIds.put(id, n) + (Type) bindings[n]
        casts = dict((int(n), c) for c, n in re.findall(r'\(\s*([\w.]+)\s*\)\s*bindings\[(\d+)\]', t))
        for tok, n in re.findall(r'sViewsWithIds\.put\(\s*' + idtok + r'\s*,\s*(\d+)\s*\)', t):
            i = idname(tok)
            if i:
                out[near(len(t))]['ids'][i] = view_class(casts.get(int(n), 'View'), imps, pkg)
        if 0 in casts:
            out[lays[0][1]]['root'] = view_class(casts[0], imps, pkg)
        # view binding: id = R.id.x; Type v = ViewBindings.findChildViewById(rootView, id)
        for tok, typ in re.findall(r'\bid\s*=\s*' + idtok + r'\s*;\s*([\w.]+)\s+\w+\s*=\s*ViewBindings\.findChildViewById', t):
            i = idname(tok)
            if i:
                out[near(len(t))]['ids'][i] = view_class(typ, imps, pkg)
        m = re.search(r'private\s+final\s+([\w.]+)\s+rootView\s*;', t)
        if m and 'implements ViewBinding' in t:
            out[lays[0][1]]['root'] = view_class(m.group(1), imps, pkg)
        # findViewById(R.id.x), with the type from the generic, a cast or the declaration
        for m in re.finditer(r'find(?:ViewById|ChildViewById)\s*(?:<[\w.]+>)?\s*\(\s*(?:\w+\s*,\s*)?' + idtok, t):
            i = idname(m.group(1))
            if not i:
                continue
            pre = t[max(0, t.rfind('\n', 0, m.start()) - 1):m.start(1)]
            typ = None
            for rx in VIEW_TYPE:
                mm = re.search(rx, pre)
                if mm:
                    typ = mm.group(1) if '.' in mm.group(1) else view_class(mm.group(1), imps, pkg)
                    break
            mv = None if typ else re.search(r'(\w+)\s*=\s*[\w.()?!]*find(?:ViewById|ChildViewById)\s*\([\w\s,]*$', pre)
            if mv:   # assigned to a field or variable declared elsewhere in the file
                md = re.search(r'\b(?:var|val)\s+%s\s*:\s*([\w.]+)|\b([A-Z][\w.]*)\s+%s\s*[;=,)]' % (mv.group(1), mv.group(1)), t)
                if md:
                    typ = view_class(md.group(1) or md.group(2), imps, pkg)
            ids = out[near(m.start())]['ids']
            if ids.get(i) in (None, 'View'):
                ids[i] = typ or 'View'
    return out


# ---------- placeholder texts and values ----------
def words(name):
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1 \2', re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name)).replace('_', ' ').split()
    return s


def meaningless(name):
    ws = [w for w in words(name) if w.isalpha()]
    if not ws:
        return True
    bad = sum(1 for w in ws if len(w) > 3 and not re.search(r'[aeiouyAEIOUY]', w))
    return bad * 2 > len(ws) or re.fullmatch(r'[a-z]{1,2}\d*|[a-z0-9]{12,}', name) is not None


def string_text(name, noise=frozenset()):
    """Plain text from the name, without the module prefixes (tokens that begin many names)."""
    if meaningless(name):
        return 'Text'
    ws = words(name)
    kept = [w for w in ws if w.lower() not in noise] or ws[-1:]
    s = ' '.join(w.lower() if not w.isupper() else w for w in kept[-6:])
    return s[0].upper() + s[1:]


def call_args(t, i):
    """The top-level arguments of the call whose '(' ends at t[i - 1]."""
    depth, args, start = 0, [], i
    while i < len(t):
        c = t[i]
        if c == '"':
            i = t.find('"', i + 1) + 1 or len(t)
            continue
        if c in '([{':
            depth += 1
        elif c in ')]}' and depth:
            depth -= 1
        elif c in ')]}' or c == ',' and not depth:
            args.append(t[start:i])
            if c != ',':
                return args
            start = i + 1
        i += 1
    return args


def format_args(code):
    """string name -> the most arguments the code formats it with: getString(R.string.x, a, b), or
    format(getString(R.string.x), a) with the string inline or in a variable."""
    out = collections.Counter()
    get = r'[\w.()]*?getString\w*\(\s*(?:[\w.]*\.)?R\.string\.(\w+)\s*'
    for path, t, pkg, imps in code.files:
        var = dict(re.findall(r'(?:val|var|String)\s+(\w+)\s*(?::\s*String\??\s*)?=\s*' + get + r'\)', t))
        for m in re.finditer(r'\b(getString\w*|format)\s*\(', t):
            a = call_args(t, m.end())
            for k, x in enumerate(a[:2]):
                if m.group(1) != 'format':
                    mm = k == 0 and re.fullmatch(r'\s*(?:[\w.]*\.)?R\.string\.(\w+)\s*', x)
                    name = mm and mm.group(1)
                else:
                    mm = re.fullmatch(r'\s*' + get + r'\)\s*', x)
                    mv = re.fullmatch(r'\s*(\w+)\s*', x)
                    name = mm.group(1) if mm else mv and var.get(mv.group(1))
                if name:
                    out[name] = max(out[name], len(a) - 1 - k)
                    break
    return out


def noise_tokens(names):
    c = collections.Counter(words(n)[0].lower() for n in names if words(n))
    return frozenset(w for w, k in c.items() if k >= 12)


def color_of(name):
    n = name.lower()
    if 'transparent' in n:
        return '#00000000'
    for k, c in (('white', '#FFFFFF'), ('black', '#000000'), ('red', '#E53935'), ('gray', '#9E9E9E'),
                 ('grey', '#9E9E9E')):
        if k in n:
            return c
    h = zlib.crc32(name.encode()) % 360
    import colorsys
    r, g, b = colorsys.hls_to_rgb(h / 360.0, 0.45, 0.6)
    return '#%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))


def dimen_of(name):
    m = re.search(r'(\d+(?:_5)?)', name)
    num = m.group(1).replace('_5', '.5') if m else None
    unit = 'sp' if re.search(r'(^|_)sp(_|$|\d)|text|font', name.lower()) else 'dp'
    return (num or ('14' if unit == 'sp' else '16')) + unit


def attr_format(name):
    n = name.lower()
    if 'color' in n:
        return 'color|reference'
    if re.search(r'size|width|height|margin|padding|radius|offset|elevation|spacing|inset', n):
        return 'dimension|reference'
    return 'reference|string|integer|boolean|color|float|dimension'


def png(color, size=4):
    r, g, b = int(color[1:3], 16), int(color[3:5], 16), int(color[5:7], 16)
    raw = b''.join(b'\0' + bytes([r, g, b]) * size for _ in range(size))
    chunk = lambda k, d: struct.pack('>I', len(d)) + k + d + struct.pack('>I', zlib.crc32(k + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace('"', '&quot;')


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


CONTENT = re.compile(r'RecyclerView|ViewPager|WebView|VideoView|SurfaceView|TextureView|ListView|GridView|ScrollView|'
                     r'DisplayView|PlayerView|Lottie')
PREFIXES = {'tv', 'iv', 'btn', 'bt', 'rb', 'rl', 'll', 'fl', 'cl', 'rv', 'vp', 'riv', 'lav', 'm', 'id', 'mtsub', 'vip'}


def is_content(cls, i):
    base = cls.split('.')[-1]
    return bool(CONTENT.search(base) or re.search(r'(?i)container|content|pager|list|web|video', i) and (
        base == 'View' or base.endswith('Layout')))


def view_xml(cls, i, item, ind):
    """One view in the placeholder form: content takes the room left (a fixed height in a list item),
    a text or control shows a word from its id and a finger-sized height, an icon a solid shape."""
    base, a = cls.split('.')[-1], 'android:id="@+id/%s"' % i
    ws = [w for w in words(i) if w.lower() not in PREFIXES] or words(i)[-1:]
    word = esc(' '.join(ws).capitalize())
    fill = 'android:layout_width="%s"' % ('160dp" android:layout_height="160dp' if item else
                                          'match_parent" android:layout_height="0dp" android:layout_weight="1')
    grey = ' android:background="#9E9E9E"'
    if is_content(cls, i):
        return '%s<%s %s %s />' % (ind, cls, a, fill)
    if re.search(r'ImageView|ImageButton', base):
        if re.search(r'(?i)image|img|photo|portray|pic|cover|result|preview', i):
            return '%s<%s %s %s%s />' % (ind, cls, a, fill, grey)
        return '%s<%s %s android:layout_width="48dp" android:layout_height="48dp"%s />' % (ind, cls, a, grey)
    if base == 'View' and re.search(r'(?i)bg|line|divider|mask|shadow|space|stoker|stroke|overlay|gradient|dot|root', i):
        return '%s<View %s android:layout_width="match_parent" android:layout_height="2dp"%s />' % (ind, a, grey)
    if base == 'View' or re.search(r'Text|Button|CheckBox|Switch', base):
        return '%s<%s %s android:layout_width="match_parent" android:layout_height="wrap_content" android:minHeight="48dp" ' \
               'android:gravity="center_vertical" android:%s="%s" />' % (
                   ind, 'TextView' if base == 'View' else cls, a, 'hint' if 'Edit' in base else 'text', word)
    return '%s<%s %s android:layout_width="match_parent" android:layout_height="wrap_content" android:minHeight="48dp" />' % (ind, cls, a)


def layout_xml(name, info):
    """A vertical LinearLayout of the views (a ScrollView over it when nothing takes the room left), inside the
    root that the code casts; a list item's root wraps its content."""
    item = 'item' in name
    views = sorted((i, cls or 'View') for i, cls in info['ids'].items())
    fills = any(is_content(c, i) for i, c in views)
    root = info['root'] or ('LinearLayout' if fills or item or info['db'] else 'ScrollView')
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    tag = ' android:tag="layout/%s_0"' % name if info['db'] else ''
    h = 'wrap_content' if item else 'match_parent'
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<%s %s\n    android:layout_width="%s"\n    android:layout_height="%s"%s%s>'
             % (root, ns, h, h, tag, ' android:orientation="vertical"' if root == 'LinearLayout' else '')]
    ind = '    '
    if root != 'LinearLayout':
        lines.append('    <LinearLayout android:layout_width="%s" android:layout_height="%s" android:orientation="vertical">'
                     % (h, 'wrap_content' if item or root == 'ScrollView' else 'match_parent'))
        ind = '        '
    lines += [view_xml(cls, i, item or root == 'ScrollView', ind) for i, cls in views]
    if root != 'LinearLayout':
        lines.append('    </LinearLayout>')
    lines.append('</%s>' % root)
    return '\n'.join(lines) + '\n'


def main():
    pieces = parse_pieces()
    code = Code()
    code.scan()
    # type byte of each type: the most common one in the pieces; an entry with another byte is a slip
    bytes_cnt = collections.defaultdict(collections.Counter)
    for p, t, n, v in pieces:
        bytes_cnt[t][(v >> 16) & 0xff] += 1
    tbyte = {t: c.most_common(1)[0][0] for t, c in bytes_cnt.items()}
    bytes_of = {b: t for t, b in tbyte.items()}
    # aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr or empty: a type whose pieces
    # say 0x01 (anim) can't keep its ids; it is left unpinned and gets a free type byte below.
    lost = {t for t, b in tbyte.items() if b == 0x01 and t != 'attr'}
    pins, slips = {}, collections.Counter()   # (type, name) -> id
    for p, t, n, v in pieces:
        if t in lost:
            continue
        if (v >> 16) & 0xff != tbyte[t]:
            slips[(p, t, '0x%02x' % ((v >> 16) & 0xff))] += 1
            v = (v & 0xff00ffff) | (tbyte[t] << 16)
        if pins.get((t, n), v) != v:
            print('warning: %s/%s has two ids 0x%08x, 0x%08x; kept the first' % (t, n, pins[(t, n)], v), file=sys.stderr)
            continue
        pins[(t, n)] = v
    for (p, t, b), c in sorted(slips.items()):
        print('warning: %d ids of %s.R.%s have the type byte %s, not 0x%02x; pinned with 0x%02x' % (c, p, t, b, tbyte[t], tbyte[t]), file=sys.stderr)
    for t in sorted(lost):
        print('warning: %s ids (type byte 0x01) not pinned: aapt v1 needs type 0x01 for attr' % t, file=sys.stderr)
    by_id = {}
    for k, v in sorted(pins.items()):
        if v in by_id:
            print('warning: 0x%08x named %s and %s; kept the first' % (v, by_id[v], k), file=sys.stderr)
            del pins[k]
        else:
            by_id[v] = k
    # literal ids in code
    name_of_lit, lit_types = {}, {}
    for v, (path, line) in sorted(code.lits.items()):
        if v in by_id:
            lit_types[v], name_of_lit[v] = by_id[v]
            continue
        t = literal_type(v, line, bytes_of)
        if not t:
            print('warning: literal 0x%08x in %s: type unknown, not pinned' % (v, os.path.relpath(path, SRC)), file=sys.stderr)
            continue
        lit_types[v], name_of_lit[v] = t, '%s_%08x' % (t, v)
        m = re.match(r'(\w+?)Binding(Impl)?\.(java|kt)$', os.path.basename(path))
        if t == 'layout' and m:   # a binding class is named after its layout
            name_of_lit[v] = re.sub(r'(?<!^)([A-Z])', r'_\1', m.group(1)).lower()
        if t in lost:
            print('warning: literal %d (0x%08x, %s) in %s can\'t keep its value; it is named %s/%s'
                  % (v, v, t, os.path.relpath(path, SRC), t, name_of_lit[v]), file=sys.stderr)
            code.refs[(t, name_of_lit[v])].add('')
            continue
        pins[(t, name_of_lit[v])] = v
        by_id[v] = (t, name_of_lit[v])
    if '--packages' in sys.argv:
        whole_r = {p for p, t, n, v in pieces if os.path.exists(os.path.join(SRC, p.replace('.', '/'), 'R.java'))}
        aar_pkgs = set()
        for m in glob.glob(os.path.join(ROOT, 'target/aar/*/AndroidManifest.xml')):
            aar_pkgs.add(ET.parse(m).getroot().get('package'))
        print(':'.join(sorted(p for p in code.rpkgs - whole_r - aar_pkgs if p != 'com.talralor.genme')))
        return

    aar, aar_styleables = defined_in(AAR_RES)
    own, own_styleables = defined_in([RES], skip=lambda p: os.path.basename(p).startswith(('gen_', 'public.xml')))
    have = aar | own
    need = set(pins) | set(code.refs)
    need = {(t, n) for t, n in need if t != 'styleable'}

    # styleables
    sty_names = {n for t, n in code.refs if t == 'styleable'}
    arrays = {n for n in sty_names if any(m.startswith(n + '_') for m in sty_names)}
    for path, t, pkg, imps in code.files:
        arrays |= set(re.findall(r'obtainStyledAttributes\([^;]*?R\.styleable\.(\w+)', t))
    arrays |= {n for n in sty_names if n in aar_styleables}
    decl = collections.defaultdict(list)
    for n in sorted(sty_names - arrays):
        owner = max((a for a in arrays | set(aar_styleables) if n.startswith(a + '_')), key=len, default=None)
        if owner is None:
            owner, _, _ = n.partition('_')
            arrays.add(owner)
        attr = n[len(owner) + 1:]
        if attr.startswith('android_'):
            attr = 'android:' + attr[8:]
        decl[owner].append(attr)
    for a in arrays:
        decl.setdefault(a, [])
    for a, attrs in decl.items():
        if a in aar_styleables:
            miss = [x for x in attrs if x not in aar_styleables[a]]
            if miss:
                print('warning: styleable %s of the AARs lacks %s' % (a, miss), file=sys.stderr)
        for x in attrs:
            if not x.startswith('android:'):
                need.add(('attr', x))

    missing = sorted(k for k in need if k not in have)
    # every other type gets its type byte pinned too (one entry), so none lands in slot 0x01
    used = {(v >> 16) & 0xff for v in pins.values()} | {0x01}
    std = {t: b for b, t in STD_TYPES.items()}
    for t in sorted({t for t, n in have | need} - {'styleable', 'item'} - {t for t, n in pins}):
        b = std.get(t)
        if b is None or b in used:
            b = next(x for x in range(0x16, 0x100) if x not in used)
        used.add(b)
        pins[(t, min(n for tt, n in have | need if tt == t))] = 0x7f000000 | b << 16
    by_type = collections.defaultdict(list)
    for t, n in missing:
        by_type[t].append(n)

    vals = os.path.join(RES, 'values')
    # public.xml
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n, v))
    write(os.path.join(vals, 'public.xml'), '\n'.join(lines + ['</resources>']) + '\n')

    def values(fname, items):
        write(os.path.join(vals, fname), '\n'.join(['<?xml version="1.0" encoding="utf-8"?>', '<resources>'] + items + ['</resources>']) + '\n')

    noise = noise_tokens([n for t, n in need if t == 'string'])
    # a text refined by hand stays; a new one carries the arguments that the code formats it with
    kept = dict(re.findall(r'<string name="(\w+)">(.*)</string>', open(os.path.join(vals, 'gen_strings.xml')).read())) \
        if os.path.exists(os.path.join(vals, 'gen_strings.xml')) else {}
    nargs = format_args(code)
    values('gen_strings.xml', ['    <string name="%s">%s</string>' % (n, kept.get(n) or esc(string_text(n, noise)) + ''.join(
        ' %%%d$s' % k for k in range(1, nargs[n] + 1))) for n in by_type.pop('string', [])])
    values('gen_colors.xml', ['    <color name="%s">%s</color>' % (n, color_of(n)) for n in by_type.pop('color', [])])
    misc = ['    <dimen name="%s">%s</dimen>' % (n, dimen_of(n)) for n in by_type.pop('dimen', [])]
    misc += ['    <integer name="%s">%d</integer>' % (n, 1 if 'version' in n else 0) for n in by_type.pop('integer', [])]
    misc += ['    <bool name="%s">false</bool>' % n for n in by_type.pop('bool', [])]
    misc += ['    <item type="id" name="%s" />' % n for n in by_type.pop('id', [])]
    for n in by_type.pop('style', []):
        parent = ''
        if 'theme' in n.lower() or 'dialog' in n.lower() and 'anim' not in n.lower():
            parent = ' parent="Theme.AppCompat.Light.%s"' % ('Dialog' if 'dialog' in n.lower() else 'NoActionBar')
        misc.append('    <style name="%s"%s />' % (n, parent))
    values('gen_values.xml', misc)
    attrs = ['    <attr name="%s" format="%s" />' % (n, attr_format(n)) for n in by_type.pop('attr', [])]
    for a in sorted(decl):
        if a in aar_styleables or a in own_styleables:
            continue
        attrs.append('    <declare-styleable name="%s">' % a)
        attrs += ['        <attr name="%s" />' % x for x in sorted(set(decl[a]))]
        attrs.append('    </declare-styleable>')
    values('gen_attrs.xml', attrs)

    # files, only when absent
    fonts = sorted(glob.glob('/usr/share/fonts/truetype/**/*.ttf', recursive=True), key=os.path.getsize)
    layouts = layouts_of(code, name_of_lit, lit_types)
    for t, names in sorted(by_type.items()):
        for n in names:
            d = os.path.join(RES, FILE_DIRS.get(t, t))
            if glob.glob(os.path.join(d, n + '.*')):
                continue
            if t == 'drawable':
                write(os.path.join(d, n + '.xml'), '<shape xmlns:android="%s">\n    <solid android:color="%s" />\n</shape>\n' % (ANDROID_NS, color_of(n)))
            elif t == 'mipmap':
                os.makedirs(d, exist_ok=True)
                open(os.path.join(d, n + '.png'), 'wb').write(png(color_of(n)))
            elif t == 'anim':
                write(os.path.join(d, n + '.xml'), '<alpha xmlns:android="%s" android:duration="200"\n    android:fromAlpha="1.0" android:toAlpha="1.0" />\n' % ANDROID_NS)
            elif t == 'font' and fonts:
                os.makedirs(d, exist_ok=True)
                shutil.copyfile(fonts[0], os.path.join(d, n + '.ttf'))
            elif t == 'menu':
                write(os.path.join(d, n + '.xml'), '<menu xmlns:android="%s" />\n' % ANDROID_NS)
            elif t == 'layout':
                write(os.path.join(d, n + '.xml'), layout_xml(n, layouts.get(n) or {'ids': {}, 'root': None, 'db': False}))
            else:
                print('warning: %s/%s not generated' % (t, n), file=sys.stderr)
    print('pinned %d, generated %s' % (len(pins), {t: sum(1 for k in missing if k[0] == t) for t in sorted({k[0] for k in missing})}))


if __name__ == '__main__':
    main()
