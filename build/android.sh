#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources, from the project root):
# unpacks the AARs into target/classes, makes R and the compiled resources with Debian's aapt,
# writes Robolectric's test_config.properties, then compiles the Kotlin sources (with the
# Kotlin Android Extensions plugin for the synthetic view imports) into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
PKG=com.dorvelio.countryside
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_args=() extra=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [[ ! -d $d ]]; then
    unzip -q -o "$aar" -d "$d"
    # aapt v1 can't read <id name="x"/> in values files
    [[ -d $d/res ]] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [[ -f $jar ]] || continue
    unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/services/*' 2>/dev/null
    for s in $(unzip -Z1 "$jar" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
      mkdir -p "$T/classes/META-INF/services"; unzip -p "$jar" "$s" >> "$T/classes/$s"
    done
  done
  if [[ -d $d/res && -s $d/R.txt ]]; then
    res_args+=(-S "$d/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) go to the test classes
for aar in "$T"/test-aars/*.aar; do
  [[ -f $T/aars/$(basename "$aar") ]] && continue
  unzip -p "$aar" classes.jar > "$T/test.jar"
  unzip -qq -o "$T/test.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
done
rm -f "$T/test.jar"
# duplicated services lines from repeated builds are harmless but untidy
[[ -d $T/classes/META-INF/services ]] && for f in "$T"/classes/META-INF/services/*; do sort -u -o "$f" "$f"; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS

cp=$(tr ':' '\n' < "$T/classpath.txt" | grep '\.jar$' | paste -sd:)
rm -rf "$T/kotlin-classes"
java -XX:TieredStopAtLevel=1 -XX:ReservedCodeCacheSize=256m -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$T/kotlin-classes" -classpath "$cp:$T/classes" -no-stdlib -no-reflect -jvm-target 17 \
  -module-name countryside -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$T/kotlinc/android-extensions.jar" \
  -P "plugin:org.jetbrains.kotlin.android:package=$PKG" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  src/main/java stubs "$T/generated-sources/r"
cp -r "$T/kotlin-classes/." "$T/classes/"
