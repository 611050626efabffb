#!/usr/bin/env bash
# Makes the R classes and the binary resource package from src/main/res and the support AARs.
set -e
cd "$(dirname "$0")"
res=(); pkgs=()
for aar in target/aar/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o -p "$aar" classes.jar > target/test.jar && unzip -q -o target/test.jar -d target/test-classes -x 'META-INF/*'
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.ks1999.common:com.ks1999.main:com.ks1999.shop:com.ks1999.video:com.ks1999.live"
