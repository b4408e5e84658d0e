#!/usr/bin/env bash
# Build step for Maven (run by exec-maven-plugin in generate-sources): the Android part that Gradle would do.
#  1. unpacks each AAR that Maven copied to target/aars, puts its classes (classes.jar, libs/*.jar) into
#     target/classes, so that they are on the compile and the test class path (test-only AARs, in
#     target/test-aars, go to target/test-classes);
#     An AAR built on the pre-AndroidX support library (listed in jetify_aars) is first rewritten to AndroidX by
#     Jetifier (tools/Jetify.java, on the class path that maven-antrun-plugin writes to target/jetifier.classpath);
#  2. runs Debian's aapt over src/main/res and the AARs' res/ to write every R class (the app's package,
#     each AAR's package and each project package whose R the code uses) and the resource package
#     target/android/resources.ap_ that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
app_package="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aars"
unpacked="$target/android/aar"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$target/classes" "$gen"

# Project packages whose R class the code uses, besides the app's own.
# The three packages that carry a generated R.java in src/main/java are not listed: those files stay as they are.
project_packages=(
  library.admistad.pl.map_library
  pl.norririo.framework.core
  pl.norririo.framework.core_treespot_framework
  pl.norririo.framework.guide
  pl.norririo.framework.treespot_quest_framework
  pl.norririo.library.animated_search_view_library
  pl.norririo.library.audio_manager_library
  pl.norririo.library.file_manager_library
  pl.norririo.library.info_pager_library
  pl.norririo.library.navigationLibrary
  pl.norririo.library.panorama_view
  pl.norririo.library.photo_gallery_library
  pl.norririo.library.photopager
  pl.norririo.library.units
  pl.norririo.library.view_utils_library
  pl.norririo.treespot.appGuide
  pl.norririo.treespot.appGuideUi
  pl.norririo.treespot.appQuest
  pl.norririo.treespot.applicationCoreUi
  pl.norririo.treespot.application_core
  pl.norririo.treespot.application_settings
  pl.norririo.treespot.coretreespotbridge
  pl.norririo.treespot.navFrameworkRepository
  pl.norririo.treespot.treespotCommon
)

# AARs built on the pre-AndroidX support library (android.support.*), by file name (artifactId-version):
# they are unpacked from a copy that Jetifier rewrote to AndroidX.
jetify_aars=(
  zxing-android-embedded-3.6.0
  expandablerecyclerview-3.0.0-RC1
  core-0.9.6.0
  library-1.4.2
  library-3.4.0
)

res_args=()
packages=("${project_packages[@]}")
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if printf '%s\n' "${jetify_aars[@]}" | grep -qx "$name"; then
    jetified="$target/android/jetified/$name.aar"
    if [ ! -f "$jetified" ] || [ "$aar" -nt "$jetified" ]; then
      mkdir -p "$target/android/jetified"
      java -cp "$(cat "$target/jetifier.classpath")" "$base/tools/Jetify.java" "$aar" "$jetified"
    fi
    aar="$jetified"
  fi
  dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    # Debian's aapt predates <id name="x"/> in values files; it reads <item type="id" name="x"/>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  mkdir -p "$target/test-classes"
  unzip -q -o -p "$aar" classes.jar > "$target/android/test-classes.jar"
  unzip -q -o "$target/android/test-classes.jar" -d "$target/test-classes" -x 'META-INF/MANIFEST.MF'
done

extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$app_package" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# Assets the tests alone read (Robolectric takes assets from this same resource package only).
[ -d "$base/src/test/assets" ] && assets+=(-A "$base/src/test/assets")
mkdir -p "$base/src/main/res"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -F "$target/android/resources.ap_"

# Debian's aapt knows no res/navigation type: the navigation graphs stand in res/xml (their links are
# @xml/...), and each R class gets a `navigation` class that names the same resources, as the code reads them.
nav_graphs=$(grep -l '<navigation' "$base"/src/main/res/xml/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//' | paste -sd'|' -)
if [ -n "$nav_graphs" ]; then
  find "$gen" -name R.java | while read -r r; do
    decls=$(sed -n '/public static final class xml {/,/}/p' "$r" | grep -E "int ($nav_graphs)=" || true)
    [ -n "$decls" ] || continue
    sed -i '$d' "$r"
    printf '    public static final class navigation {\n%s\n    }\n}\n' "$decls" >> "$r"
  done
fi
