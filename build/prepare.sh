#!/bin/bash
# Build steps Maven has no plugin for (run by exec-maven-plugin, see pom.xml):
#   aars  - unpack each AAR that copy-dependencies put in target/aars: its res/ to target/aar/NAME,
#           its classes.jar to target/classes (compile scope) or target/test-classes (test scope only)
#   aapt  - make (and compile) R for the app and the library packages, and the resource package Robolectric loads
set -e
T=target
case "$1" in
aars)
  rm -rf $T/generated-sources/part2
  mkdir -p $T/aar $T/classes $T/test-classes
  for f in $T/aars-all/*.aar; do
    n=$(basename "$f" .aar)
    if [ "$T/aar/$n/classes.jar" -nt "$f" ]; then continue; fi
    rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"
    (cd "$T/aar/$n" && jar xf "../../../$f")
    if [ -f "$T/aars/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
    (cd "$out" && jar xf "../aar/$n/classes.jar" && rm -rf META-INF)
  done ;;
aapt)
  R=$T/generated-sources/r
  mkdir -p $R $T/test-classes/com/android/tools
  MANIFEST=001_com/src/main/AndroidManifest.xml
  ASSETS=(); [ -d 001_com/src/main/assets ] && ASSETS=(-A 001_com/src/main/assets)
  aapt package -f -m --auto-add-overlay \
    -M $MANIFEST -S 001_com/src/main/res \
    -S $T/aar/appcompat-v7/res -S $T/aar/recyclerview-v7/res -S $T/aar/drawee/res \
    -I /usr/share/android-framework-res/framework-res.apk "${ASSETS[@]}" \
    --extra-packages privilio.gangutech.com.privilio:com.cynoren.pay:com.cynoren.payment:com.cynoren.pay.google:com.brinotor:android.support.v7.appcompat:android.support.v7.recyclerview:com.facebook.drawee \
    -J $R -F $T/resources.ap_
  # R goes onto the class path compiled, so that the first commit's own R.java files can stay out by their path
  find $R -name R.java > $T/r-sources.txt
  javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt
  cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=com.cynoren.cynoren
PROPS
  ;;
esac
