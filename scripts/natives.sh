#!/usr/bin/env bash
# Builds the app's JNI libraries from src/main/c with the host's gcc into <target>/natives, the
# directory the tests put on java.library.path. JNI headers come from the JDK (<java home>/include).
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="${1:-$base/target}"
jdk="${2:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
out="$target/natives"
mkdir -p "$out"
for lib in rtpparser yuvutils; do
    gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
        -o "$out/lib$lib.so" "$base/src/main/c/$lib.c"
done
