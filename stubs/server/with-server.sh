#!/usr/bin/env bash
# Runs a command (the tests, or the app's start) with the stub web service up: starts
# StubServer.java, waits for its https port, runs the command, then stops the server by its pid.
set -u
cd "$(dirname "$0")/../.."
java stubs/server/StubServer.java &
server=$!
for _ in $(seq 1 150); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 "$server" 2>/dev/null || { echo "the stub web service did not start" >&2; exit 1; }
  sleep 0.2
done
"$@"
rc=$?
kill "$server"
exit $rc
