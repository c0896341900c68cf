/*
 * An empty class with no fields, methods or behaviour.
 */
package com.valdanix.pinghu.auth.application.filter;

public class SmsAuthenticationFilter {}
