#!/bin/bash
# The start command: opens the app on this machine as a user would. Makes the stand-ins' certificate when missing
# (stubs/certs.sh), starts the chat server (stubs/chat.sh), then runs the launcher activity, EatableMainActivity,
# under Robolectric against the stand-in backend (started in-process) through LaunchScreen: it prints the texts
# of the first screens (the tutorial of a new install, then login; then the main screen after logging in as the
# seeded manager) and saves them as PNGs in target/screenshots/.
set -e
cd "$(dirname "$0")/.."
bash stubs/certs.sh
bash stubs/chat.sh
mvn -q test -Dtest=LaunchScreen -Dsurefire.failIfNoSpecifiedTests=false "$@"
ls target/screenshots/*.png
