#!/bin/sh
# Builds the game and starts it in MicroEmulator's phone window, 240x320. Arguments go to MicroEmulator.
cd "$(dirname "$0")" || exit 1
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt || exit 1
exec java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main --resizableDevice 240 320 "$@" demo.MainMIDlet
