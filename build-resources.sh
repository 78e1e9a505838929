#!/bin/sh
# Unpacks every AAR in target/aar: its classes go straight into target/classes, its res/ folder and
# package join one aapt call that writes R.java for the app and for each package into
# target/generated-sources/r, and the linked resources into target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
extra="$1"
res=""
rm -rf target/generated-sources/r
mkdir -p target/classes target/generated-sources/r target/aar-unpacked
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar-unpacked/$name
    # An AAR already unpacked into this target/ is left as it is.
    if [ ! -f "target/classes/.aar-$name" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*' >/dev/null 2>&1 || true
        fi
        touch "target/classes/.aar-$name"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && extra="$extra:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r \
    --extra-packages "$extra" \
    -F target/resources.ap_
# The project holds its own Manifest.java: keep aapt's out of the build.
rm -f target/generated-sources/r/com/syvavel/liquor/miaomiaoteacher/Manifest.java
