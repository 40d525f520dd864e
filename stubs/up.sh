#!/usr/bin/env bash
# Starts what the service and its tests need on this machine, each only if it does not answer yet:
# MariaDB on 127.0.0.1:3306, the ICC stand-in on 127.0.0.1:18447 and the AI-box stand-in on
# 127.0.0.1:18080 (both in the background, logging to $TMPDIR). Returns once all three answer.
set -euo pipefail
cd "$(dirname "$0")"

wait_for() { # what, command...
    local what=$1; shift
    for _ in $(seq 60); do
        "$@" >/dev/null 2>&1 && return 0
        sleep 1
    done
    echo "$what does not answer" >&2
    return 1
}

if ! mysqladmin -h127.0.0.1 -uroot ping >/dev/null 2>&1; then
    [ -x /usr/sbin/mariadbd ] || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server; }
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    wait_for MariaDB mysqladmin -h127.0.0.1 -uroot ping
fi

icc() { curl -sf http://127.0.0.1:18447/evo-apigw/evo-brm/version; }
aibox() { curl -sf 'http://127.0.0.1:18080/api/pass_records?begin_time=0&end_time=0&camera_id=5'; }
for stub in icc aibox; do
    if ! $stub >/dev/null 2>&1; then
        nohup python3 "${stub}_stub.py" >"${TMPDIR:-/tmp}/selrivik-${stub}-stub.log" 2>&1 &
        wait_for "the $stub stand-in" $stub
    fi
done
