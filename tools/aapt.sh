#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes into target/classes (test AARs into
# target/test-classes), adds setLifecycleOwner to data binding 1.3.1's ViewDataBinding, makes R with
# aapt from src/main/res and the AARs' res, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
TARGET=$PWD/target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/classes" "$TARGET/test-classes/com/android/tools" "$TARGET/aar" "$TARGET/generated-sources/r"
res=(-S src/main/res)
pkgs=com.fenvobex.refreshlayout
for aar in "$TARGET"/aars/*.aar "$TARGET"/test-aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$TARGET/aar/$name
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
    out=$TARGET/classes; case "$aar" in */test-aars/*) out=$TARGET/test-classes;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$TARGET/classes" ]; then
        res+=(-S "$dir/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
java -cp "$TARGET/tools/javassist.jar:$TARGET/tools/lifecycle-common.jar:$TARGET/classes" tools/PatchBinding.java "$TARGET/classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK_RES" \
    -J "$TARGET/generated-sources/r" --extra-packages "$pkgs" -F "$TARGET/resources.ap_"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=cn.zendera.friends
PROPS
