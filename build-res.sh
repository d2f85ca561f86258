#!/bin/bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR, transitive ones too, to target/aars/{main,test}-files/):
#  0. copy src/main/java less the paths listed in build-exclude.txt to target/src-main, the build's sources
#  1. unpack each AAR once to target/aars/{main,test}/<name>/ (inlining <macro> resources, which aapt2 2.19 lacks)
#  2. unzip its classes.jar and libs/*.jar into target/aar-classes (main) or target/aar-test-classes (test),
#     then start target/classes and target/test-classes afresh as copies of those: the output dirs are on
#     Maven's class paths, and no stale class of the app survives (Hilt's kapt would skip its components)
#  3. aapt2 compiles the app's and every main AAR's res/ and links them into target/resources.ap_
#     (binary resources and assets for Robolectric) and target/generated-sources/r/de/quatetra/app/R.java;
#     the assets are src/main/assets and jquery-3.5.1.min.js from the org.webjars:jquery package (target/webjars)
#  4. one small R.java per AAR package, with the ids of step 3 (gen-r.awk)
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$T/src-main"; mkdir -p "$T/src-main"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' build-exclude.txt > "$T/build-exclude.lst"
sed -i "s|^|./|" "$T/build-exclude.lst"
tar -C src/main/java --anchored --exclude-from="$T/build-exclude.lst" -cf - . | tar -C "$T/src-main" -xf -

unpack() {  # $1 = main|test, $2 = class dir
  mkdir -p "$T/aars/$1" "$2"
  for aar in "$T/aars/$1-files"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/$1/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      if [ -d "$d/res" ] && grep -rqs '<macro ' "$d/res"; then perl inline-macros.pl "$d/res"; fi
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
      done
      touch "$d"
    fi
  done
}
unpack main "$T/aar-classes"
unpack test "$T/aar-test-classes"
rm -rf "$T/classes" "$T/test-classes"
cp -a "$T/aar-classes" "$T/classes"
cp -a "$T/aar-test-classes" "$T/test-classes"

mkdir -p "$T/aapt2"
overlays=(); pkgs=(); rtxts=()
for d in "$T"/aars/main/*/; do
  pkg=$(grep -so 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); rtxts+=("${d}R.txt"); fi
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    z="$T/aapt2/$(basename "$d").zip"
    if [ ! -f "$z" ] || [ "$d" -nt "$z" ]; then aapt2 compile --dir "${d}res" -o "$z"; fi
    overlays+=(-R "$z")
  fi
done
rm -f "$T/aapt2/app.zip"
aapt2 compile --dir src/main/res -o "$T/aapt2/app.zip"
rm -rf "$T/generated-sources/r" "$T/assets"; mkdir -p "$T/generated-sources/r"
cp -r src/main/assets "$T/assets"
cp "$T/webjars/META-INF/resources/webjars/jquery/3.5.1/jquery.min.js" "$T/assets/jquery-3.5.1.min.js"
# -R = overlay, the last one wins: libraries first, the app last
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R "$T/aapt2/app.zip" -A "$T/assets" \
  --java "$T/generated-sources/r" --output-text-symbols "$T/R.txt"

# aapt2's --extra-packages would copy the app's whole R (1.7 MB) into each of ~55 packages: +15 s of javac
for i in "${!pkgs[@]}"; do
  [ -f "${rtxts[$i]}" ] || continue
  out="$T/generated-sources/r/${pkgs[$i]//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="${pkgs[$i]}" -f gen-r.awk "$T/R.txt" "${rtxts[$i]}" > "$out"
done
