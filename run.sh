#!/usr/bin/env bash
# Starts the built game (mvn -B package) in MicroEmulator's window, RMS kept on file, with the
# billing stand-in on localhost:8080 beside it; the SMS stand-in prints each message sent here.
cd "$(dirname "$0")"
cp="target/classes:target/lib/*"
java -cp "$cp" BillingServer 8080 jungle &
billing=$!
trap 'kill $billing' EXIT
java -cp "$cp" org.microemu.app.Main --rms file --appclasspath target/jungle.jar Jungle \
  --propertiesjad src/main/resources/META-INF/MANIFEST.MF
