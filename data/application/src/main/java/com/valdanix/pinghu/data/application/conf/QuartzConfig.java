package com.valdanix.pinghu.data.application.conf;

/**
 *
 * 定时器配置
 *
 */
public class QuartzConfig {

}
