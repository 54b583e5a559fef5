#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for, run in generate-sources from the project root:
# unpacks the AARs that maven-dependency-plugin copied under target/aars (their classes onto the
# compile class path, target/classes; the test-only ones into target/test-aar-classes), then runs
# Debian's aapt over src/main/res and the AARs' res/: R.java for the app and for each library
# package, and the resource APK with manifest, resources and assets that Robolectric reads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/aar $t/classes $t/test-aar-classes/com/android/tools $t/generated-sources/r $t/assets
res=() packages=()
for aar in $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$(basename "$aar" .aar)
  if [ -e "$t/aars/main/$name.aar" ]; then out=$t/classes; else out=$t/test-aar-classes; fi
  if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d $out -x 'META-INF/*' 2>/dev/null || [ $? -eq 1 ]; }
    done
    rm -f "$dir"/res/*/ic_launcher.png  # launcher icons that libraries left in: the app's own is the one
    touch "$dir/.done"
  fi
  [ $out = $t/classes ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $t/assets -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
root=$(pwd)
cat > $t/test-aar-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/$t/assets
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.telrotro.jinghan
PROPS
