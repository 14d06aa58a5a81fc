#!/usr/bin/env bash
# start.sh - the backend: PostgreSQL + parse-server (+ the Cloud Code stand-ins), then the seed (as root).
#
#   server/start.sh            install what is missing, start PG, create db, start parse-server, seed
#   RESET_DB=1 server/start.sh drop and re-create the database first (clean state)
#   server/stop.sh             stop parse-server (and, with STOP_PG=1, the PG cluster)
#
# Env (defaults):  PARSE_APP_ID=YOUR_PARSE_APP_ID  PARSE_MASTER_KEY=local-master-key  PARSE_PORT=1337
#                  PG_CLUSTER=main PG_PORT=5432 PG_DB=parse PG_USER=parse PG_PASSWORD=parse

# Idempotent: if parse-server already answers /parse/health it only seeds again.
set -euo pipefail

SERVER_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
LOG="$SERVER_DIR/server.log"
PIDFILE="$SERVER_DIR/server.pid"

export PARSE_APP_ID="${PARSE_APP_ID:-YOUR_PARSE_APP_ID}"
export PARSE_MASTER_KEY="${PARSE_MASTER_KEY:-local-master-key}"
export PARSE_PORT="${PARSE_PORT:-1337}"
PG_CLUSTER="${PG_CLUSTER:-main}"
PG_PORT="${PG_PORT:-5432}"
PG_DB="${PG_DB:-parse}"
PG_USER="${PG_USER:-parse}"
PG_PASSWORD="${PG_PASSWORD:-parse}"
export PARSE_DATABASE_URI="${PARSE_DATABASE_URI:-postgres://$PG_USER:$PG_PASSWORD@localhost:$PG_PORT/$PG_DB}"
export PARSE_SERVER_URL="${PARSE_SERVER_URL:-http://localhost:$PARSE_PORT/parse}"
HEALTH="$PARSE_SERVER_URL/health"

t0=$(date +%s)
log() { echo "[start-server +$(( $(date +%s) - t0 ))s] $*"; }

if [ "$(id -u)" != 0 ]; then echo "run as root (installs packages, starts PostgreSQL)" >&2; exit 1; fi

if curl -fsS -m 2 "$HEALTH" >/dev/null 2>&1; then
  log "parse-server already up at $PARSE_SERVER_URL"; node "$SERVER_DIR/seed.js"; exit 0
fi

# ---- 1. packages -----------------------------------------------------------------
missing=()
command -v curl >/dev/null || missing+=(curl)
ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1 || missing+=(postgresql)
if [ ${#missing[@]} -gt 0 ]; then
  log "apt-get install ${missing[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${missing[@]}" >/dev/null
fi
# parse-server 9 needs node >=20.19 <21 | >=22.13 <23 | >=24.11 <25 (Debian 12's own nodejs is 18: too old)
command -v node >/dev/null || { echo "node (>=20.19) not found" >&2; exit 1; }
node -e 'const [a,b]=process.versions.node.split(".").map(Number);
  const ok=(a===20&&b>=19)||(a===22&&b>=13)||(a===24&&b>=11); process.exit(ok?0:1)' \
  || { echo "node $(node -v) does not satisfy parse-server 9 engines" >&2; exit 1; }

# ---- 2. PostgreSQL cluster -------------------------------------------------------
PG_VER="$(ls /usr/lib/postgresql | sort -V | tail -1)"
cluster_field() { pg_lsclusters -h | awk -v v="$PG_VER" -v c="$PG_CLUSTER" -v f="$1" '$1==v && $2==c {print $f}'; }
if [ -z "$(cluster_field 2)" ]; then
  # apt's postinst normally creates "main"; minimal images / other names need this
  log "pg_createcluster $PG_VER $PG_CLUSTER --port $PG_PORT"
  pg_createcluster "$PG_VER" "$PG_CLUSTER" --port "$PG_PORT" >/dev/null
fi
[ "$(cluster_field 3)" = "$PG_PORT" ] || { echo "cluster $PG_VER/$PG_CLUSTER listens on $(cluster_field 3), not $PG_PORT" >&2; exit 1; }
if [ "$(cluster_field 4)" != online ]; then
  log "pg_ctlcluster $PG_VER $PG_CLUSTER start"
  pg_ctlcluster "$PG_VER" "$PG_CLUSTER" start   # as root: runs the server as the cluster owner (postgres)
fi
for _ in $(seq 1 30); do pg_isready -q -h localhost -p "$PG_PORT" && break; sleep 1; done
pg_isready -h localhost -p "$PG_PORT" >/dev/null || { echo "PostgreSQL not ready on $PG_PORT" >&2; exit 1; }

psql_su() { (cd / && runuser -u postgres -- psql -X -q -p "$PG_PORT" -v ON_ERROR_STOP=1 "$@"); }
if [ "$(psql_su -tAc "SELECT 1 FROM pg_roles WHERE rolname='$PG_USER'")" != 1 ]; then
  log "create role $PG_USER"
  psql_su -c "CREATE ROLE \"$PG_USER\" LOGIN PASSWORD '$PG_PASSWORD'"
fi
if [ "${RESET_DB:-0}" = 1 ]; then
  log "RESET_DB=1: dropping database $PG_DB"
  psql_su -c "DROP DATABASE IF EXISTS \"$PG_DB\" WITH (FORCE)"
  rm -rf "$SERVER_DIR/files"
fi
if [ "$(psql_su -tAc "SELECT 1 FROM pg_database WHERE datname='$PG_DB'")" != 1 ]; then
  log "create database $PG_DB"
  psql_su -c "CREATE DATABASE \"$PG_DB\" OWNER \"$PG_USER\""
fi

# ---- 3. parse-server (npm) -------------------------------------------------------
if [ ! -f "$SERVER_DIR/node_modules/parse-server/package.json" ]; then
  log "npm install (parse-server)"
  (cd "$SERVER_DIR" && if [ -f package-lock.json ]; then npm ci --no-audit --no-fund --loglevel=error;
                       else npm install --no-audit --no-fund --loglevel=error; fi)
fi

# ---- 4. start in background, wait for /health -----------------------------------
log "starting parse-server $(node -p "require('$SERVER_DIR/node_modules/parse-server/package.json').version") -> $LOG"
ts=$(date +%s%N)
nohup node "$SERVER_DIR/index.js" >"$LOG" 2>&1 </dev/null &
echo $! >"$PIDFILE"
for _ in $(seq 1 120); do
  if curl -fsS -m 2 "$HEALTH" 2>/dev/null | grep -q '"ok"'; then
    log "parse-server up (pid $(cat "$PIDFILE"), ready in $(( ($(date +%s%N) - ts) / 1000000 )) ms): $PARSE_SERVER_URL"
    node "$SERVER_DIR/seed.js"
    exit 0
  fi
  kill -0 "$(cat "$PIDFILE")" 2>/dev/null || { echo "parse-server exited; log:" >&2; cat "$LOG" >&2; exit 1; }
  sleep 0.5
done
echo "parse-server did not become healthy in 60 s; log:" >&2; cat "$LOG" >&2; exit 1
