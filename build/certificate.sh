#!/usr/bin/env bash
# Makes the dictionary stand-in's self-signed certificate for localhost (STORE) and a trust
# store holding it (TRUST), both PKCS12 with the password changeit, unless they exist.
set -euo pipefail
store=$1
trust=$2
[ -f "$store" ] && [ -f "$trust" ] && exit 0
rm -f "$store" "$trust" "$store.cer"
mkdir -p "$(dirname "$store")"
keytool -genkeypair -alias dictionary -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext san=dns:localhost -keystore "$store" -storetype PKCS12 \
    -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias dictionary -keystore "$store" -storepass changeit -file "$store.cer"
keytool -importcert -alias dictionary -file "$store.cer" -keystore "$trust" -storetype PKCS12 \
    -storepass changeit -noprompt
