#!/usr/bin/env bash
# Links the files and folders of src/main/java named in sources.txt (one path a line, relative to src/main/java;
# '#' starts a comment; SOURCES_LIST names another list) into $OUT, the source root that kotlinc and javac compile.
set -euo pipefail
: "${BASEDIR:?}" "${OUT:?}"
rm -rf "$OUT"; mkdir -p "$OUT"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "${SOURCES_LIST:-$BASEDIR/sources.txt}" | while read -r p; do
  [ -n "$p" ] || continue
  mkdir -p "$OUT/$(dirname "$p")"
  cp -rs "$BASEDIR/src/main/java/$p" "$OUT/$(dirname "$p")/"
done
echo "select-sources: $(find "$OUT" \( -name '*.kt' -o -name '*.java' \) | wc -l) files"
