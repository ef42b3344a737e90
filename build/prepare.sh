#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): puts the AARs' classes on the class path, gives their resources
# and ours to aapt2 for R, writes Robolectric's test config, lays out the sources in the build
# (src/main/java less R$id.java, whose values pin the ids)
# and writes the kotlinx.android.synthetic accessors they import.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/gen-res/values

# AARs: classes (and bundled jars) into target/classes, resources (compiled once) and packages for aapt2
res_args=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d" "$d.flata"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]   # 11: a jar with nothing but META-INF
    done
    touch "$d"
  fi
  # androidx.core (for WorkManager) needs only its classes: its attrs clash with support-compat's
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$d" != $T/aar/androidx.core.core ]; then
    [ -f "$d.flata" ] || aapt2 compile --dir "$d/res" -o "$d.flata"
    res_args+=(-R "$d.flata")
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
# aapt2, not aapt: aapt must give type 0x01 to attr, the code's numeric ids give it to anim. A later -R wins.
aapt2 compile --dir src/main/res -o $T/res.flata
aapt2 compile --dir $T/gen-res -o $T/gen-res.flata
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml "${res_args[@]}" -R $T/gen-res.flata -R $T/res.flata \
  -I /usr/share/android-framework-res/framework-res.apk --java $T/generated-sources/r -o $T/resources.ap_ \
  ${extra:+--extra-packages "$extra"} -A src/main/assets

root=$(pwd)
{
  echo "android_resource_apk=$root/$T/resources.ap_"
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_merged_assets=$root/src/main/assets"
} > $T/test-classes/com/android/tools/test_config.properties

# Sources in the build
rm -rf $T/app-src; cp -al src/main/java $T/app-src
rm -f "$T/app-src/com/galnolix/sugeng/R\$id.java"

# kotlinx.android.synthetic.main.<layout>.*: for each layout so imported by a file in the build, the ids those
# files use, as properties on Activity, Fragment and View typed by the layout's tag (platform types, as the plugin's)
rm -rf $T/generated-sources/synthetic; mkdir -p $T/generated-sources/synthetic
python3 - <<'PY'
import collections, glob, re
import xml.etree.ElementTree as ET
words = collections.defaultdict(set)
for f in glob.glob('target/app-src/**/*.kt', recursive=True):
    s = open(f, encoding='utf-8').read()
    for lay in re.findall(r'import kotlinx\.android\.synthetic\.main\.(\w+)\.\*', s):
        words[lay] |= set(re.findall(r'\w+', s))
for lay, used in words.items():
    out = ['package kotlinx.android.synthetic.main.' + lay, 'import com.galnolix.sugeng.R']
    for e in ET.parse('src/main/res/layout/%s.xml' % lay).iter():
        n = e.get('{http://schemas.android.com/apk/res/android}id', '').split('/')[-1]
        if n in used:
            t = e.tag if '.' in e.tag else ('android.view.' if e.tag in ('View', 'ViewStub') else 'android.widget.') + e.tag
            out += ['val android.app.Activity.%s get() = findViewById<%s>(R.id.%s)' % (n, t, n),
                    'val android.support.v4.app.Fragment.%s get() = %s::class.java.cast(view?.findViewById<android.view.View>(R.id.%s))' % (n, t, n),
                    'val android.view.View.%s get() = findViewById<%s>(R.id.%s)' % (n, t, n)]
    open('target/generated-sources/synthetic/%s.kt' % lay, 'w').write('\n'.join(out) + '\n')
PY
