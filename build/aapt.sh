#!/bin/bash
# Links app res + every AAR's res/ with Debian's aapt into target/resources.ap_, writes R.java for the app
# package and for every library package, and points Robolectric at the result.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
OUT_R=$T/generated-sources/aapt
APK=$T/resources.ap_
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# --- unpack every AAR (Maven copied them to target/aars/{main,test}-files) ---
# classes.jar + libs/*.jar -> target/classes (main) or target/test-classes (test): both are on every class path
if command -v unzip >/dev/null; then xzip() { unzip -qo "$1" -d "$2"; }; else xzip() { (cd "$2" && jar xf "$OLDPWD/$1"); }; fi
unpack() { # $1 = main|test, $2 = classes dir
  mkdir -p "$2"
  for aar in $T/aars/$1-files/*.aar; do
    [ -e "$aar" ] || continue
    # copy-dependencies with includeScope=test also copies the main AARs: keep each AAR once
    [ "$1" = test ] && [ -e "$T/aars/main-files/$(basename "$aar")" ] && continue
    d=$T/aars/$1/$(basename "$aar" .aar)
    [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    xzip "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && xzip "$j" "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    # aapt (v1) does not know the <id name=".."/> short form that AGP writes into values.xml
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      # Debian's framework-res.apk (API 29) lacks android:lStar (API 31): drop its uses
      find "$d/res" -name '*.xml' -exec sed -i -E 's#<attr name="android:lStar"\s*/>##g; s#android:lStar="[^"]*"##g' {} +
    fi
    touch "$d"
  done
}
unpack main $T/classes
unpack test $T/test-classes

RES_ARGS=(-S src/main/res)
PKGS=()
for d in $T/aars/main/* $T/aars/test/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # only libraries that have resources need an R class
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$pkg")
  elif [ -s "$d/R.txt" ]; then
    PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^com.talvalia.flower_tv$' | paste -sd: -)

rm -rf "$OUT_R"; mkdir -p "$OUT_R"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --min-sdk-version 21 --target-sdk-version 34 \
  --extra-packages "$EXTRA" \
  -J "$OUT_R" -F "$APK"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/$MANIFEST
android_resource_apk=$(pwd)/$APK
android_custom_package=com.talvalia.flower_tv
PROPS
echo "aapt: $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages, $(find "$OUT_R" -name R.java | wc -l) R.java files"
