#!/usr/bin/env bash
# Run in app/target: compiles the app's res/ with the libraries' (see libs/unpack.sh) into resources.ap_ and
# the R classes (gen/), and points Robolectric at them (test-classes/com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
libs=$root/libs/target
rm -rf gen && mkdir -p gen test-classes/com/android/tools
res=()
for d in "$libs"/res/*; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --non-constant-id -J gen -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F resources.ap_ --extra-packages "$(sort -u "$libs/packages.txt" | paste -sd:)"
# core reads ColorStateListItem_android_lStar or ColorStateListItem_lStar; aapt v1 can't make the first.
r=gen/androidx/core/R.java
v=$(grep -o 'ColorStateListItem_lStar = [0-9x]*' "$r" | head -1 | cut -d' ' -f3)
sed -i "0,/ColorStateListItem_lStar = /s//ColorStateListItem_android_lStar = $v;\n        public static int ColorStateListItem_lStar = /" "$r"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=solmenia.app.chromecast
PROPS
