#!/usr/bin/env python3
"""The whole-tree compile report.

Compiles every Java file under src/main/java and stubs/java (with R and the libraries on the class path), never
fails, and prints the errors left per folder and in all. With --write it also finds the files that
build together (the error-free files, less those that still lean on a file with errors) and writes
every other file into pom.xml's left-out list and, by folder with why, into README.md.
Run from the project's root: python3 tools/compile-report.py [--write]
"""
import collections
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
ROOTS = [SRC, os.path.join(ROOT, "stubs", "java")]
TARGET = os.path.join(ROOT, "target")
ERROR = re.compile(r"^(/[^:]+\.java):\d+: error: (.*)")
RESOURCE_TYPES = {"id", "string", "layout", "drawable", "color", "dimen", "style", "array", "menu",
                  "raw", "xml", "anim", "font", "mipmap", "integer", "bool", "navigation"}


def maven_setup():
    cp_file = os.path.join(TARGET, "classpath.txt")
    subprocess.run(["mvn", "-q", "-B", "generate-sources", "kotlin:compile@kotlin-compile",
                    "dependency:build-classpath", "-Dmdep.includeScope=compile", "-Dmdep.outputFile=" + cp_file],
                   cwd=ROOT, check=True)
    with open(cp_file) as f:
        return os.path.join(TARGET, "classes") + os.pathsep + f.read().strip()


def sources():
    found = []
    for root in ROOTS:
        for folder, _, names in os.walk(root):
            found += [os.path.join(folder, n) for n in names if n.endswith(".java")]
    return sorted(found)


def relative(path):
    """A source file's path inside its source root; stand-ins are marked stubs/."""
    for root in ROOTS[1:]:
        if path.startswith(root + os.sep):
            return "stubs/" + os.path.relpath(path, root)
    return os.path.relpath(path, SRC)


def r_sources():
    gen = os.path.join(TARGET, "generated-sources", "r")
    return [os.path.join(d, n) for d, _, names in os.walk(gen) for n in names if n.endswith(".java")]


def compile_errors(files, classpath, out, why=None):
    """Returns {file: error count} for one javac run over files; fills why {file: {reason}}."""
    os.makedirs(out, exist_ok=True)
    args_file = os.path.join(TARGET, "report-files.txt")
    with open(args_file, "w") as f:
        f.write("\n".join('"%s"' % p for p in files + r_sources()))
    run = subprocess.run(["javac", "-J-Xmx3g", "-encoding", "UTF-8", "-proc:none", "-nowarn",
                          "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW",
                          "-cp", classpath, "-d", out, "@" + args_file],
                         capture_output=True, text=True)
    errors = collections.Counter()
    current = symbol = None
    for line in (run.stdout + run.stderr).splitlines():
        m = ERROR.match(line)
        if m:
            current = os.path.realpath(m.group(1))
            errors[current] += 1
            package = re.match(r"package (\S+) does not exist", m.group(2))
            if why is not None and package:
                why.setdefault(current, set()).add("missing " + package.group(1))
            continue
        if why is None or current is None:
            continue
        m = re.match(r"\s+symbol:\s+(class|variable|method) (\w+)", line)
        if m:
            symbol = m.group(1, 2)
            if symbol[0] == "class":
                why.setdefault(current, set()).add("missing " + symbol[1])
            continue
        m = re.match(r"\s+location: (?:class|interface) (\S+)", line)
        if m and symbol and symbol[0] != "class":
            owner = m.group(1)
            if owner.split(".")[-1] in RESOURCE_TYPES:
                why.setdefault(current, set()).add("resources")
            else:
                why.setdefault(current, set()).add("members of " + owner.split("<")[0])
            symbol = None
    return errors


def report(errors, files):
    per_folder = collections.Counter()
    bad_files = collections.Counter()
    for path, count in errors.items():
        folder = os.path.dirname(relative(path))
        per_folder[folder] += count
        bad_files[folder] += 1
    all_files = collections.Counter(os.path.dirname(relative(p)) for p in files)
    print("%-55s %8s %s" % ("folder", "errors", "files with errors / files"))
    for folder in sorted(all_files):
        if per_folder[folder]:
            print("%-55s %8d %d/%d" % (folder, per_folder[folder], bad_files[folder], all_files[folder]))
    print("%-55s %8d %d/%d" % ("ALL", sum(per_folder.values()), len(errors), len(files)))


def buildable(files, errors, classpath):
    """The error-free files less those that fail to compile without the files that have errors."""
    chosen = [p for p in files if p not in errors]
    while chosen:
        failing = compile_errors(chosen, classpath, os.path.join(TARGET, "report-build"))
        if not failing:
            break
        chosen = [p for p in chosen if p not in failing]
    return chosen


def write_readme(left_out, why):
    by_folder = collections.defaultdict(list)
    for p in left_out:
        by_folder[os.path.dirname(relative(p))].append(p)
    lines = []
    for folder in sorted(by_folder):
        reasons = collections.Counter()
        for p in by_folder[folder]:
            reasons.update(why.get(p) or {"leans on left-out files"})
        top = [r for r, _ in sorted(reasons.items(), key=lambda item: (-item[1], item[0]))[:8]]
        more = len(reasons) - len(top)
        names = ", ".join(sorted(os.path.basename(p)[:-5] for p in by_folder[folder]))
        lines.append("- `%s` (%d): %s%s. Files: %s\n" % (folder, len(by_folder[folder]), "; ".join(top),
                                                           " (+%d more)" % more if more > 0 else "", names))
    path = os.path.join(ROOT, "README.md")
    with open(path) as f:
        text = f.read()
    start = text.index("<!-- LEFT-OUT -->\n") + len("<!-- LEFT-OUT -->\n")
    end = text.index("<!-- END LEFT-OUT -->")
    with open(path, "w") as f:
        f.write(text[:start] + "".join(lines) + text[end:])


def write_left_out(left_out):
    pom_path = os.path.join(ROOT, "pom.xml")
    with open(pom_path) as f:
        pom = f.read()
    start = pom.index("<!-- LEFT-OUT")
    start = pom.index("\n", start) + 1
    end = pom.index("            <!-- END LEFT-OUT -->")
    lines = "".join("            <exclude>%s</exclude>\n" % relative(p).replace("stubs/", "", 1) for p in left_out)
    with open(pom_path, "w") as f:
        f.write(pom[:start] + lines + pom[end:])


def drop_app_classes(files):
    """Deletes class files an earlier build made from the sources, so that only the libraries'
    classes (unpacked AARs, Kotlin models) stand in for the files that are left out."""
    classes = os.path.join(TARGET, "classes")
    for path in files:
        base = os.path.join(classes, os.path.splitext(relative(path).replace("stubs/", "", 1))[0])
        folder, name = os.path.split(base)
        if os.path.isdir(folder):
            for entry in os.listdir(folder):
                if entry == name + ".class" or entry.startswith(name + "$"):
                    os.remove(os.path.join(folder, entry))


def main():
    classpath = maven_setup()
    files = [os.path.realpath(p) for p in sources()]
    drop_app_classes(files)
    why = {}
    errors = compile_errors(files, classpath, os.path.join(TARGET, "report-classes"), why)
    report(errors, files)
    if "--write" in sys.argv:
        keep = set(buildable(files, errors, classpath))
        left_out = [p for p in files if p not in keep]
        write_left_out(left_out)
        write_readme(left_out, why)
        print("pom.xml: %d files build, %d left out" % (len(keep), len(left_out)))


if __name__ == "__main__":
    main()
