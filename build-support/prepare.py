#!/usr/bin/env python3
"""Android build step run by Maven at generate-sources (exec-maven-plugin).

usage: prepare.py BASEDIR ANDROID_ALL_JAR

1. Stages src/main/java minus excluded-sources.txt into target/staged-sources (the compilers' source root).
2. Unpacks each AAR that maven-dependency-plugin copied into target/aars/{main,test}: classes.jar and libs/*.jar go
   into target/classes (test-only AARs into target/test-classes), META-INF/services files are merged.
3. Copies each AAR's res/ with the fixes aapt v1 needs, builds a small "android" package with the framework
   attrs/colours newer than framework-res.apk (API 29), and runs aapt: R.java into target/generated-sources/r,
   the resource APK into target/resources.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1])
ANDROID_ALL = sys.argv[2] if len(sys.argv) > 2 else None
TARGET = os.path.join(BASE, 'target')
WORK = os.path.join(TARGET, 'android-work')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.gallelor.wayroo'
SDK_PACKAGE = 'com.dorvarex.android.sdk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')


def stage_sources():
    src = os.path.join(BASE, 'src/main/java')
    out = os.path.join(TARGET, 'staged-sources')
    excluded = set()
    path = os.path.join(BASE, 'excluded-sources.txt')
    if os.path.isfile(path):
        for line in open(path):
            line = line.strip()
            if line and not line.startswith('#'):
                excluded.add(line)
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            full = os.path.join(root, name)
            rel = os.path.relpath(full, src)
            if rel in excluded or not name.endswith(('.kt', '.java')):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(full, dest)


def find_aars(kind):
    found = {}
    top = os.path.join(TARGET, 'aars', kind)
    for root, _, files in os.walk(top):
        for name in files:
            if name.endswith('.aar'):
                rel = os.path.relpath(root, top).split(os.sep)
                group, artifact = '.'.join(rel[:-2]), rel[-2]
                found[(group, artifact)] = os.path.join(root, name)
    return found


def pom_deps(aar):
    pom = aar[:-4] + '.pom'
    deps = set()
    if not os.path.isfile(pom):
        return deps
    text = re.sub(r'\sxmlns="[^"]+"', '', open(pom, encoding='utf-8').read(), count=1)
    root = ET.fromstring(text)
    for d in root.findall('./dependencies/dependency'):
        deps.add((d.findtext('groupId'), d.findtext('artifactId')))
    return deps


def unpack_classes(key, aar, dest):
    stamp = os.path.join(WORK, 'stamps', dest.replace(os.sep, '_') + '_' + '_'.join(key))
    if os.path.exists(stamp) and os.path.exists(os.path.join(dest, '.aar-unpacked')):
        return
    os.makedirs(dest, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for jar in jars:
            data = z.read(jar)
            tmp = os.path.join(WORK, 'tmp.jar')
            open(tmp, 'wb').write(data)
            with zipfile.ZipFile(tmp) as j:
                for entry in j.infolist():
                    if entry.is_dir() or entry.filename.upper().startswith('META-INF/MANIFEST'):
                        continue
                    out = os.path.join(dest, entry.filename)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    content = j.read(entry)
                    if entry.filename.startswith('META-INF/services/') and os.path.exists(out):
                        old = open(out, 'rb').read()
                        if content not in old:
                            content = old.rstrip(b'\n') + b'\n' + content
                    open(out, 'wb').write(content)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


def aar_manifest_package(aar):
    with zipfile.ZipFile(aar) as z:
        if 'AndroidManifest.xml' not in z.namelist():
            return None
        m = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml'))
        return m.group(1).decode() if m else None


def reads_own_r(aar, package):
    needle = (package.replace('.', '/') + '/R$').encode()
    with zipfile.ZipFile(aar) as z:
        if 'classes.jar' not in z.namelist():
            return False
        tmp = os.path.join(WORK, 'scan.jar')
        open(tmp, 'wb').write(z.read('classes.jar'))
        with zipfile.ZipFile(tmp) as j:
            return any(needle in j.read(n) for n in j.namelist() if n.endswith('.class'))


def fix_values(text, macros):
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    text = re.sub(r'<macro\s+name="[^"]*"\s*>.*?</macro>\s*', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    return text


def copy_res(key, aar):
    out = os.path.join(WORK, 'res', '_'.join(key))
    stamp = os.path.join(out, '.done')
    if os.path.exists(stamp):
        return out if os.path.isdir(os.path.join(out, 'res')) else None
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        macros = {}
        for n in names:
            if n.endswith('.xml') and '/values' in n:
                for m in re.finditer(rb'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(n), re.S):
                    macros[m.group(1).decode()] = m.group(2).decode().strip()
        for n in names:
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                if '/values' in n:
                    text = fix_values(text, macros)
                else:
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                data = text.encode('utf-8')
            dest = os.path.join(out, n)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            open(dest, 'wb').write(data)
    open(stamp, 'w').close()
    return out if names else None


def topo(keys, edges):
    """dependents before their dependencies"""
    order, seen = [], set()

    def visit(k):
        if k in seen:
            return
        seen.add(k)
        for d in sorted(edges.get(k, ())):
            if d in keys:
                visit(d)
        order.append(k)
    for k in sorted(keys):
        visit(k)
    return list(reversed(order))


def walk_xml(dirs):
    for d in dirs:
        for root, _, files in os.walk(d):
            for name in files:
                if name.endswith('.xml'):
                    yield os.path.join(root, name)


def declare_ids(res_dirs):
    ids = set()
    for path in walk_xml(res_dirs):
        if '/values' in path:
            continue
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(path, encoding='utf-8', errors='replace').read()))
    out = os.path.join(WORK, 'ids', 'res', 'values')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'declared_ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write('</resources>\n')
    return os.path.join(WORK, 'ids', 'res')


def framework_names():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\w+)', out))


def android_all_ids(kind):
    if not ANDROID_ALL:
        return {}
    out = subprocess.run(['javap', '-constants', '-cp', ANDROID_ALL, f'android.R${kind}'], capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out)}


def android_extras(res_dirs):
    used_attrs, used_colors = set(), set()
    for path in walk_xml(res_dirs):
        text = open(path, encoding='utf-8', errors='replace').read()
        used_attrs.update(re.findall(r'android:(\w+)\s*=', text))
        used_attrs.update(re.findall(r'name="android:(\w+)"', text))
        used_attrs.update(re.findall(r'\?android:(?:attr/)?(\w+)', text))
        used_colors.update(re.findall(r'@android:color/(\w+)', text))
    have = framework_names()
    attr_ids, color_ids = android_all_ids('attr'), android_all_ids('color')
    attrs = sorted(a for a in used_attrs if f'attr/{a}' not in have and a in attr_ids)
    colors = sorted(c for c in used_colors if f'color/{c}' not in have and c in color_ids)
    root = os.path.join(WORK, 'android-extras')
    shutil.rmtree(root, ignore_errors=True)
    os.makedirs(os.path.join(root, 'res', 'values'))
    open(os.path.join(root, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(root, 'res', 'values', 'values.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for a in attrs:
            f.write(f'  <attr name="{a}" format="reference|string|integer|color|float|dimension|boolean|fraction"/>\n')
            f.write(f'  <public type="attr" name="{a}" id="0x{attr_ids[a] & 0xffffffff:08x}"/>\n')
        for c in colors:
            f.write(f'  <color name="{c}">#ff808080</color>\n')
            f.write(f'  <public type="color" name="{c}" id="0x{color_ids[c] & 0xffffffff:08x}"/>\n')
        f.write('</resources>\n')
    apk = os.path.join(root, 'android-extras.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(root, 'AndroidManifest.xml'),
                    '-S', os.path.join(root, 'res'), '-F', apk], check=True)
    return apk


def main():
    os.makedirs(WORK, exist_ok=True)
    stage_sources()
    main_aars, test_aars = find_aars('main'), find_aars('test')
    test_only = {k: v for k, v in test_aars.items() if k not in main_aars}
    for key, aar in main_aars.items():
        unpack_classes(key, aar, os.path.join(TARGET, 'classes'))
    for key, aar in test_only.items():
        unpack_classes(key, aar, os.path.join(TARGET, 'test-classes'))
    open(os.path.join(TARGET, 'classes', '.aar-unpacked'), 'w').close()
    os.makedirs(os.path.join(TARGET, 'test-classes'), exist_ok=True)
    open(os.path.join(TARGET, 'test-classes', '.aar-unpacked'), 'w').close()

    all_aars = dict(main_aars)
    all_aars.update(test_only)
    edges = {k: pom_deps(v) for k, v in all_aars.items()}
    lib_res, packages = [], set()
    cache = os.path.join(WORK, 'r-packages.txt')
    known = dict(l.split() for l in open(cache)) if os.path.exists(cache) else {}
    for key in topo(set(all_aars), edges):
        aar = all_aars[key]
        res = copy_res(key, aar)
        if res:
            lib_res.append(os.path.join(res, 'res'))
        pkg = aar_manifest_package(aar)
        name = ':'.join(key)
        if name not in known:
            known[name] = pkg if pkg and reads_own_r(aar, pkg) else '-'
        if known[name] != '-':
            packages.add(known[name])
    with open(cache, 'w') as f:
        for k, v in sorted(known.items()):
            f.write(f'{k} {v}\n')

    app_res = [os.path.join(BASE, 'src/main/res')] if os.path.isdir(os.path.join(BASE, 'src/main/res')) else []
    ids_res = declare_ids(app_res + lib_res)
    extras = android_extras(app_res + lib_res)
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    packages.add(SDK_PACKAGE)
    packages.discard(APP_PACKAGE)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--no-crunch',
           '-J', r_dir, '-M', MANIFEST]
    for d in app_res + lib_res + [ids_res]:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        cmd += ['-A', os.path.join(BASE, 'src/main/assets')]
    cmd += ['--extra-packages', ':'.join(sorted(packages)), '-I', extras, '-I', FRAMEWORK,
            '-F', os.path.join(TARGET, 'resources.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in result.stderr.splitlines() if 'ResTable_typeSpec' not in l and 'is beyond type entryCount' not in l]
    if errors:
        print('\n'.join(errors), file=sys.stderr)
    if result.returncode:
        sys.exit(result.returncode)

    props = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n')
        f.write(f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
