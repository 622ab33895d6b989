#!/bin/sh
# Run by Maven before compiling: unpacks the AARs that Maven copied into target/aars, puts their
# classes into target/classes, and has Debian's aapt make R.java for the app and for each library
# with resources, and the resources apk (with the assets) that Robolectric reads.
# Usage: tools/aapt.sh <target directory> <framework-res.apk>
set -e
target=$(cd "$1" && pwd)
framework=$2
cd "$(dirname "$0")/.."
rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/aapt"
resources=""
packages=""
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
    done
    if [ -d "$dir/res" ]; then
        # aapt of API 29 takes neither <id name=".."/> in values, nor a format on a framework
        # attribute, nor an @id/ that a layout names before declaring it.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"[^>]*/>#<item name="\1" type="id"/>#g' \
            -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        resources="$resources -S $dir/res"
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.lifecycle.runtime ]; then
        packages="$packages:$package"
    fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $resources -A src/main/assets \
    -I "$framework" --extra-packages "${packages#:}" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
