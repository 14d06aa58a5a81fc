#!/usr/bin/env bash
# stop.sh - stop the parse-server started by start.sh (by its PID file).
# STOP_PG=1 also stops the PostgreSQL cluster.
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PIDFILE="$HERE/server.pid"
if [ -f "$PIDFILE" ]; then
  pid="$(cat "$PIDFILE")"
  if kill -0 "$pid" 2>/dev/null; then
    kill "$pid"
    for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    echo "parse-server (pid $pid) stopped"
  fi
  rm -f "$PIDFILE"
fi
if [ "${STOP_PG:-0}" = 1 ]; then
  PG_VER="$(ls /usr/lib/postgresql | sort -V | tail -1)"
  pg_ctlcluster "$PG_VER" "${PG_CLUSTER:-main}" stop || true
fi
