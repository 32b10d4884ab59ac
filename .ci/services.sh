#!/usr/bin/env bash
# Installs and starts what the tests and the program need on 127.0.0.1:
# MariaDB on 3306 with the user bsh (password bsh_db_pwd) and the databases bsh_boot and bsh_boot_log,
# and a Redis with the password bsh_redis_pwd on port 6380.
set -euo pipefail

missing=()
command -v mvn >/dev/null || missing+=(maven)
command -v mariadbd >/dev/null || [ -x /usr/sbin/mariadbd ] || missing+=(mariadb-server)
command -v redis-server >/dev/null || missing+=(redis-server)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${missing[@]}" </dev/null
fi

if ! mariadb-admin -uroot ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 60); do mariadb-admin -uroot ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS bsh_boot;
CREATE DATABASE IF NOT EXISTS bsh_boot_log;
CREATE USER IF NOT EXISTS 'bsh'@'localhost' IDENTIFIED BY 'bsh_db_pwd';
CREATE USER IF NOT EXISTS 'bsh'@'127.0.0.1' IDENTIFIED BY 'bsh_db_pwd';
GRANT ALL PRIVILEGES ON bsh_boot.* TO 'bsh'@'localhost', 'bsh'@'127.0.0.1';
GRANT ALL PRIVILEGES ON bsh_boot_log.* TO 'bsh'@'localhost', 'bsh'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

if ! redis-cli -h 127.0.0.1 -p 6380 -a bsh_redis_pwd --no-auth-warning ping 2>/dev/null | grep -q PONG; then
  redis-server --daemonize yes --bind 127.0.0.1 --port 6380 --requirepass bsh_redis_pwd \
    --save "" --appendonly no --dir /tmp --logfile /tmp/bsh-redis-6380.log
  for _ in $(seq 30); do redis-cli -h 127.0.0.1 -p 6380 -a bsh_redis_pwd --no-auth-warning ping 2>/dev/null | grep -q PONG && break; sleep 1; done
fi
