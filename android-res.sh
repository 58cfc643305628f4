#!/bin/bash
# Called by the pom (exec-maven-plugin, phase initialize) after maven-dependency-plugin copied every AAR
# to target/aar. Produces: AAR classes in target/classes, library R classes, target/resources.ap_
# and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/r-gen"; mkdir -p "$T/aar-x" "$T/r-gen" "$T/classes" "$T/test-classes/com/android/tools"
# attributes that Debian's framework-res (API 29) knows; library lines using newer android: attrs get dropped
aapt dump resources "$FW" | sed -n 's|.*spec resource 0x[0-9a-f]* android:attr/\([^:]*\):.*|\1|p' | sort -u > "$T/fw-attrs"
pkgs=(); res=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # Debian's aapt only knows framework-res of API 29: drop resource folders qualified -v30 and above.
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    # aapt2-only syntax: <id name="x"/>  ->  <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    new=$(grep -rhoE 'name="android:[A-Za-z0-9_]+"' "$d/res" | sed 's/.*android:\(.*\)"/\1/' | sort -u | comm -23 - "$T/fw-attrs" | paste -sd'|' - || true)
    if [ -n "$new" ]; then
      echo "android-res.sh: $(basename "$d"): dropping lines using android:($new)"
      grep -rlE "name=\"android:($new)\"" "$d/res" | xargs sed -i -E "/name=\"android:($new)\"/d"
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    res+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FW" \
  -J "$T/r-gen" --extra-packages "$extra" -F "$T/resources.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31 attr, dropped above): alias it to app:lStar
find "$T/r-gen" -name R.java -exec sed -i 's/^\( *\)public static int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' {} +
rm "$T/r-gen/com/zentevio/traceledger/R.java"   # the app's R.java is committed (ids pinned by res/values/public.xml)
javac -nowarn -d "$T/classes" $(find "$T/r-gen" -name R.java)
mkdir -p "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.zentevio.traceledger
EOP
echo "android-res.sh: $(ls "$T"/aar/*.aar | wc -l) AARs, ${#pkgs[@]} with resources"
