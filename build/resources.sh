#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources:
# unpacks the AARs (classes.jar onto the class path, res/ to aapt) and the apklibs (src/ is compiled,
# res/ to aapt), then runs Debian's aapt to make R for the app and each library package, and the
# resource apk that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
libs=$target/libs
classes=$target/classes
mkdir -p "$classes" "$libs/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for archive in "$libs"/*.aar "$libs"/*.apklib; do
    dir=${archive%.*}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$archive" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            # androidx.test's AARs serve the tests only.
            case $(basename "$dir") in
                androidx.test.*) unzip -q -o "$dir/classes.jar" -d "$libs/test-classes" ;;
                *) unzip -q -o "$dir/classes.jar" -d "$classes" ;;
            esac
        fi
    fi
    case $(basename "$dir") in androidx.test.*) continue ;; esac
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
