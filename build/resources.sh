#!/usr/bin/env bash
# Makes the R classes and the resource package (target/resources.ap_) with Debian's aapt from
# src/main/res and the resources of the unpacked AARs (target/aars/*/res).
# aapt v1 cannot read some AAR resources as they come, so it reads rewritten copies.
set -euo pipefail
target=$1
out=$target/aar-res
gen=$target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen"
args=()
packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] || continue
  name=$(basename "$aar")
  cp -r "$aar/res" "$out/$name"
  find "$out/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$out/$name" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  args+=(-S "$out/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
# The assets go into the package too: Robolectric reads them from there.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" "${assets[@]}" \
  -F "$target/resources.ap_"
