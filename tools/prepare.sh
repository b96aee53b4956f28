#!/bin/sh
# Build step run by Maven at generate-sources: unpacks the AARs' classes, generates R with aapt,
# tells Robolectric where the resources are, copies the source roots to target/src leaving out the
# pom's build.excludes (paths from the project root), builds the JNI stand-ins of stubs/native and
# the stand-in servers' certificate.
set -e
T=target
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
ASSETS=; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
mkdir -p $T/generated-sources/r $T/classes/com/android/tools $T/aar/x $T/aar/res $T/native
# each AAR's classes go to the class path; its resources join the app's, with an R for its package
# (but androidx's, whose attributes clash with the support library's; the app uses no androidx resource)
LIBRES=; PACKAGES=com.huawei.ambp:com.huawei.musiclogic:com.huawei.musicsdk:com.vellelia.truelifelogin:com.vellelia.universesdk
for a in $T/aar/*.aar; do
  unzip -qo "$a" classes.jar -d $T/aar/x && { unzip -qo $T/aar/x/classes.jar -d $T/classes || [ $? = 11 ]; }
  r=$T/aar/res/$(basename "$a" .aar)
  case $a in */androidx.*) continue ;; esac
  if unzip -qo "$a" 'res/*' -d "$r" 2>/dev/null && [ -n "$(ls -A "$r/res")" ]; then
    LIBRES="$LIBRES -S $r/res"
    PACKAGES=$PACKAGES:$(unzip -p "$a" AndroidManifest.xml | grep -oE 'package="[^"]+"' | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $LIBRES \
  $ASSETS -I /usr/share/android-framework-res/framework-res.apk -F $T/classes/resources.ap_ --extra-packages $PACKAGES
printf 'android_resource_apk=%s\nandroid_custom_package=com.drabevex.truemusic\n' "$PWD/$T/classes/resources.ap_" \
  > $T/classes/com/android/tools/test_config.properties
rm -rf $T/src && mkdir -p $T/src/stubs
cp -al src/main/java $T/src/main && cp -al src/test/java $T/src/test
cp -al stubs/lib $T/src/stubs/lib && cp -al stubs/server $T/src/stubs/server
for f in $1; do
  case $f in src/*/java/*) f=${f#src/}; f=${f%%/*}/${f#*/java/} ;; esac
  rm "$T/src/$f"
done
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
[ stubs/hosts -nt $T/standin.jks ] && rm -f $T/standin.jks $T/standin.cer $T/truststore.jks
if [ ! -f $T/standin.jks ]; then
  keytool -genkeypair -keystore $T/standin.jks -storepass standin -keypass standin -alias standin -keyalg RSA \
    -dname CN=standin -validity 3650 -ext "SAN=ip:127.0.0.1,dns:localhost$(awk '!/^#/ && NF>1 {printf ",dns:%s", $2}' stubs/hosts)"
  keytool -exportcert -keystore $T/standin.jks -storepass standin -alias standin -file $T/standin.cer
  keytool -importcert -noprompt -keystore $T/truststore.jks -storepass standin -alias standin -file $T/standin.cer
fi
