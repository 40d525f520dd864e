#!/usr/bin/env bash
# Starts what the service and its tests need on this machine: MariaDB on 127.0.0.1:3306.
set -euo pipefail

if ! mysqladmin -h127.0.0.1 -uroot ping >/dev/null 2>&1; then
    [ -x /usr/sbin/mariadbd ] || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server; }
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    for _ in $(seq 60); do
        mysqladmin -h127.0.0.1 -uroot ping >/dev/null 2>&1 && break
        sleep 1
    done
    mysqladmin -h127.0.0.1 -uroot ping >/dev/null
fi
