#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes in target/classes (those of test-only AARs in
# target/test-classes), compiles the app's and the AARs' resources with Debian's aapt (v1) into
# target/app.ap_ and R.java, and tells Robolectric where the .ap_ is.
set -euo pipefail
app_package="$1"
cd "$(dirname "$0")/.."
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" \
         "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know three kinds of aapt2-only syntax; rewrite them in the copies.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
             s{(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
             s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)}{$1$2}g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ] && [ "$package" != androidx.recyclerview ]; then
        packages+=("$package")
    fi
done

# AARs that only the tests use (Robolectric's androidx.test ones): classes for the test classpath.
for aar in "$target"/test-aars/*.aar; do
    if [ ! -f "$target/aars/$(basename "$aar")" ]; then
        unzip -p "$aar" classes.jar > "$target/test-aar-classes.jar"
        unzip -q -o "$target/test-aar-classes.jar" -d "$target/test-classes" -x 'META-INF/*'
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -F "$target/app.ap_" -J "$target/generated-sources/r" \
    --custom-package "$app_package" --extra-packages "$extra"

echo "android_resource_apk=$target/app.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
