#!/usr/bin/env bash
# Android resource step for a Gradle-less Maven build (run by exec-maven-plugin at generate-sources).
#  1. unpacks every AAR that Maven resolved (ordered lists written by dependency:build-classpath);
#  2. puts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs such as androidx.test:monitor);
#  3. runs Debian's aapt on the app's res/ plus every AAR's res/ -> R.java sources + resources apk.
# Usage: scripts/android-resources.sh BASEDIR BUILDDIR LOCAL_MAVEN_REPOSITORY
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
BUILD=${2:-$BASE/target}
HOME_REPO=${3:-$HOME/.m2/repository}
mkdir -p "$BUILD"; BUILD=$(cd "$BUILD" && pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_

# Debian packages this step needs (installed here if missing and we are root).
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ]; then
    echo "[android-resources] installing aapt android-framework-res unzip with apt-get" >&2
    apt-get update -qq >&2
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >&2
  else
    echo "[android-resources] need: apt-get install aapt android-framework-res unzip" >&2
    exit 1
  fi
fi

# $1 = file with a path-separated list of AAR files (dependency:build-classpath output,
#      local repository replaced by the literal prefix REPO), $2 = where classes go.
# Echoes the unpacked directories, in Maven's order.
unpack_aars() {
  local list=$1 classes=$2 aar rel dir
  [ -s "$list" ] || return 0
  # (build-classpath writes no final newline: "|| [ -n ...]" keeps the last entry)
  tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    rel=${aar#REPO/}                                  # group/path/artifact/version/artifact-version.aar
    dir=$BUILD/aar/$(dirname "$rel")                  # unique per groupId:artifactId:version
    if [ ! -f "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$HOME_REPO/$rel" -d "$dir"
      touch "$dir/.unpacked"
    fi
    mkdir -p "$classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    echo "$dir"
  done
}

mapfile -t MAIN_AARS < <(unpack_aars "$BUILD/aar-lists/main.txt" "$BUILD/classes")
unpack_aars "$BUILD/aar-lists/test.txt" "$BUILD/test-classes" >/dev/null

# aapt: app res first (it wins), then the AARs' res in Maven's order, each library's
# package as an extra package so that its R class is generated too.
S_ARGS=(-S "$RES"); PKGS=()
for dir in "${MAIN_AARS[@]}"; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && S_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # two AARs may share a package (support-vector-drawable, animated-vector-drawable)
  [ -n "$pkg" ] && [[ " ${PKGS[*]-} " != *" $pkg "* ]] && PKGS+=("$pkg")
done
# the date range picker's fragments use an unqualified R of their own package
PKGS+=(com.obleren.daterangepicker)
A_ARGS=(); [ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
EXTRA=$(IFS=:; echo "${PKGS[*]}")

rm -rf "$GEN"; mkdir -p "$GEN"; rm -f "$APK"
CMD=(aapt package -f -m --auto-add-overlay
  -M "$MANIFEST" -I "$FRAMEWORK"
  "${S_ARGS[@]}" "${A_ARGS[@]}"
  --extra-packages "$EXTRA"
  -J "$GEN" -F "$APK")
printf '%q ' "${CMD[@]}" > "$BUILD/aapt-command.txt"; echo >> "$BUILD/aapt-command.txt"
if ! "${CMD[@]}" > "$BUILD/aapt-output.txt" 2>&1; then
  cat "$BUILD/aapt-output.txt" >&2
  echo "[android-resources] aapt failed; command in $BUILD/aapt-command.txt" >&2
  exit 1
fi
