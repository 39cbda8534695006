#!/bin/bash
# Build step before compiling: unpack the AARs onto the class path, make R and the resource
# package with aapt, gather the sources the build compiles (less build-excludes.txt) and build
# the native game's stand-in library.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/native

# AARs: classes.jar onto the class path, res/ for aapt (rewriting what aapt 1 cannot read)
S=(-S src/main/res); pk=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' && unzip -qo "../../$d/classes.jar" 'META-INF/*.kotlin_module' || true); fi
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec perl -pi -e 's#<id name=("[^"]*")\s*/>#<item type="id" name=$1/>#g; s#<attr name="android:lStar"\s*/>##g; s#<item name="android:lStar">[^<]*</item>##g; s# android:lStar="[^"]*"##g' {} +
    S+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/resources.ap_

# sources: the project's and the stand-ins', less the files that stay out of the build
rm -rf $T/sources; mkdir -p $T/sources
cp -r src/main/java/. stubs/java/. $T/generated-sources/r/. $T/sources/
grep -v '^\s*\(#\|$\)' build-excludes.txt | while read -r f; do rm -rf "$T/sources/$f"; done

# the native game's stand-in, loaded for real by MainActivity through ReLinker
gcc -shared -fPIC -o $T/native/libMyGame.so stubs/native/MyGame.c
