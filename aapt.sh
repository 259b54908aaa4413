#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin, phase generate-sources).
# Input: target/aars.txt = ':'-separated AAR paths from dependency:build-classpath (includeTypes=aar).
#  1. unzips each AAR to target/aar/N-name/ and its classes.jar (+ libs/*.jar) into target/classes,
#     where javac and surefire find them (Maven never puts <type>aar</type> on a classpath);
#  2. runs aapt on src/main/res + every AAR's res/ -> target/resources.ap_ plus R.java for the app
#     package and every library package (--extra-packages), all from the same id assignment;
#  3. writes com/android/tools/test_config.properties so Robolectric loads target/resources.ap_.
set -euo pipefail
base=${1:?usage: aapt.sh <basedir> <build dir>}
target=${2:?usage: aapt.sh <basedir> <build dir>}
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
app_pkg=$(pkg_of "$manifest")

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar/ids/values" "$target/classes" "$target/generated-sources/r" \
  "$target/test-classes/com/android/tools"

res=("$base/src/main/res")
pkgs=()
n=0
mapfile -t aars < <(tr ':' '\n' < "$target/aars.txt")
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  dir=$target/aar/$n-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
  # aapt2-only syntax that aapt 1 rejects (lifecycle 2.3 / savedstate 1.1 / constraintlayout 2.x):
  # <id name=".."/> and format= on an android: attr inside <declare-styleable>
  find "$dir/res" -name '*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#' {} +
  res+=("$dir/res")
  pkgs+=("$(pkg_of "$dir/AndroidManifest.xml")")
done

# aapt 1 cannot resolve @id/x used before @+id/x in the same layout (material >= 1.3): pre-declare ids
find "${res[@]}" -name '*.xml' -exec cat {} + | { grep -oE '@\+id/[A-Za-z0-9_]+' || true; } | sort -u \
  | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#' | { echo '<resources>'; cat; echo '</resources>'; } \
  > "$target/aar/ids/values/ids.xml"
res+=("$target/aar/ids")

args=()
for d in "${res[@]}"; do args+=(-S "$d"); done
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vxF "$app_pkg" | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay -M "$manifest" "${args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
