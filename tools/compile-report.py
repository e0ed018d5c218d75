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

# Why a file stays out, by its path under the source root without ".java" (README, "Left out of the
# build"); a file without an entry is listed with the compiler's reasons.
CUT = ("library branches cut out of the R8-merged %s, which keeps what the app uses; they reach %s, "
       "under R8's lost names")
REASONS = {
    "app/auth/MultiActionHandlerLibrary": CUT % ("MultiActionHandler", "an LRU cache, a header list, "
        "gRPC OkHttp's port choice and a concatenating adapter's observer"),
    "app/background/DispatchTaskLibrary": CUT % ("DispatchTask", "WorkManager's foreground service, "
        "CameraView's private camera-opening and listener members, a media player's and reactive streams' internals"),
    "app/background/ForegroundOrFlingTask": "kind 1 is a zoom view's fling runner over that view's "
        "attacher (zoom.ZoomController: its matrix, update and view), from a zoom library not in the build; "
        "kind 0 also needs lifecycle-service and a lost API-29 helper",
    "app/bluetooth/ReaderConfig": "builds its tag lists from 56 members of an obfuscated vendor enum "
        "(okio.z_2) whose names and values are lost",
    "app/callbacks/ActionCallbackLibrary": CUT % ("ActionCallback", "CameraView's private UI handler and "
        "its engine's lost camera-opening classes"),
    "app/callbacks/TaskResultListenerLibrary": CUT % ("TaskResultListener", "CameraView's private UI "
        "handler and its engine's lost camera-closing classes"),
    "app/collections/ArrayUtilsKtLibrary": "Kotlin's array helpers (ArraysKt, which kotlin-stdlib has) "
        "over a lost base (app.bytes.ByteUtil) and Kotlin's internal EmptyList and ArrayAsCollection "
        "under lost names",
    "app/collections/SequenceIterable": "Kotlin's sequence builder: its iterator is Kotlin's private "
        "SequenceBuilderIterator (IteratorBuilder) started as a coroutine (ConnectionGuard), which Java "
        "can't implement (suspending yield)",
    "app/core/AudioOutputLibrary": CUT % ("AudioOutput", "Volley's request-queue start, protobuf's UTF-8 "
        "decoding, kotlinx.coroutines (not in the build) and a connection factory's hooks"),
    "app/core/MainThreadRunner": "overrides AudioOutput's library members, which are in AudioOutputLibrary "
        "(remote.PendingRequest, transport.Connection), and keeps a lost executor (z0_2)",
    "app/errors/LibraryInternals": CUT % ("ViewUtils", "Play services measurement, Play Core, Firebase "
        "encoders and kotlinx.coroutines, none of them in the build"),
    "app/gradient/GradientStopParserLibrary": "a later Lottie's GradientColorParser (with opacity "
        "stops) cut out of GradientStopParser, under lost names: the parser interface it implements is "
        "package-private in Lottie, and the pom's Lottie 3.4 has its own older parser",
    "app/handlers/SharedHelpersLibrary": CUT % ("SharedHelpers", "kotlinx.coroutines' Android dispatcher "
        "(not in the build)"),
    "app/http/Constants": "its one member is an app/payment MultiCallback",
    "app/payment/MultiCallback": "one callback over Cashfree's analytics (Cashfree is a stand-in here, "
        "for the app's calls only), Firebase's "
        "Crashlytics, in-app messaging, performance and remote-config internals (stand-ins only here), "
        "data transport and Material's carousel (newer than the pom's Material 1.4)",
    "app/payment/PaymentResponseHandlerLibrary": CUT % ("PaymentResponseHandler", "Room's statements, "
        "the emoji index, gRPC's load-balancer and channel holders"),
    "app/payment/WorkHelperLibrary": CUT % ("WorkHelper", "WorkManager's Room tables and constraint "
        "trackers, AppCompat's action-mode wrapper and a solver's pools"),
    "app/util/UtilsKtLibrary": CUT % ("UtilsKt", "kotlinx.coroutines (not in the build), gRPC, job and "
        "socket internals"),
    "app/util2/CallbackAdapterLibrary": CUT % ("CallbackAdapter", "OkHttp's package-private disk-cache "
        "classes and gRPC OkHttp's header writer"),
    "app/util2/MultiModeLibrary": CUT % ("MultiModeHelper", "fonts, Glide loaders, ZXing's Reed-Solomon, "
        "DrawerLayout, window insets and ShapeOfView internals"),
    "app/view/ViewStateLibrary": CUT % ("ViewState", "a view library's lost orientation, mode and "
        "listener types"),
    "barcode/maxicode/MaxiCodeReader": "ZXing's MaxiCodeReader with its decoder inlined: it reads "
        "BitMatrix's private bits, ZXing's private bit-number table, its package-private bit-stream "
        "parser and Decoder's private error correction (the served reader is com.google.zxing.maxicode)",
    "com/bumptech/glide/c_2": "Glide's internals (registry wiring, loaders) under R8's names, with "
        "API helpers merged in; some 40 lost Glide types",
    "com/bumptech/glide/f_2": "Glide's GlideBuilder under R8's name: its fields are a dozen Glide types "
        "under lost names (the served Glide has GlideBuilder itself)",
    "com/bumptech/glide/g_2": "Glide's GlideContext under R8's name, over lost Glide types (the served "
        "Glide has GlideContext itself)",
    "coroutine/context/ContextElement": "its plus folds through ContextFolder",
    "coroutine/context/ContextFolder": "builds Kotlin's CombinedContext (internal to kotlin-stdlib and "
        "typed to Kotlin's own CoroutineContext, not this copy) and folds with kotlinx.coroutines' "
        "thread-context internals (u_2), which are lost",
    "cursoradapter/CursorFilterLibrary": "AppCompat's suggestions filter cut out of CursorFilter as "
        "switch cases (not a class), over SuggestionsAdapter's package-private members",
    "decoration/DividerItemDecoration": "a divider over a composite-adapter library's adapter and item "
        "cache (adapter.CompositeAdapter, cache.ItemCache), which is not served",
    "fingerprint/AssetDescriptorLoader": "Glide 4.14+'s resource loaders (DirectResourceLoader's "
        "asset-descriptor factory): the pom's Glide 4.12 has none, later Glide keeps the opener and "
        "loader constructor package-private, and the loaders it builds are lost",
    "fingerprint/FingerprintAuthCallback": "androidx.biometric's fingerprint callback relay over "
        "biometric's package-private callback provider under lost names",
    "gesture/touch/PinchGestureHandler": "needs ScaleGestureListener and a lost ValueScaler",
    "gesture/touch/ScaleGestureListener": "shared with the image cropper: its other mode resizes the "
        "cropper's CropOverlayView through its private crop-window handler under lost names (c, "
        "crop.CropWindowBounds); the cropper here is a stand-in for the app's calls, with no overlay view",
    "grpc/okhttp/CountingFrameWriter": "wraps gRPC OkHttp's package-private AsyncSink (c_2) and counts "
        "in its private field; FrameWriter members R8 dropped are missing",
    "grpc/okhttp/OkHttpTransportLibrary": "gRPC's OkHttpChannelBuilder (grpc-okhttp has it) under "
        "R8's names: its base, executor pool, flow control and connection spec are gRPC internals under "
        "lost names",
    "grpc/okhttp/WriteTask": "gRPC OkHttp's AsyncSink write runnables over its private buffer and lock",
}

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
        told = collections.OrderedDict()
        for p in sorted(by_folder[folder]):
            key = relative(p)[:-5]
            if key in REASONS:
                told.setdefault(REASONS[key], []).append(os.path.basename(key))
                continue
            reasons = sorted(why.get(p) or {"leans on left-out files"})
            more = len(reasons) - 8
            told.setdefault("; ".join(reasons[:8]) + (" (+%d more)" % more if more > 0 else ""), []).append(
                os.path.basename(key))
        text = "; ".join("%s: %s" % (", ".join(names), reason) for reason, names in told.items())
        lines.append("- `%s` (%d): %s.\n" % (folder, len(by_folder[folder]), text))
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
