#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path (target/classes,
# and target/test-classes for test-only AARs), compiles src/main/res with every library's res folder
# through Debian's aapt into target/resources.ap_, writes the libraries' R classes to target/r (the
# app's own R.java is committed) and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/r"
mkdir -p "$t/aar" "$t/r" "$t/classes" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for f in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
    n=$(basename "$f" .aar)
    d="$t/aar/$n"
    [ -d "$d" ] && continue
    unzip -qo "$f" -d "$d"
    dest="$t/classes"
    case "$f" in */aars/test/*) dest="$t/test-classes" ;; esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[^/>]*(/>|></id>)#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        [ -n "$p" ] && pkgs+=("$p")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$extra" \
    -J "$t/r" -F "$t/resources.ap_"
rm -f "$t/r/com/galvibex/galvibex/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galvibex.galvibex
PROPS
