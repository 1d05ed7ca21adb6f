#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes into target/classes (test AARs into
# target/test-classes), adds setLifecycleOwner to data binding 1.3.1's ViewDataBinding, makes R with
# aapt from src/main/res and the AARs' res, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=com.fenvobex.refreshlayout
for a in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
    n=$(basename "$a" .aar); d=$T/aar/$n
    [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$a" -d "$d"; }
    out=$T/classes; case "$a" in */test-aars/*) out=$T/test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$out" = "$T/classes" ]; then
        res+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
java -cp "$T/tools/javassist.jar:$T/tools/lifecycle-common.jar:$T/classes" tools/PatchBinding.java "$T/classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
    -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=cn.zendera.friends
PROPS
