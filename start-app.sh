#!/usr/bin/env bash
# Starts the ad-control stand-in server, then runs the app under Robolectric from the manifest's
# launcher intent to the Home screen, printing each activity it reaches and saving a PNG of each
# screen under target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
java stubs/adserver/AdServer.java 18686 > target/adserver.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 60); do
    (exec 3<>/dev/tcp/127.0.0.1/18686) 2>/dev/null && break
    sleep 0.5
done
mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
echo "--- the ad-control server received:"
cat target/adserver.log
echo "--- screens:"
ls target/screens
