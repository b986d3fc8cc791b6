#!/usr/bin/env bash
# Android's part of the Maven build (pom.xml runs it in generate-sources, after the AARs are copied
# to target/aar): puts each AAR's classes on the class path (target/classes), links the app's and
# the libraries' resources with Debian's aapt2 against framework-res.apk, keeping the ids of the
# checked-in R.java, generates the libraries' R classes and writes Robolectric's test config.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/lib" "$T/flat" "$T/symbols" "$T/generated-sources/r"
mkdir -p "$T/lib" "$T/flat" "$T/symbols" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

overlays=()
for aar in "$T"/aar/*.aar; do
  d=$T/lib/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/R.txt" ]; then cat "$d/R.txt" >> "$T/symbols/$package"; fi
  if [ -z "$(ls -A "$d/res" 2>/dev/null)" ]; then continue; fi
  # aapt2 2.19 knows API 29: drop -v30 and newer folders, inline <macro> values, and keep core's
  # android:lStar entry as a local attr so that its R field still exists.
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  macros=$(grep -rl '<macro ' "$d/res" || true)
  if [ -n "$macros" ]; then
    perl -0pi -e 'BEGIN { local $/; open(F, "<", shift) or die; %m = <F> =~ /<macro name="([^"]+)">([^<]*)</g }
      s/\@macro\/(\w+)/$m{$1}/g; s/\s*<macro name=.*?<\/macro>//g' "$macros" $(grep -rl '@macro/\|<macro ' "$d/res")
  fi
  if [ -f "$d/res/values/values.xml" ]; then
    sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "$d/res/values/values.xml"
  fi
  aapt2 compile --dir "$d/res" -o "$T/flat/$(basename "$d").zip"
  overlays+=(-R "$T/flat/$(basename "$d").zip")
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# The checked-in R.java's ids, as aapt2 --stable-ids lines (a style's first _ stands for its dot).
awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; if (type == "style") sub("_", ".", name)
                           printf "ins.app.aalberts:%s/%s = 0x%x\n", type, name, $6 }' \
  src/main/java/ins/app/aalberts/R.java > "$T/stable-ids.txt"

aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --stable-ids "$T/stable-ids.txt" --auto-add-overlay "${overlays[@]}" -R "$T/flat/app.zip" \
  --output-text-symbols "$T/R.txt"

# The app keeps its own R.java; each library gets an R class of its own symbols with the linked ids.
for symbols in "$T"/symbols/*; do
  if [ ! -s "$symbols" ]; then continue; fi
  package=$(basename "$symbols")
  mkdir -p "$T/generated-sources/r/${package//.//}"
  sort -u -k2,2 -k3,3 "$symbols" | awk -v package="$package" '
    FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); next }
    FNR == 1 { print "package " package ";\npublic final class R {" }
    ($2 " " $3) in value {
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      print "    public static " $1 " " $3 " = " value[$2 " " $3] ";" }
    END { if (type != "") print "  }"; print "}" }' "$T/R.txt" - > "$T/generated-sources/r/${package//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=ins.app.aalberts
EOF
