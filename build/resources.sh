#!/bin/sh
# Run by Maven (pom.xml) before compiling. Unpacks each aar library that Maven copied into
# target/aar/main and target/aar/test and puts its classes on the class path of that scope
# (target/classes; target/test-aar-classes, which surefire adds), makes R and the resource apk
# from src/main/res and the libraries' res folders with Debian's aapt, tells Robolectric where
# they are, and makes the host-name map and the certificate of the vendor servers' stand-in.
set -e
T=$PWD/target
for scope in main test; do
  out=$T/classes
  [ $scope = test ] && out=$T/test-aar-classes
  mkdir -p "$out"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar"); fi
  done
done

libs="" packages=""
for dir in "$T"/aar/main/*/; do
  [ -d "$dir/res" ] || continue
  libs="$libs -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $libs \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${packages#:}"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zalrazo.battery
PROPERTIES

echo "127.0.0.1 api.vendor.example uts.vendor.example" > "$T/hosts"
[ -f "$T/vendor.p12" ] || keytool -genkeypair -keystore "$T/vendor.p12" -storetype PKCS12 \
  -storepass changeit -alias vendor -keyalg RSA -validity 3650 -dname CN=api.vendor.example \
  -ext SAN=dns:api.vendor.example
