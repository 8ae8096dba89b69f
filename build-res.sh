#!/bin/sh
# Unpacks each AAR dependency, puts its classes in target/classes and links all resources with aapt.
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
res=""; pkgs=""; n=0
for aar in $(sed -n 's/^[^=]*\\:aar=//p' target/dependencies.properties); do
  n=$((n + 1)); dir=target/aar/$n
  unzip -q -o "$aar" -d $dir
  [ -f $dir/classes.jar ] && unzip -q -o $dir/classes.jar -d target/classes -x 'META-INF/*'
  [ -d $dir/res ] && res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J target/r -F target/app.apk
javac -nowarn -d target/classes $(find target/r -name R.java)
