#!/bin/bash
# Compiles src/main/java, stubs and the generated R with javac into a temp folder and prints
# the errors, without Maven (target/ must have been filled once by a Maven build).
# Arguments, if any, are filters: only errors in files whose path contains one are shown.
cd "$(dirname "$0")/.."
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -d "$out" -cp "$(cat target/classpath.txt):target/aar-classes" -encoding UTF-8 -proc:none \
  -nowarn -Xmaxerrs 100000 -source 11 -target 11 @"$out/files" > "$out/log" 2>&1
rc=$?
if [ $# -eq 0 ]; then cat "$out/log"; else
  awk -v pats="$*" 'BEGIN { n = split(pats, p, " ") }
    /^[^ ].*\.java:[0-9]+: / { show = 0; for (i = 1; i <= n; i++) if (index($0, p[i])) show = 1
      if (show && / error: /) shown++ }
    /^(Note: |[0-9]+ errors?$)/ { show = 0 }
    show { print }
    END { print shown + 0 " errors in matching files" }' "$out/log"
fi
exit $rc
