#!/usr/bin/env bash
# Android "library merge + resource link" step for a plain Maven build (no Gradle, no Android SDK).
#
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# (file names groupId.artifactId-version.aar):
#   target/aar/main/*.aar   AARs of compile/runtime scope
#   target/aar/test/*.aar   AARs only the tests use (androidx.test:monitor, espresso-idling-resource)
# It
#   1. explodes each AAR into target/aar-exploded/<name>/ and patches its res for aapt v1
#      (<id name=".."/> -> <item type="id" ../>; no format="" on android:* attrs in declare-styleable)
#   2. unpacks its classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test),
#      so javac and surefire see them (Maven itself puts no AAR on a class path)
#   3. runs Debian's aapt (v1) once over the app res + every library res (-S overlays, app first,
#      --auto-add-overlay) + a generated ids overlay, against framework-res.apk (API 29), producing
#        target/generated-sources/r/<app package>/R.java   the app's R (final ids)
#        target/r-txt/R.txt                                the merged symbol table
#        target/app-resources.ap_                          binary resource apk (resources.arsc, compiled
#                                                          xml, assets) that Robolectric loads through
#                                                          com/android/tools/test_config.properties
#   4. writes one R.java per library package (from the AndroidManifest package of each AAR) holding the
#      symbols of that AAR's R.txt with the merged ids, as AGP does (library code reads its own R)
# Environment (set by the pom): BASEDIR TARGET APP_PACKAGE FRAMEWORK_RES
# Optional: AAPT (default aapt)
#           AAR_RES_SKIP  space-separated prefixes of AAR file names (groupId.artifactId-version) whose res/
#                         is left out of aapt (their R class is still generated, from the merged table).
#                         Default: the pre-androidx support library, whose attrs clash with androidx's in
#                         aapt v1 ("already defined with incompatible format"); androidx has the same names.
#           JETIFY        space-separated prefixes of AAR file names that are rewritten from android.support.* to
#                         androidx.* (scripts/Jetify.java, jetifier jars copied by the pom to target/jetifier) and
#                         unpacked instead of the original. Default: appintro, whose AppCompatActivity subclass
#                         needs AppCompat's own res, which the support library cannot bring (see AAR_RES_SKIP).
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}"
AAPT=${AAPT:-aapt}
AAR_RES_SKIP=${AAR_RES_SKIP-com.android.support. android.arch.}
JETIFY=${JETIFY-com.github.paolorotolo.appintro}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/r
APK=$TARGET/app-resources.ap_
ASSETS=$TARGET/merged-assets
mkdir -p "$EXPLODED" "$GEN" "$TARGET/classes" "$TARGET/test-classes" "$ASSETS"

manifest_package() { # package="..." of an AndroidManifest.xml
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1
}

res_dirs=()
packages=()   # "package R.txt" of every main AAR
explode() { # $1 = aar, $2 = class output dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    local pre
    for pre in $JETIFY; do
      if [[ $name == "$pre"* ]]; then
        mkdir -p "$TARGET/aar-jetified"
        java -cp "$TARGET/jetifier/*" "$BASEDIR/scripts/Jetify.java" "$aar" "$TARGET/aar-jetified/$name.aar"
        aar=$TARGET/aar-jetified/$name.aar
      fi
    done
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know the <id name="x"/> short form that newer AGP writes into values: spell it out
      grep -rl --include='*.xml' '<id ' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's#<id (name="[^"]*")[[:space:]]*/>#<item type="id" \1/>#g' || true
      # aapt v1 rejects a format on a framework attr inside declare-styleable ("android:alpha has already been defined")
      grep -rl --include='*.xml' 'name="android:' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' || true
    fi
    touch "$dir/.done"
  fi
  # classes.jar + bundled libs/*.jar -> class output dir (marker kept there, so a deleted target/classes refills)
  local mark=$out/META-INF/aar-unpacked/$name
  if [ ! -f "$mark" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    mkdir -p "$(dirname "$mark")"; touch "$mark"
  fi
  local skip=0 pre
  for pre in $AAR_RES_SKIP; do [[ $name == "$pre"* ]] && skip=1; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ $skip = 0 ]; then
    res_dirs+=("$dir/res")
  fi
  if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." "$ASSETS/" 2>/dev/null || true; fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    local p; p=$(manifest_package "$dir/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && packages+=("$p $dir/R.txt")
  fi
  return 0
}

shopt -s nullglob
# target/aar is emptied and refilled by the pom on every build; when the SET of AARs changed
# (a version bump), drop everything unpacked from the old set
list=$TARGET/aar-prepare.list
{ ( cd "$TARGET/aar" && ls main test 2>/dev/null ); echo "jetify: $JETIFY"; } > "$list.new"
if [ -f "$list" ] && ! cmp -s "$list" "$list.new"; then
  echo "aar-prepare: the set of AARs changed: re-unpacking"
  rm -rf "$EXPLODED" "$TARGET/aapt.stamp" "$TARGET/aar-jetified"
  find "$TARGET/classes" "$TARGET/test-classes" -mindepth 1 -delete
  mkdir -p "$EXPLODED"
fi
mv "$list.new" "$list"

for aar in "$TARGET"/aar/main/*.aar; do explode "$aar" "$TARGET/classes"; done
# test-only AARs: classes only (their resources are not part of the app)
saved_res=("${res_dirs[@]}"); saved_pk=("${packages[@]}")
for aar in "$TARGET"/aar/test/*.aar; do explode "$aar" "$TARGET/test-classes"; done
res_dirs=("${saved_res[@]}"); packages=("${saved_pk[@]}")

[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"

# ---- aapt: skip when nothing changed since the last run ----
stamp=$TARGET/aapt.stamp
inputs_newer=$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" "$BASEDIR/src/main/assets" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -f "$APK" ] && [ -z "$inputs_newer" ]; then
  echo "aar-prepare: resources up to date"; exit 0
fi

args=(package -f -m --auto-add-overlay --no-crunch
      -M "$BASEDIR/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -J "$GEN" -F "$APK" -A "$ASSETS"
      --output-text-symbols "$TARGET/r-txt"
      -S "$BASEDIR/src/main/res")
for d in "${res_dirs[@]}"; do args+=(-S "$d"); done

# aapt v1 fails on "@id/x" that a layout uses before the "@+id/x" that creates it (aapt2 does not):
# declare every @+id of every res dir up front, in a generated overlay of lowest priority
IDS=$TARGET/generated-res/ids
mkdir -p "$IDS/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$BASEDIR/src/main/res" "${res_dirs[@]}" | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/values/ids.xml"
args+=(-S "$IDS")

rm -rf "$GEN" "$TARGET/r-txt"; mkdir -p "$GEN" "$TARGET/r-txt"
echo "aar-prepare: aapt over app res + ${#res_dirs[@]} library res dirs"
"$AAPT" "${args[@]}"
# the app checks in its own com.belravan.Manifest (and the R of com.belnonex.autocachingconveter): keep those
rm -f "$GEN/${APP_PACKAGE//.//}/Manifest.java"
MERGED=$TARGET/r-txt/R.txt

# Library R classes, as AGP makes them: for each library package, the symbols its own R.txt lists,
# with the ids of the final merged table (an AAR without R.txt gets every symbol).
gen_lib_r() { # $1 = package, rest = R.txt files of the AARs with that package
  local pkg=$1; shift
  local out=$GEN/${pkg//.//}
  local lists=() f
  for f in "$@"; do [ -s "$f" ] && lists+=("$f"); done
  [ ${#lists[@]} -eq 0 ] && lists=("$MERGED")
  mkdir -p "$out"
  cat "${lists[@]}" | awk -v pkg="$pkg" -v merged="$MERGED" '
    BEGIN { while ((getline l < merged) > 0) { split(l, f, " "); m[f[2] " " f[3]] = l } }
    { k = $2 " " $3
      if (!(k in m)) { missing++; next }
      if (k in seen) next
      seen[k] = 1; t = $2; if (!(t in cnt)) order[++nt] = t; e[t, ++cnt[t]] = m[k] }
    END {
      print "/* generated by scripts/aar-prepare.sh from the library R.txt and the merged table */"
      print "package " pkg ";"
      print "public final class R {"
      for (i = 1; i <= nt; i++) { t = order[i]
        print "  public static final class " t " {"
        for (j = 1; j <= cnt[t]; j++) { split(e[t, j], f, " ")
          if (f[1] == "int[]") { v = e[t, j]; sub(/^[^{]*/, "", v); print "    public static final int[] " f[3] " = " v ";" }
          else print "    public static final int " f[3] " = " f[4] ";" }
        print "  }" }
      print "}"
      if (missing) printf "R of %s: %d symbols of its R.txt not in the merged table (left out)\n", pkg, missing >> rlog }' rlog="$TARGET/aar-prepare-r.log" > "$out/R.java"
}
n=0
: > "$TARGET/aar-prepare-r.log"
for pkg in $(printf '%s\n' "${packages[@]}" | awk '{print $1}' | sort -u); do
  gen_lib_r "$pkg" $(printf '%s\n' "${packages[@]}" | awk -v p="$pkg" '$1 == p {print $2}')
  n=$((n+1))
done
echo "aar-prepare: R for $APP_PACKAGE + $n library packages (symbols left out: target/aar-prepare-r.log)"
touch "$stamp"
