#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): puts the AARs' classes on the class path, gives their resources
# and ours to aapt for R, writes Robolectric's test config, and lays out the sources in the build
# (src/main/java less the files in build/out-of-build.txt and R$id.java, whose values pin the ids).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/gen-res/values

# AARs: classes (and bundled jars) into target/classes, resources and packages for aapt
res_args=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]   # 11: a jar with nothing but META-INF
    done
    touch "$d"
  fi
  # androidx.core (for WorkManager) needs only its classes: its attrs clash with support-compat's
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$d" != $T/aar/androidx.core.core ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# The ids of R$id.java keep their values
python3 - <<'PY'
import re
src = open('src/main/java/com/galnolix/sugeng/R$id.java', encoding='utf-8').read()
ids = re.findall(r'public static final int (\w+) = (\d+);', src)
with open('target/gen-res/values/ids_public.xml', 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n, v in ids:
        f.write('  <item type="id" name="%s"/>\n  <public type="id" name="%s" id="0x%08x"/>\n' % (n, n, int(v)))
    f.write('</resources>\n')
PY

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/gen-res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  ${extra:+--extra-packages "$extra"}

root=$(pwd)
{
  echo "android_resource_apk=$root/$T/resources.ap_"
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$root/src/main/assets"
  true
} > $T/test-classes/com/android/tools/test_config.properties

# Sources in the build
rm -rf $T/app-src; cp -al src/main/java $T/app-src
rm -f "$T/app-src/com/galnolix/sugeng/R\$id.java"
grep -v '^\s*\(#\|$\)' build/out-of-build.txt | while read -r f; do rm -rf "$T/app-src/$f"; done
