#!/usr/bin/env bash
# Run in libs/target: unpacks each AAR's classes (and bundled jars) into classes/, and copies its res/
# into res/<name>/ with the edits Debian's aapt (v1) needs. packages.txt lists the AARs' manifest packages.
set -euo pipefail
rm -rf aar res packages.txt
mkdir -p aar res classes
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d "aar/$n"
  for j in "aar/$n/classes.jar" aar/"$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes
  done
  grep -o 'package="[^"]*"' "aar/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> packages.txt
  if [ -d "aar/$n/res" ] && [ -n "$(ls -A "aar/$n/res")" ]; then
    cp -r "aar/$n/res" "res/$n"
    find "res/$n" -name '*.xml' -print0 | xargs -0 sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
      -e 's#<attr\s+format="[^"]*"(\s+name="android:)#<attr\1#g' \
      -e '/<attr name="android:lStar"\s*\/>/d'
    if [ -d "res/$n/layout" ]; then
      find "res/$n" -path '*/layout*' -name '*.xml' -print0 | xargs -0 sed -i 's#"@id/#"@+id/#g'
    fi
  fi
done
rm -f classes/META-INF/MANIFEST.MF classes/module-info.class
