#!/usr/bin/env bash
# Steps of the Maven build that Maven's plugins can't do for an Android app (called from pom.xml):
#   resources: unpack the AARs (classes into target/classes), fix what Debian's aapt 1 rejects in
#              their res, and make R for the app and every library plus target/resources.ap_.
#   kotlin:    compile the Kotlin sources with kotlin-android-extensions (kotlinx.android.synthetic).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

resources() {
  rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
  local res=() pkgs=()
  for aar in $T/aars/*.aar; do
    local d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  python3 - $T/aar-x <<'PY'
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        p = os.path.join(root, f)
        if not f.endswith('.xml') or '/res/' not in p: continue
        s = open(p, encoding='utf-8').read(); o = s
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        s = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r'\1\2', s)
        if '/layout' in p: s = s.replace('"@id/', '"@+id/')
        def dedupe(m):
            seen = set(); out = []
            for line in m.group(0).split('\n'):
                n = re.search(r'<attr name="([^"]+)"', line)
                if n and n.group(1) in seen and '/>' in line: continue
                if n: seen.add(n.group(1))
                out.append(line)
            return '\n'.join(out)
        s = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, s, flags=re.S)
        if s != o: open(p, 'w', encoding='utf-8').write(s)
PY
  aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I $FRAMEWORK -F $T/resources.ap_
}

kotlin() {
  local k=$T/kotlinc cp
  # Nothing to do when no source or resource changed since the last compile.
  [ -f $T/kotlin.stamp ] && [ -z "$(find src/main/java stubs/android src/main/res -newer $T/kotlin.stamp -print -quit)" ] && return
  cp="$k/android-all-kotlinc.jar:$(cat $T/classpath.txt)"
  java -cp "$(ls $k/*.jar | grep -v 'android-all\|android-extensions' | tr '\n' ':')" \
    org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 11 -nowarn \
    -Xplugin=$k/android-extensions.jar \
    -P plugin:org.jetbrains.kotlin.android:package=com.dorbevia.delivery \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -cp "$T/classes:$cp" -d $T/classes src/main/java stubs/android $T/generated-sources/r
  touch $T/kotlin.stamp
}

"$@"
