#!/usr/bin/env bash
# 安装并启动本程序所需的本机服务: Redis, MariaDB(载入 schema 与种子数据), vsftpd,
# 单节点 Kafka (KRaft), 以及 stubs/ 中平台其他服务的替身。可重复执行。
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
LOG=${F3_SERVICES_LOG:-/tmp/f3-services}
mkdir -p "$LOG"
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() { # port name seconds
    for _ in $(seq 1 "$3"); do up "$1" && return 0; sleep 1; done
    echo "$2 未在端口 $1 启动, 见 $LOG" >&2; return 1
}

# 1. Debian 软件包
need=""
command -v redis-server >/dev/null || need="$need redis-server"
command -v mariadbd >/dev/null || need="$need mariadb-server"
command -v vsftpd >/dev/null || need="$need vsftpd"
if [ -n "$need" ]; then
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq $need
fi

# 2. Redis
up 6379 || redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --logfile "$LOG/redis.log"
wait_port 6379 redis 30
redis-cli -h 127.0.0.1 < src/main/resources/db/redis-seed.txt > /dev/null

# 3. MariaDB
if ! up 3306; then
    $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || $SUDO mariadb-install-db --user=mysql > "$LOG/mariadb-install.log" 2>&1
    ($SUDO setsid mariadbd-safe --user=mysql --bind-address=127.0.0.1 > "$LOG/mariadb.log" 2>&1 &)
fi
wait_port 3306 mariadb 60
$SUDO mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS zw_f3 DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'zw'@'localhost' IDENTIFIED BY 'zw123456';
CREATE USER IF NOT EXISTS 'zw'@'127.0.0.1' IDENTIFIED BY 'zw123456';
GRANT ALL PRIVILEGES ON zw_f3.* TO 'zw'@'localhost';
GRANT ALL PRIVILEGES ON zw_f3.* TO 'zw'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
$SUDO mariadb -uroot --default-character-set=utf8mb4 zw_f3 < src/main/resources/db/schema.sql

# 4. vsftpd, 用户 f3ftp (FtpInfoConfig)
id f3ftp >/dev/null 2>&1 || $SUDO useradd -m -d /srv/f3ftp -s /bin/bash f3ftp
echo 'f3ftp:f3ftp' | $SUDO chpasswd
$SUDO mkdir -p /var/run/vsftpd/empty
$SUDO install -m 600 -o root services/vsftpd.conf /etc/vsftpd-f3.conf
up 21 || $SUDO vsftpd /etc/vsftpd-f3.conf
wait_port 21 vsftpd 20

# 5. Kafka (KRaft, 127.0.0.1:9092)
if ! up 9092; then
    mvn -q -B -f services/kafka/pom.xml dependency:build-classpath -Dmdep.outputFile="$LOG/kafka.cp"
    KCP=$(cat "$LOG/kafka.cp")
    KOPT="-Xmx512m -Dlog4j.configuration=file:$ROOT/services/kafka/log4j.properties"
    if [ ! -f /var/lib/f3-kafka/meta.properties ]; then
        $SUDO mkdir -p /var/lib/f3-kafka
        java $KOPT -cp "$KCP" kafka.tools.StorageTool format -t "$(java $KOPT -cp "$KCP" kafka.tools.StorageTool random-uuid)" \
            -c services/kafka/server.properties > "$LOG/kafka-format.log" 2>&1
    fi
    (setsid nohup java $KOPT -cp "$KCP" kafka.Kafka services/kafka/server.properties > "$LOG/kafka.log" 2>&1 &)
fi
wait_port 9092 kafka 90

# 6. stubs/: 809 转发服务, 指令报表服务, 地图服务
for s in transmit809:18809 instruct:18810 map:18811; do
    name=${s%%:*}; port=${s##*:}
    up "$port" || (setsid nohup python3 "stubs/$name.py" "$port" > "$LOG/$name.log" 2>&1 &)
    wait_port "$port" "$name" 20
done
echo "services: ok (日志在 $LOG)"
