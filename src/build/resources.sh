#!/usr/bin/env bash
# Unpacks the AARs the build depends on and compiles the app's resources with theirs (Debian's aapt):
# each AAR's classes go into the app's classes, aapt writes the R classes (the app, ...app.common and
# every library package) and target/resources.ap_, which Robolectric reads (test_config.properties).
set -euo pipefail
aars=$1 rdir=$2 classes=$3 target=$4
base=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$classes" "$rdir" "$target/test-aar-classes"
res=() pkgs=(com.selvario.client.android.app.common)
for aar in "$aars"/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$aars"/test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$target/test-aar.jar" && unzip -qo "$target/test-aar.jar" -d "$target/test-aar-classes"
done
appres=()
[ -d "$base/src/main/res" ] && appres=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" \
  "${appres[@]}" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
