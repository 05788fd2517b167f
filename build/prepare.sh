#!/bin/sh
# Run by Maven in generate-sources. Each unpacked AAR's classes.jar is extracted into the class output (test classes
# for androidx.test:monitor), where the compiler and the tests find it. Debian's aapt compiles the app's res with every unpacked AAR's res into R.java
# for the app and for each library package, and into the resource apk that Robolectric reads through
# com/android/tools/test_config.properties; gcc builds the stand-in of the native ffmpeg-checker library
# (stubs/native) for this machine.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/native"
if [ ! -f "$T/classes/.aar-classes" ] || [ pom.xml -nt "$T/classes/.aar-classes" ]; then
  for f in "$T"/aar/*.aar; do
    d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f" classes.jar AndroidManifest.xml res)
    case "$d" in */monitor-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF/MANIFEST.MF)
  done
  touch "$T/classes/.aar-classes"
fi
RES="" PKGS="" ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] || continue
  RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rendazo.slideshow.videomaker
PROPS
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/libffmpeg-checker.so" stubs/native/ffmpeg_checker.c
