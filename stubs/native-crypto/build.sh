#!/bin/sh
# Builds the native-crypto stand-in: target/native/libnative-crypto.so for System.loadLibrary,
# and the same library as native-crypto.dll in the jar, where NativeInterface looks next.
set -e
target=${1:-target}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$target/native" "$target/classes"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$(dirname "$0")/native_crypto.c" \
	-lcrypto -o "$target/native/libnative-crypto.so"
cp "$target/native/libnative-crypto.so" "$target/classes/native-crypto.dll"
