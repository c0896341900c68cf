package com.valdanix.pinghu.auth.application.conf;

/**
 * A plain class with no annotations or members.
 */
public class SessionConfig {
}
