#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources / generate-test-sources).
#   aapt.sh main <dir of AndroidManifest.xml, res and assets> <build dir> <framework-res.apk> <gen dir> <resource apk>
#   aapt.sh test <dir of AndroidManifest.xml> <build dir>
# main: unpack every AAR copied to <build>/aar/main (by dependency:copy-dependencies), put its classes.jar and
#       libs/*.jar into <build>/classes, add its res/ to aapt (overlay) and generate its R class
#       (--extra-packages), then run aapt once: R.java -> <gen dir>, compiled resources+assets -> <resource apk>.
# test: unpack classes.jar and libs/*.jar of every AAR in <build>/aar/test into <build>/test-classes.
set -euo pipefail
mode=$1 base=$2 build=$3

uz() { # unzip quietly; drop unzip's "excluded filename not matched" caution, keep real errors
  local out
  out=$(unzip -q -o "$@" 2>&1) || { echo "$out" >&2; return 1; }
  printf '%s\n' "$out" | grep -v -e 'excluded filename not matched' -e '^$' >&2 || true
}

unpack_aars() { # dir-with-aars classes-dest
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && uz "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then uz "$d/classes.jar" -d "$2" -x 'META-INF/*'; fi
    for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then uz "$j" -d "$2" -x 'META-INF/*'; fi; done
  done
  return 0
}

if [ "$mode" = test ]; then
  mkdir -p "$build/aar/test" "$build/test-classes"
  unpack_aars "$build/aar/test" "$build/test-classes"
  exit 0
fi

fw=$4 gen=$5 apk=$6
mkdir -p "$build/aar/main" "$build/classes" "$gen"

# up to date? (aapt -f rewrites R.java, which makes maven-compiler-plugin recompile everything)
if [ -f "$apk" ] && [ -n "$(find "$gen" -name R.java -print -quit)" ] && [ -f "$build/aar/main/.unpacked" ] \
   && [ -z "$(find "$base/AndroidManifest.xml" "$base/res" "$base/assets" "$build"/aar/main/*.aar "$0" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  echo "aapt: up to date ($apk)"
  exit 0
fi

unpack_aars "$build/aar/main" "$build/classes"
touch "$build/aar/main/.unpacked"

res=(-S "$base/res")     # first -S wins: the app's resources override the libraries'
assets=()
if [ -d "$base/assets" ]; then assets=(-A "$base/assets"); fi
pkgs=()
for d in "$build"/aar/main/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then assets+=(-A "$d/assets"); fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -F "$apk" "${extra[@]}"
echo "aapt: R.java for ${pkgs[*]:-} + app -> $gen ; resources -> $apk"

