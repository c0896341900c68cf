/*
 * Authenticates username, password and captcha tokens in a fixed order. It first compares the
 * submitted captcha with the saved one, then loads the user, then AES-decrypts the presented
 * password with StaffHelper.ASE_KEY, and finally checks it against the stored hash with the
 * PasswordEncoder. On success it returns a new token that holds the user's authorities and no
 * credentials. Both collaborators must be set through their setters before the first call, and the
 * captcha check runs before any user lookup.
 */
package com.valdanix.pinghu.auth.application.provider;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.valdanix.pinghu.auth.api.authentication.LocalUsernamePasswordCaptchaAuthToken;
import com.valdanix.pinghu.auth.api.authentication.details.CaptchaAuthenticationDetails;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;
import com.valdanix.pinghu.auth.application.service.CommonUserDetailsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.util.StringUtils;

/**
 * 验证码登陆认证处理account
 *
 */
public class CaptchaUserProvider implements AuthenticationProvider {

    private static final Logger log = LoggerFactory.getLogger(CaptchaUserProvider.class);

    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The cast relies on supports(): the ProviderManager only hands over tokens whose class
        // passed that check.
        LocalUsernamePasswordCaptchaAuthToken localUsernamePasswordCaptchaAuthToken = (LocalUsernamePasswordCaptchaAuthToken)authentication;

        // The details must be CaptchaAuthenticationDetails. Any other type fails the cast with
        // ClassCastException, not with an authentication error.
        CaptchaAuthenticationDetails captchaAuthenticationDetails = (CaptchaAuthenticationDetails) localUsernamePasswordCaptchaAuthToken.getDetails();

        if(captchaAuthenticationDetails == null){
            throw new BadCredentialsException("验证码异常！");
        }

        // A null or empty saved or submitted code gives the same error as missing details.
        if(StringUtils.isEmpty(captchaAuthenticationDetails.getSavedCaptchaCode()) || StringUtils.isEmpty(captchaAuthenticationDetails.getCaptchaCode())){
            throw new BadCredentialsException("验证码异常！");
        }

        // The comparison ignores case, so a saved "aB3x" accepts an entered "AB3X".
        if(!captchaAuthenticationDetails.getSavedCaptchaCode().equalsIgnoreCase(captchaAuthenticationDetails.getCaptchaCode())){
            throw new BadCredentialsException("验证码错误！");
        }

        // The principal must be a String username. The lookup may itself throw before the null
        // check below.
        UserDetails userDetails = commonUserDetailsService.loadUserByUsername((String)localUsernamePasswordCaptchaAuthToken.getPrincipal());

        //用户不存在
        if(userDetails==null){
            throw new InternalAuthenticationServiceException("用户不存在！");
        }

        //用户名密码不匹配
        if (authentication.getCredentials() == null) {
            log.debug("认证失败！");
            throw new BadCredentialsException("认证失败！");
        }
        // The credential is the AES ciphertext of the password, not the plain password.
        String presentedPassword = authentication.getCredentials().toString();

        //解密
        String password = null;
        // The key bytes come from the platform default charset, and the key must have a valid AES
        // length such as 16 bytes. This line is outside the try, so a bad key escapes as a
        // non-authentication exception.
        AES aes = new AES(Mode.ECB, Padding.PKCS5Padding,StaffHelper.ASE_KEY.getBytes());
        try {
            // Any decryption failure, such as bad padding or bad input encoding, is turned into
            // null and then into BadCredentialsException.
            password = aes.decryptStr(presentedPassword);
        } catch (Exception e) {
            password = null;
        }
        if(password == null){
            log.debug("认证失败！");
            throw new BadCredentialsException("认证失败！");
        }
        // The decrypted plain text is checked against the encoded password that the user details
        // store.
        if (!passwordEncoder.matches(password, userDetails.getPassword())) {
            log.debug("Authentication failed: password does not match stored value");
            throw new BadCredentialsException("用户密码不正确！");
        }

        // The credentials are set to null so the password is not kept in the result. The original
        // details, including the captcha data, are carried over.
        LocalUsernamePasswordCaptchaAuthToken authenticationToken = new LocalUsernamePasswordCaptchaAuthToken(localUsernamePasswordCaptchaAuthToken.getPrincipal(), null, userDetails.getAuthorities());
        authenticationToken.setDetails(localUsernamePasswordCaptchaAuthToken.getDetails());
        return authenticationToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Also accepts subclasses of the captcha token.
        return (LocalUsernamePasswordCaptchaAuthToken.class.isAssignableFrom(authentication));
    }

    public CommonUserDetailsService getCommonUserDetailsService() {
        return commonUserDetailsService;
    }

    public void setCommonUserDetailsService(CommonUserDetailsService commonUserDetailsService) {
        this.commonUserDetailsService = commonUserDetailsService;
    }

    public PasswordEncoder getPasswordEncoder() {
        return passwordEncoder;
    }

    public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }
}
