#!/usr/bin/env bash
# Development helper: copies the work tree to a private folder and runs Maven there, offline, in a network namespace
# of its own (so that several people can build and run the stand-in servers on ports 443/5222 at once).
# Usage: scripts/dev-build.sh NAME [maven goals and flags...]
set -eu
name=$1; shift
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/dev-build-$name
mkdir -p "$dst"
rsync -a --delete --exclude target --exclude .git "$src/" "$dst/"
cd "$dst"
# a chat server left by an earlier run sits in that run's namespace: stop it, this run starts its own
[ -f target/prosody/prosody.pid ] && kill "$(cat target/prosody/prosody.pid)" 2>/dev/null && sleep 1
args=("${@:-test-compile}")
exec unshare -n bash -c 'ip link set lo up; exec mvn -B -q -o "$@"' mvn "${args[@]}"
