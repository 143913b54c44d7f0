#!/usr/bin/env bash
# Runs a Maven command (its arguments) with the image-host stand-in up: makes a certificate for
# images.example with keytool, starts ImageHost.java on port 443 of this machine, points the test
# JVM at it through a hosts file and a trust store (settings, not code), and stops it after.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
work=$(cd "$here/../.." && pwd)/target/image-host
mkdir -p "$work"
password=changeit
if [ ! -f "$work/images.p12" ]; then
  keytool -genkeypair -keyalg RSA -alias images -dname CN=images.example -ext SAN=dns:images.example \
    -validity 30 -storetype PKCS12 -keystore "$work/images.p12" -storepass "$password" >/dev/null 2>&1
fi
echo "127.0.0.1 images.example localhost" > "$work/hosts"
java "$here/ImageHost.java" "$here/files" 443 "$work/images.p12" "$password" > "$work/log" 2>&1 &
host=$!
trap 'kill $host 2>/dev/null; wait $host 2>/dev/null || true' EXIT
for i in $(seq 100); do
  grep -q "serving" "$work/log" && break
  kill -0 $host 2>/dev/null || { cat "$work/log"; exit 1; }
  sleep 0.2
done
"$@" "-Dtest.jvm.args=-Djdk.net.hosts.file=$work/hosts -Djavax.net.ssl.trustStore=$work/images.p12 -Djavax.net.ssl.trustStorePassword=$password"
