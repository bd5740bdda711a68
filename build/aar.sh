#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (their classes onto the class path) and runs aapt once:
# R for the app and every library package, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"
res_args=()
packages=()
unpack() { # list file, classes folder
    [ -f "$1" ] || return 0
    local list
    list=$(cat "$1"; echo)
    IFS=':' read -ra aars <<< "$(echo "$list" | tr -d '\n')"
    for aar in "${aars[@]}"; do
        [ -n "$aar" ] || continue
        # the test list repeats the compile-scope AARs: those are unpacked once, into classes
        if [ "$2" = "$T/test-classes" ] && grep -qF "$aar" "$T/aars.txt"; then continue; fi
        # group/name/version folders give each AAR a folder of its own
        local dir="$T/aar/$(echo "$aar" | awk -F/ '{print $(NF-3)"_"$(NF-2)"_"$(NF-1)}')"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ "$2" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
        fi
        if [ "$2" = "$T/classes" ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack "$T/aars.txt" "$T/classes"
unpack "$T/test-aars.txt" "$T/test-classes"
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/android/resources.ap_" \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra"
