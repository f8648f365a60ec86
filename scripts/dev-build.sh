#!/usr/bin/env bash
# Development helper: copies the work tree to a private folder and runs Maven there, so that several people
# can build at once without sharing target/.  Usage: scripts/dev-build.sh NAME [maven goals and flags...]
set -eu
name=$1; shift
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/dev-build-$name
mkdir -p "$dst"
rsync -a --delete --exclude target --exclude .git "$src/" "$dst/"
cd "$dst" && mvn -B -q -o "${@:-test-compile}"
