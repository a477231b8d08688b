#!/bin/sh
# Inicia Zentabex con esta carpeta como instalacion y como carpeta de trabajo
# (jdb/solubizdb y licencia.lic son rutas relativas). Los argumentos extra van a Eclipse (-clean, ...).
HERE=$(cd "$(dirname "$0")" && pwd)
cd "$HERE" || exit 1
LAUNCHER=$(ls plugins/org.eclipse.equinox.launcher-*.jar | head -1)
OSGI_JAR=$(ls plugins/org.eclipse.osgi-*.jar | head -1)
exec "${JAVA:-java}" \
  -Dosgi.install.area="file:$HERE/" \
  -Dosgi.framework="file:$HERE/$OSGI_JAR" \
  -Dnet.sf.ehcache.skipUpdateCheck=true \
  $VMARGS \
  -jar "$LAUNCHER" \
  -configuration "file:$HERE/configuration/" \
  -data "$HERE/workspace" \
  -consoleLog "$@"
