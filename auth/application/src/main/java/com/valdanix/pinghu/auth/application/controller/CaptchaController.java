/*
 * Serves a numeric image captcha through the HappyCaptcha library and lets clients check or
 * discard it. verify and remove receive only the request, so the library must find the code issued
 * by get from that same caller's request state. get therefore has to run first.
 */
package com.valdanix.pinghu.auth.application.controller;

import com.ramostear.captcha.HappyCaptcha;
import com.ramostear.captcha.common.Fonts;
import com.ramostear.captcha.support.CaptchaType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @Description 验证码
 */
@Controller
@RequestMapping("/captcha")
public class CaptchaController {

    /**
     * 验证码获取
     * @param request
     * @param response
     */
    @RequestMapping(value = "/get", method = RequestMethod.GET)
    public void getCaptcha(HttpServletRequest request,
                               HttpServletResponse response) {
        //调用方法生成验证码
        //.type()  type = CaptchaType.NUMBER代表数字类型的类型
        //type = CaptchaType.CHAR代表字符类型
        //type = CaptchaType.MIXC代表字符与数字混合类型
        HappyCaptcha.require(request, response)
                .font(Fonts.getInstance().enFont1())
                .type(CaptchaType.NUMBER).build()
                .finish();
    }

    /**
     * 验证校验
     * @param code
     * @param request
     * @return
     */
    @PostMapping("/verify")
    public ResponseEntity<Boolean> verify(String code, HttpServletRequest request) {
        // The result comes back with status 200 whether or not the code matches. A wrong or
        // missing code yields false in the body rather than an error status.
        return new ResponseEntity<>(HappyCaptcha.verification(request, code, true), HttpStatus.OK);
    }

    /**
     * 移除验证码
     * @param request
     */
    @GetMapping("/remove")
    public void removeCaptcha(HttpServletRequest request) {
        // Asks the library to drop the stored code for this request; the response has no body.
        HappyCaptcha.remove(request);
    }

}
