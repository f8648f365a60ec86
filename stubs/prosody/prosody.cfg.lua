-- Stand-in for the app's hosted chat server (XMPP domain data.messaging.example), run by Debian's prosody.
-- stubs/chat.sh writes target/prosody/prosody.cfg.lua from this file, replacing @ROOT@ with the project's path.

run_as_root = true
pidfile = "@ROOT@/target/prosody/prosody.pid"
data_path = "@ROOT@/target/prosody/data"
certificates = "@ROOT@/target/stub-keys"
log = {
    info = "@ROOT@/target/prosody/prosody.log";
    error = "@ROOT@/target/prosody/prosody.err";
}

modules_enabled = {
    "roster"; "saslauth"; "tls"; "disco"; "ping"; "smacks"; "posix";
}
modules_disabled = { "s2s" }

c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
allow_registration = false
authentication = "internal_hashed"
storage = "internal"

ssl = {
    certificate = "@ROOT@/target/stub-keys/stub.crt";
    key = "@ROOT@/target/stub-keys/stub.key";
}

VirtualHost "data.messaging.example"
