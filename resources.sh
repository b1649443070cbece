#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: unpacks the AARs that Maven copied to
# target/aars (their classes into target/aar-classes), writes the R classes to
# target/generated-sources/r and the resource package to target/app.ap_, and points Robolectric
# at that package through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/aar-classes
mkdir -p $t/aar $t/aar-classes $t/generated-sources/r $t/test-config/com/android/tools
res=()
packages=com.alrario.androd.common
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/aar-classes; fi
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="..."/> in values
        sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/values.xml 2>/dev/null || true
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$packages" -F $t/app.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.alrario.androd.video.app\n' \
    "$PWD/$t/app.ap_" > $t/test-config/com/android/tools/test_config.properties
