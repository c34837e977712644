#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars), puts their classes on the
# class path (target/classes, target/test-classes), mends their resources for Debian's aapt (v1)
# and runs aapt once: target/resources.ap_ and every R class under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# in-house packages whose R the code names, made from the app's own resources
APP_EXTRA=com.garrino.api.auth:com.garrino.data:com.garrino.api.digiAuth:com.garrino.oss.authentication:com.garrino.api.cyvivikAuth:com.garrino.questionbank
# outside libraries whose R the code names (ViewBinding classes, a few screens) but which come as
# stand-ins without resources: their R is made from the app's resources too
APP_EXTRA=$APP_EXTRA:com.facebook:io.intercom.android.sdk:com.stripe.android:com.smartadserver.android.library:com.github.bubbleview
# packages whose R stands in src/main/java keep their numeric values: no R made for them
KEEP_R=" androidx.savedstate.ktx androidx.lifecycle.ktx androidx.lifecycle.viewmodel.ktx "

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1 = aar file, $2 = classes dir
  local aar=$1 out=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    if [ -d "$out/res" ]; then
      # 1. <id name="x"/> -> <item type="id" name="x"/>
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"/d' {} +
      # 3. "@id/ -> "@+id/ in layouts
      find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$out/.done"
  fi
  for j in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
pkgs=""
for aar in $T/aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" $T/classes
  out=$T/aar/$(basename "$aar" .aar)
  [ -d "$out/res" ] && res_args+=(-S "$out/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [[ "$KEEP_R" != *" $p "* ]]; then pkgs="$pkgs:$p"; fi
done
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$APP_EXTRA$pkgs" -F $T/resources.ap_
# the app's Manifest class stands in src/main/java: aapt's copy goes
rm -f $T/generated-sources/r/com/cyvivik/garrino/codedelaroute/Manifest.java
