#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied to target/aar, and builds R.java and the resources
# file with Debian's aapt from the app's res and every AAR's res. Run by Maven (generate-sources).
set -e
cd "$(dirname "$0")"
T=target
res_args=(-S src/main/res)
packages=()
for aar in $T/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # The app's own AARs go to the classes, Robolectric's test-only ones to the test classes.
    dest=$T/test-classes
    [ -f "$T/aar/main/$name.aar" ] && dest=$T/classes
    mkdir -p "$dest"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt rejects the <id name="..."/> shorthand.
        grep -rlZ '<id name=' "$dir/res" | xargs -0 -r sed -i 's/<id name="\([^"]*\)"/<item type="id" name="\1"/g'
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
