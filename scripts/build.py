#!/usr/bin/env python3
"""Build steps Maven has no plugin for: unpack the AARs, compile Kotlin and Java together.

    build.py main EXCLUDED   (generate-sources)       AAR classes, kotlinc and javac into target/classes
    build.py test EXCLUDED   (generate-test-sources)  kotlinc and javac of src/test into target/test-classes

EXCLUDED is pom.xml's app.excluded: globs, relative to src/main/java or stubs/, of sources not built yet.
kotlinc is forked from kotlin-compiler-embeddable, since the kotlin-android-extensions plugin
(kotlinx.android.synthetic) only loads into that compiler.
"""
import fnmatch
import os
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
SOURCE_ROOTS = [os.path.join(BASE, "src", "main", "java"), os.path.join(BASE, "stubs")]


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
        kt, java = sources(SOURCE_ROOTS, excluded)
        compile_all(kt, java, classes, [classes] + classpath("main"))
    else:
        roots = [os.path.join(BASE, "src", "test", d) for d in ("kotlin", "java")]
        kt, java = sources([r for r in roots if os.path.isdir(r)], [])
        compile_all(kt, java, test_classes, [test_classes, classes] + classpath("test"), friend=classes)


if __name__ == "__main__":
    main()
