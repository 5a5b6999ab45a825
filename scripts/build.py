#!/usr/bin/env python3
"""Build steps Maven has no plugin for: unpack the AARs, compile Kotlin and Java together.

    build.py main EXCLUDED   (generate-sources)       AAR classes, aapt, kotlinc and javac into target/classes
    build.py test EXCLUDED   (generate-test-sources)  kotlinc and javac of src/test into target/test-classes

EXCLUDED is pom.xml's app.excluded: globs, relative to src/main/java or stubs/, of sources not built yet.
kotlinc is forked from kotlin-compiler-embeddable, since the kotlin-android-extensions plugin
(kotlinx.android.synthetic) only loads into that compiler.

aapt (Debian's aapt1, against Debian's API-29 framework-res.apk) links src/main/res with every AAR's res into
target/resources.ap_, which Robolectric reads through com/android/tools/test_config.properties. The committed
src/main/java/com/mobile/fonetool/R.java stays the app's R: a generated public.xml pins its ids for the resources
that exist (all types but anim and attr, which aapt1 cannot pin: attr must be type 0x01), and the build fails when
aapt's R.txt disagrees with it. The libraries' R classes are written to target/generated-sources/aapt.
"""
import fnmatch
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
SOURCE_ROOTS = [os.path.join(BASE, "src", "main", "java"), os.path.join(BASE, "stubs")]
RES = os.path.join(BASE, "src", "main", "res")
ASSETS = os.path.join(BASE, "src", "main", "assets")
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_R = os.path.join(BASE, "src", "main", "java", "com", "mobile", "fonetool", "R.java")
GEN = os.path.join(T, "generated-sources", "aapt")
# Types whose committed ids aapt1 cannot give: attr must be type 0x01, which R.java gives to anim. attr keeps
# its entry numbers in type 0x01, so the styleables keep their indices; anim is left to aapt.
UNPINNED = ("anim", "styleable")


def aar_names(folder):
    d = os.path.join(T, "aar", folder)
    return sorted(f[:-4] for f in os.listdir(d) if f.endswith(".aar")) if os.path.isdir(d) else []


def unpack_aars():
    """Each AAR to target/aars/<g.a>/; its classes.jar and libs/*.jar into target/classes
    (test-only AARs into target/test-classes)."""
    main = set(aar_names("main"))
    for name in aar_names("all"):
        dest = os.path.join(T, "aars", name)
        with zipfile.ZipFile(os.path.join(T, "aar", "all", name + ".aar")) as z:
            z.extractall(dest)
        out = os.path.join(T, "classes" if name in main else "test-classes")
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(out, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])


def aar_res_dirs():
    """The unpacked AARs' res dirs, patched for aapt1. The support library's res is left out: its attrs clash
    with androidx.core's, and its classes read no R of their own."""
    dirs = []
    for name in aar_names("all"):
        res = os.path.join(T, "aars", name, "res")
        if name.startswith("com.android.support.") or not os.path.isdir(res) or not os.listdir(res):
            continue
        for d, _, files in os.walk(res):
            if os.path.basename(d).startswith("values"):
                for f in files:
                    if f.endswith(".xml"):
                        patch_values(os.path.join(d, f))
        dirs.append(res)
    return dirs


def patch_values(path):
    """What aapt1 rejects: <id name=x/>, and an attr listed twice in a styleable (or with a format on android:)."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r"<id\s+name=", '<item type="id" name=', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = a.group(1)
            if name in seen:
                return ""
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if name.startswith("android:") else a.group(0)
        return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    new = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, new, flags=re.S)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def read_r_java(path):
    """{(type, name): int} of the committed R.java (int fields only; styleable int[] are left out)."""
    out, cls = {}, None
    with open(path, encoding="utf-8") as f:
        for line in f:
            m = re.match(r"    public static final class (\w+)", line)
            if m:
                cls = m.group(1)
                continue
            m = re.search(r"public static final int (\w+) = (-?\d+);", line)
            if m and cls:
                out[(cls, m.group(1))] = int(m.group(2))
    return out


def read_r_txt(path):
    """({(type, name): int}, {styleable: [ints]}) of an R.txt."""
    ints, arrays = {}, {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            if parts[0] == "int":
                ints[(parts[1], parts[2])] = int(parts[3].strip(), 0)
            elif parts[0] == "int[]":
                body = parts[3].strip().strip("{}").strip()
                arrays[parts[2]] = [int(v, 0) for v in body.split(",") if v.strip()]
    return ints, arrays


def defined_resources(res_dirs):
    """(type, name) of every resource the res dirs define, and the @id names their XML files use."""
    found, ids = set(), set()
    for res in res_dirs:
        for sub in os.listdir(res):
            kind = sub.split("-")[0]
            folder = os.path.join(res, sub)
            for f in os.listdir(folder):
                path = os.path.join(folder, f)
                if not f.endswith(".xml") and kind == "values":
                    continue
                text = ""
                if f.endswith(".xml"):
                    with open(path, encoding="utf-8", errors="replace") as x:
                        text = x.read()
                    ids.update(re.findall(r'"@\+?id/(\w+)"', text))
                    # aapt1 makes an id of each enum and flag name of an attr.
                    ids.update(re.findall(r'<(?:enum|flag)\s+name="(\w+)"', text))
                if kind != "values":
                    found.add((kind, f.split(".")[0]))
                    continue
                for tag, attrs in re.findall(r"<(string|color|dimen|bool|integer|style|string-array|integer-array|"
                                             r"array|plurals|drawable|fraction|attr|item)\b([^>]*)>", text):
                    name = re.search(r'\bname="([^"]+)"', attrs)
                    typ = re.search(r'\btype="([^"]+)"', attrs)
                    if tag == "item" and not typ:
                        continue
                    kind2 = typ.group(1) if tag == "item" else "array" if tag.endswith("array") else tag
                    if name and not name.group(1).startswith("android:"):
                        found.add((kind2, name.group(1).replace(".", "_")))
    return found | {("id", i) for i in ids}, ids


def attr_id(value):
    return 0x7f010000 | (value & 0xffff)


def write_pins(r_java, found, folder):
    """values/public.xml pinning the committed ids of the resources that exist, and the pinned ids declared."""
    pins = sorted((t, n, v if t != "attr" else attr_id(v)) for (t, n), v in r_java.items()
                  if t not in UNPINNED and (t, n) in found)
    os.makedirs(os.path.join(folder, "values"))
    with open(os.path.join(folder, "values", "public.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('  <public type="%s" name="%s" id="0x%08x"/>\n' % p for p in pins)
        f.write("</resources>\n")
    with open(os.path.join(folder, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('  <item type="id" name="%s"/>\n' % n for t, n, _ in pins if t == "id")
        f.write("</resources>\n")


def write_ids(names, folder):
    os.makedirs(os.path.join(folder, "values"))
    with open(os.path.join(folder, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('  <item type="id" name="%s"/>\n' % n for n in sorted(names))
        f.write("</resources>\n")


def check_app_r(r_java, r_txt):
    """The build fails when aapt gave a resource another id than the committed R.java (anim excepted; attr
    compared in type 0x01)."""
    bad = ["%s.%s: R.java 0x%08x, aapt 0x%08x" % (t, n, v, r_txt[(t, n)])
           for (t, n), v in sorted(r_java.items())
           if t != "anim" and (t, n) in r_txt and r_txt[(t, n)] != (attr_id(v) if t == "attr" else v)]
    if bad:
        sys.exit("build.py: committed R.java disagrees with aapt's R.txt:\n  " + "\n  ".join(bad))


def write_library_r(r_txt, arrays):
    """One R.java per AAR package with the symbols of that AAR's own R.txt and aapt's ids; packages whose R is
    committed in src/main/java or stubs/ are left to those."""
    symbols = {}
    for name in aar_names("all"):
        dest = os.path.join(T, "aars", name)
        rtxt, manifest = os.path.join(dest, "R.txt"), os.path.join(dest, "AndroidManifest.xml")
        if not os.path.isfile(rtxt) or not os.path.isfile(manifest):
            continue
        with open(manifest, encoding="utf-8") as f:
            pkg = re.search(r'\bpackage="([^"]+)"', f.read()).group(1)
        own, own_arrays = read_r_txt(rtxt)
        entry = symbols.setdefault(pkg, [set(), set()])
        entry[0].update(own)
        entry[1].update(own_arrays)
    shutil.rmtree(GEN, ignore_errors=True)
    for pkg, (own, own_arrays) in sorted(symbols.items()):
        rel = os.path.join(*pkg.split("."), "R.java")
        if pkg == "com.mobile.fonetool" or any(os.path.isfile(os.path.join(r, rel)) for r in SOURCE_ROOTS):
            continue
        classes = {}
        for t, n in own:
            if (t, n) in r_txt:
                classes.setdefault(t, []).append("public static final int %s = 0x%08x;" % (n, r_txt[(t, n)]))
        for n in own_arrays:
            if n in arrays:
                classes.setdefault("styleable", []).append(
                    "public static final int[] %s = { %s };" % (n, ", ".join("0x%08x" % v for v in arrays[n])))
        if not classes:
            continue
        os.makedirs(os.path.dirname(os.path.join(GEN, rel)), exist_ok=True)
        with open(os.path.join(GEN, rel), "w") as f:
            f.write("package %s;\n\npublic final class R {\n    private R() {}\n" % pkg)
            for t in sorted(classes):
                f.write("\n    public static final class %s {\n        private %s() {}\n" % (t, t))
                f.writelines("        %s\n" % line for line in sorted(classes[t]))
                f.write("    }\n")
            f.write("}\n")


def aapt():
    """Links the resources into target/resources.ap_, checks the committed R, writes the library R classes and
    the test config that points Robolectric at the result."""
    if not os.path.isdir(RES):
        return
    aars = aar_res_dirs()
    extra, pins, out = (os.path.join(T, d) for d in ("aapt-extra-res", "aapt-pins", "aapt-r"))
    for d in (extra, pins, out):
        shutil.rmtree(d, ignore_errors=True)
    found, aar_ids = defined_resources(aars)
    write_ids(aar_ids, extra)
    app_found, _ = defined_resources([RES])
    r_java = read_r_java(APP_R)
    write_pins(r_java, found | app_found, pins)
    os.makedirs(out)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK_RES,
           "-J", out, "-F", os.path.join(T, "resources.ap_"), "--output-text-symbols", out]
    for d in [pins, RES] + aars + [extra]:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    with open(os.path.join(T, "aapt-command.txt"), "w") as f:
        f.write(" ".join(cmd) + "\n")
    run(cmd)
    r_txt, arrays = read_r_txt(os.path.join(out, "R.txt"))
    check_app_r(r_java, r_txt)
    write_library_r(r_txt, arrays)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % (ASSETS if os.path.isdir(ASSETS) else os.path.join(T, "no-assets")))
        f.write("android_custom_package=com.mobile.fonetool\n")


def sources(roots, excluded):
    kt, java = [], []
    for root in roots:
        for d, _, files in os.walk(root):
            for f in files:
                path = os.path.join(d, f)
                rel = os.path.relpath(path, root).replace(os.sep, "/")
                if any(fnmatch.fnmatchcase(rel, g) for g in excluded):
                    continue
                (kt if f.endswith(".kt") else java if f.endswith(".java") else []).append(path)
    return sorted(kt), sorted(java)


def kotlin2_module(jar):
    """True when a jar holds a .kotlin_module of Kotlin 2 or later, which Kotlin 1.7 cannot read."""
    try:
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith(".kotlin_module"):
                    data = z.read(n)
                    if len(data) >= 8 and struct.unpack(">i", data[:4])[0] > 0 and struct.unpack(">i", data[4:8])[0] >= 2:
                        return True
    except (zipfile.BadZipFile, OSError):
        pass
    return False


def classpath(kind):
    with open(os.path.join(T, "classpath-%s.txt" % kind)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def run(cmd):
    print(" ".join(cmd[:6]), "...", flush=True)
    if subprocess.call(cmd) != 0:
        sys.exit("build.py: %s failed" % os.path.basename(cmd[0]))


def compile_all(kt, java, out, cp, friend=None):
    os.makedirs(out, exist_ok=True)
    if kt:
        kout = out + "-kotlin"
        shutil.rmtree(kout, ignore_errors=True)
        kcp = [p for p in cp if p.endswith("classes") or not kotlin2_module(p)]
        cmd = ["java", "-Xss8m", "-Xmx3g", "-cp", os.path.join(T, "kotlinc", "*"),
               "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect", "-jvm-target", "11",
               "-Xskip-metadata-version-check", "-nowarn", "-module-name", "app", "-d", kout,
               "-cp", os.pathsep.join(kcp)]
        res = os.path.join(BASE, "src", "main", "res")
        if os.path.isdir(os.path.join(res, "layout")):
            cmd += ["-Xplugin=" + os.path.join(T, "kae", "kotlin-android-extensions.jar"),
                    "-P", "plugin:org.jetbrains.kotlin.android:package=com.mobile.fonetool",
                    "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + res]
        if friend:
            cmd.append("-Xfriend-paths=" + friend)
        run(cmd + kt + java)
        shutil.copytree(kout, out, dirs_exist_ok=True)
    if java:
        run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "--release", "11", "-d", out,
             "-cp", os.pathsep.join([out] + cp)] + java)


def main():
    step, excluded = sys.argv[1], sys.argv[2].split() if len(sys.argv) > 2 else []
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    if step == "main":
        shutil.rmtree(classes, ignore_errors=True)
        shutil.rmtree(test_classes, ignore_errors=True)
        unpack_aars()
        aapt()
        kt, java = sources(SOURCE_ROOTS + [GEN], excluded)
        compile_all(kt, java, classes, [classes] + classpath("main"))
    else:
        roots = [os.path.join(BASE, "src", "test", d) for d in ("kotlin", "java")]
        kt, java = sources([r for r in roots if os.path.isdir(r)], [])
        compile_all(kt, java, test_classes, [test_classes, classes] + classpath("test"), friend=classes)


if __name__ == "__main__":
    main()
