#!/usr/bin/env bash
# Called by the pom at generate-sources: $1 holds the compile-scope AARs, $2 the test-scope ones.
# Unpacks each AAR, puts its classes on the class path, makes R with Debian's aapt and writes
# the file through which Robolectric finds the app's manifest and resources.
set -e
aars=target/aar gen=target/generated-sources/r
rm -rf $aars && mkdir -p $aars $gen target/classes target/test-classes/com/android/tools target/assets
unpack() { # AAR, folder for its classes.jar
  local d=$aars/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$2"
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
}
for a in $1; do unpack "$a" target/classes; done
for a in $2; do unpack "$a" target/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages "${pkgs#:}" -J $gen -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/target/assets
android_custom_package=com.renvimex.bulbkundu
END
