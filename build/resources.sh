#!/usr/bin/env bash
# Compiles src/main/res and the AARs' resources with Debian's aapt, writes the R classes (com.ralvotec.pg.R,
# com.ralvotec.pg.legacy.R and each library's), and puts the AARs' classes on the class path.
set -euo pipefail
t=target; m=src/main/AndroidManifest.xml
rm -rf $t/aar-res $t/generated-sources/r; mkdir -p $t/aar-res $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
S=(); P=(com.ralvotec.pg.legacy)
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../$n.aar")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../aar/$n/classes.jar" -x "META-INF/*" || [ $? -eq 11 ])
  [ -d "$d/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  cp -r "$d/res" $t/aar-res/$n; S+=(-S $t/aar-res/$n)
  # the tree keeps its own R for a few library packages
  [ -f "src/main/java/${pkg//.//}/R.java" ] || P+=("$pkg")
done
find $t/aar-res -name '*.xml' -print0 | xargs -0 sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#"@id/#"@+id/#g'
aapt package -f -m --auto-add-overlay --no-version-vectors -M $m -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$m
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ralvotec.pg
P
