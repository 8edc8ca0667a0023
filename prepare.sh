#!/usr/bin/env bash
# Run before Maven. Maven looks for a-v.jar, and an AAR dependency has only a-v.aar: this fetches each
# aar line of deps.txt, puts its classes.jar beside it as a-v.jar (marked as locally installed), and
# runs Debian's aapt over the app's and every library's res/ to make R (for the app and each library
# package) and target/resources.ap_, the resource APK that Robolectric loads, with the app's assets.
set -euo pipefail
cd "$(dirname "$0")"
repo=${M2_REPO:-$HOME/.m2/repository}
work=target/aar
rm -rf "$work" target/generated-sources/r target/assets
mkdir -p "$work" target/generated-sources/r target/assets

# One throw-away POM that asks for every AAR by type, so Maven fetches them all in one run.
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  grep ':aar:' deps.txt | while IFS=: read -r g a v p s; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
  echo '</dependencies></project>'
} > "$work/pom.xml"
mvn -q -B -f "$work/pom.xml" dependency:resolve

res_args=() packages=()
while IFS=: read -r g a v p s; do
  dir="$repo/${g//.//}/$a/$v"
  out="$work/$a-$v"
  mkdir -p "$out"
  unzip -q -o "$dir/$a-$v.aar" -d "$out"
  if [ -f "$out/classes.jar" ]; then cp "$out/classes.jar" "$dir/$a-$v.jar"
  else (cd "$out" && mkdir -p empty && jar cf "$dir/$a-$v.jar" -C empty .); fi
  grep -qx "$a-$v.jar>=" "$dir/_remote.repositories" 2>/dev/null || echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    # Debian's aapt knows neither <id name="x"/> nor android:lStar.
    find "$out/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>##g' -e 's#android:lStar="[^"]*"##g' {} +
    res_args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
  fi
done < <(grep ':aar:' deps.txt)

# Assets: the app's own, and the phone stand-in's tools that the app copies out and runs.
cp -r src/main/assets/. target/assets/ 2>/dev/null || true
cp -r stubs/assets/. target/assets/
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -A target/assets -J target/generated-sources/r \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
echo "prepared: ${#packages[@]} library resource packages"
