#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes onto the class path),
# links the app's and the AARs' resources with Debian's aapt into R.java and resources.ap_,
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-unpacked $T/classes/com/android/tools $T/generated-sources/r
RES_ARGS=()
PACKAGES=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d $T/classes -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; }
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
# apklibs (Android library projects served as source): their res and package join the link
for apklib in $T/aars/*.apklib; do
  [ -f "$apklib" ] || continue
  dir=$T/aar-unpacked/$(basename "$apklib" .apklib)
  if [ ! -f "$dir/.done" ] || [ "$apklib" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$apklib" -d "$dir"; touch "$dir/.done"
  fi
  RES_ARGS+=(-S "$dir/res")
  PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')")
done
# com.mitazo.health.ui uses R of its own package without importing the app's
PACKAGES+=(com.mitazo.health.ui)
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/r -F $T/resources.ap_
# apklib sources are compiled into target/classes against the R just linked (the class path is
# this script's first argument, else target/cp.txt). android.util.FloatMath is gone from current
# SDKs, so the WebView variants that use it are left out.
CP="${1:-$(cat $T/cp.txt 2>/dev/null || true)}"
if [ -n "$CP" ]; then
  for dir in $T/aar-unpacked/*/; do
    [ -d "$dir/src" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    { find "$dir/src" -name '*.java' | grep -v 'PullToRefreshWebView'; echo "$T/generated-sources/r/${pkg//.//}/R.java"; } > $T/apklib-sources.txt
    javac -nowarn -encoding UTF-8 -proc:none -d $T/classes -cp "$CP:$T/classes" @$T/apklib-sources.txt
  done
fi
ROOT=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=com.mitano.lancareweb
PROPS
