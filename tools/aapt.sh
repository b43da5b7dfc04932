#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes,
# and aapt makes com.valdatix.mti.R, the libraries' R classes and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=()
PKGS=()
for a in $T/aars/*.aar; do
	d=$T/aar/$(basename "$a" .aar)
	rm -rf "$d"
	unzip -q -o "$a" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$j" ] && unzip -q -o "$j" -d $T/classes
	done
	[ -d "$d/res" ] && RES+=(-S "$d/res")
	[ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# Robolectric's own AARs (androidx.test) are needed on the test class path only.
mkdir -p $T/test-classes
for a in $T/test-aars/*.aar; do
	unzip -q -o -p "$a" classes.jar > $T/test-aar.jar
	unzip -q -o $T/test-aar.jar -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
	--extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_
