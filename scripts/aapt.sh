#!/bin/bash
# Makes target/generated-sources/r (R with constant ids) and target/resources.ap_ from
# src/main/res and the AAR resources unpacked by scripts/prepare.sh, with Debian's aapt.
# Run it by hand after a change in res; it needs no Maven.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
args=() pkgs=()
for d in "$T"/aar-x/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$p" ] && pkgs+=("$p")
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jrg.app.status.maker.desivideo
PROPS
