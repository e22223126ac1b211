#!/bin/sh
# Run by pom.xml in generate-sources, after Ivy put the AARs and jars in target/libs: unpacks their
# classes into target/classes, packs src/main/res with the AARs' resources into target/app.apk
# (read by Robolectric) and compiles the libraries' R classes. The app's own R.java is in src/main.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
res= pkgs=
for f in libs/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then
    # aapt 1 takes no <id name=…/> tags and does not know android:lStar (API 31).
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id \(name="[^"]*"\) *\/>/<item type="id" \1\/>/g' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for f in libs/*.jar; do unzip -qo "$f" -d classes; done
# dataExtractionRules is API 31 too: the apk's manifest goes without it.
sed '/dataExtractionRules/d' ../src/main/AndroidManifest.xml > gen/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -J gen -M gen/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F app.apk --extra-packages "${pkgs#:}"
find gen -name R.java ! -path '*/com/bralelin/voxnews/*' > gen/list
javac -nowarn -d classes @gen/list
