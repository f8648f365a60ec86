#!/bin/bash
# Stands in for the real servers' certificates: makes (once) the key pair the stand-in servers use
# (target/stub-keys/stub.p12 for stubs/server, stub.crt + stub.key for the chat server) with a
# subject alternative name for every host name in stubs/hosts. Nothing made here is committed.
set -e
cd "$(dirname "$0")/.."
dir=target/stub-keys
mkdir -p "$dir"
if [ ! -f "$dir/stub.p12" ]; then
    san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
    keytool -genkeypair -keyalg RSA -keysize 2048 -validity 36500 -alias stub \
        -dname "CN=api.tablehub.example" -ext "SAN=$san" \
        -keystore "$dir/stub.p12" -storetype PKCS12 -storepass stubpass -keypass stubpass -noprompt
    rm -f "$dir/stub.crt" "$dir/stub.key"
fi
if [ ! -f "$dir/stub.crt" ]; then
    openssl pkcs12 -in "$dir/stub.p12" -passin pass:stubpass -nokeys -clcerts -out "$dir/stub.crt"
fi
if [ ! -f "$dir/stub.key" ]; then
    openssl pkcs12 -in "$dir/stub.p12" -passin pass:stubpass -nocerts -nodes -out "$dir/stub.key"
fi
chmod 644 "$dir/stub.crt" "$dir/stub.key"
