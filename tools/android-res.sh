#!/usr/bin/env bash
# Android build step, run by Maven (exec-maven-plugin, generate-sources) after dependency:list wrote
# target/aars.txt (every resolved aar, transitive, as group:artifact:aar:version:scope:/path/x.aar).
# Needs Debian's aapt, android-framework-res and unzip.
#  0. Jetifier: rewrites a non-androidx aar that still uses android.support.* to AndroidX names
#     ("$(dirname "$0")/Jetify.java" with jetifier-processor, which pom.xml copies to target/jetifier), as Gradle's
#     android.enableJetifier=true does; the rewritten copy goes to target/jetified and is used instead;
#  1. unzips every aar; its classes.jar (and libs/*.jar) go into target/classes (target/test-classes
#     for test-scoped aars), which puts them on the compile and test runtime classpaths;
#  2. links src/main/res + every aar's res/ with aapt v1 into target/resources.ap_ and writes
#     R.java for the app package and for every aar's package (--extra-packages), compiled into target/classes;
#  3. writes com/android/tools/test_config.properties, which Robolectric reads from the classpath.
set -euo pipefail
T=$(cd "${1:-target}" && pwd)
MANIFEST=$PWD/src/main/AndroidManifest.xml
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

rm -rf "$T/aars" "$T/jetified" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/jetified" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=() assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mapfile -t entries < <(grep -E '^ +[^ :]+:[^ :]+:aar:' "$T/aars.txt" | sed 's/^ *//')

# 0. Jetifier: a non-androidx aar whose classes still use android.support.* (e.g. SmartRefreshLayout 2.x as published)
#    is rewritten to AndroidX names ("$(dirname "$0")/Jetify.java", jetifier-processor), as Gradle's android.enableJetifier does.
jet=()
for i in "${!entries[@]}"; do
  IFS=: read -r group _ _ _ _ aar <<< "${entries[$i]}"
  case "$group" in androidx.*|com.google.android.material) continue ;; esac
  unzip -p "$aar" classes.jar > "$T/jetified/probe.jar" 2>/dev/null || continue
  if [ "$(unzip -p "$T/jetified/probe.jar" | grep -ac 'android/support/')" != 0 ]; then
    out=$T/jetified/$(basename "$aar"); jet+=("$aar" "$out")
    entries[$i]=${entries[$i]%:*}:$out
  fi
done
rm -f "$T/jetified/probe.jar"
if [ ${#jet[@]} -gt 0 ]; then
  java -cp "$T/jetifier/*" "$(dirname "$0")/Jetify.java" "${jet[@]}"
fi

for entry in "${entries[@]}"; do
  IFS=: read -r _ _ _ _ scope aar <<< "$entry"
  d=$T/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -n1)" ]; then
    # aapt v1 does not know aapt2's short form <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id (name="[^"]*") */>#<item type="id" \1/>#g' {} +
    res+=(-S "$d/res"); pkgs+=("$(pkg "$d/AndroidManifest.xml")")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
# compile the R classes straight into target/classes (as AGP's R.jar), rather than as sources
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg "$MANIFEST")
EOF
