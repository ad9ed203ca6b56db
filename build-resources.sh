#!/usr/bin/env bash
# Unpacks the support AARs (classes into target/classes, res for aapt), runs Debian's aapt to make R
# for the app, the SDK and zxing, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
res_args=(-S src/main/res)
packages="com.wellevel.appengine:com.google.zxing.client.android"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res_args[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=io.intrepid.febrezehome
PROPS
