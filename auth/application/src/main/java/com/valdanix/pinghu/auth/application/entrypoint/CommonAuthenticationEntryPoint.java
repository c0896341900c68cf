/*
 * Turns an authentication failure into an OAuth2-style error response. The default Spring OAuth2
 * translator first converts the exception into a ResponseEntity holding the error body and status.
 * The default renderer then writes that entity to the servlet response, and the buffer is flushed.
 * If any step throws, the cause is logged and rethrown wrapped in a RuntimeException.
 */
package com.valdanix.pinghu.auth.application.entrypoint;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.provider.error.DefaultOAuth2ExceptionRenderer;
import org.springframework.security.oauth2.provider.error.DefaultWebResponseExceptionTranslator;
import org.springframework.security.oauth2.provider.error.OAuth2ExceptionRenderer;
import org.springframework.security.oauth2.provider.error.WebResponseExceptionTranslator;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * AuthenticationEntryPoint
 *
 **/
public class CommonAuthenticationEntryPoint implements AuthenticationEntryPoint {

    private static final Logger log = LoggerFactory.getLogger(CommonAuthenticationEntryPoint.class);

    /**
     * Maps the exception to an OAuth2 error entity; a plain AuthenticationException becomes a 401
     * unauthorized error.
     */
    private WebResponseExceptionTranslator<?> exceptionTranslator = new DefaultWebResponseExceptionTranslator();

    /**
     * Writes the entity through HTTP message converters chosen to suit the request.
     */
    private OAuth2ExceptionRenderer exceptionRenderer = new DefaultOAuth2ExceptionRenderer();

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException, ServletException {
        ResponseEntity<?> result = null;
        try {
            result = exceptionTranslator.translate(authException);
            exceptionRenderer.handleHttpEntityResponse(result, new ServletWebRequest(request, response));
            // Flushing commits the response, so its status and body are settled before the filter
            // chain continues.
            response.flushBuffer();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Wrapping keeps the failure visible to the container instead of leaving a
            // half-written response unnoticed.
            throw new RuntimeException(e);
        }
    }
}
