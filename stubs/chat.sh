#!/bin/bash
# Stands in for the app's hosted chat server: starts Debian's prosody on 127.0.0.1:5222 as the XMPP domain
# data.messaging.example (STARTTLS required, the stand-in certificate from stubs/certs.sh), with an account for
# every entry of stubs/seed.json's xmppAccounts and every staff user (user id / token, what the app logs in with).
# Data, pid and log live in target/prosody/. Safe to run again: accounts are rewritten, this checkout's running
# server is kept (a changed prosody.cfg.lua needs a restart: kill "$(cat target/prosody/prosody.pid)").
set -eo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
dir=target/prosody
cfg=$dir/prosody.cfg.lua
sudo=
[ "$(id -u)" = 0 ] || sudo=sudo

listening() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }

if ! command -v prosody >/dev/null; then
    export DEBIAN_FRONTEND=noninteractive
    $sudo apt-get install -y -qq prosody >/dev/null || { $sudo apt-get update -qq; $sudo apt-get install -y -qq prosody >/dev/null; }
    # the package may start its own server on 5222; this one takes the port
    $sudo service prosody stop >/dev/null 2>&1 || true
fi

bash stubs/certs.sh
mkdir -p "$dir/data"
sed "s|@ROOT@|$root|g" stubs/prosody/prosody.cfg.lua > "$cfg"

python3 - stubs/seed.json <<'EOF' | while read -r user password; do
import json, sys
seed = json.load(open(sys.argv[1]))
accounts = {a["username"]: a["password"] for a in seed["xmppAccounts"]}
accounts.update({u["id"]: u["token"] for u in seed["users"]})
for user, password in accounts.items():
    print(user, password)
EOF
    prosodyctl --config "$root/$cfg" register "$user" data.messaging.example "$password"
done

# a prosody of another checkout (another certificate) or of the package may hold the port: this one takes it
pid=$(cat "$dir/prosody.pid" 2>/dev/null || true)
if ! { [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; }; then
    other=$(ss -ltnpH 'sport = :5222' 2>/dev/null | grep -o 'pid=[0-9]*' | head -1 | cut -d= -f2 || true)
    if [ -n "$other" ] && grep -q prosody "/proc/$other/cmdline" 2>/dev/null; then
        $sudo kill "$other"
        while listening; do sleep 0.2; done
    fi
fi
if ! listening; then
    setsid nohup prosody --config "$root/$cfg" >> "$dir/prosody.out" 2>&1 < /dev/null &
    for i in $(seq 1 100); do
        listening && break
        sleep 0.2
    done
    listening || { echo "prosody did not start; see $dir/" >&2; exit 1; }
fi
