#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks the AARs that maven-dependency-plugin copied to
# target/aars/{main,test}, puts their classes in target/classes or target/test-classes, and runs
# Debian's aapt once on the app's and the main AARs' resources: it writes R.java for the app and
# for every library package (same ids), and the resource apk that Robolectric loads.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
res=() packages=()
for kind in main test; do
  classes=$target/classes
  [[ $kind == test ]] && classes=$target/test-classes
  mkdir -p "$classes"
  while IFS= read -r aar; do
    dir=$target/aar/${aar#"$target/aars/"}
    dir=${dir%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$classes"
    done
    [[ $kind == test ]] && continue
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done < <(find "$target/aars/$kind" -name '*.aar' 2>/dev/null | sort)
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
