#!/usr/bin/env bash
# Starts the program: the backend (server/start.sh), then the app from its launcher activity in
# Robolectric, its host here; prints each screen it reaches and what the last one shows.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")"
server/start.sh
mvn -q -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
