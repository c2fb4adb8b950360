#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test) and makes R and
# target/resources.ap_ with Debian's aapt. Run by Maven in generate-sources.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/aar-classes" "$T/aar-test-classes" "$T/classes" "$T/test-classes"
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  out="$T/aar-classes"; case "$a" in */aar-test/*) out="$T/aar-test-classes";; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ "$out" = "$T/aar-test-classes" ]; then rm -rf "$d/res"; fi
  # aapt 1 does not read three things these resources use.
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
done
cp -a "$T/aar-classes/." "$T/classes/"
cp -a "$T/aar-test-classes/." "$T/test-classes/"
exec bash scripts/aapt.sh
