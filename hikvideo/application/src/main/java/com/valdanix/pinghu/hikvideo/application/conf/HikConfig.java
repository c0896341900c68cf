/*
 * Exposes one ArtemisConfig bean whose fields Spring fills from configuration properties under the
 * hik prefix, so every injection point gets the same configured instance.
 */
package com.valdanix.pinghu.hikvideo.application.conf;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HikConfig {

	@Bean
	@ConfigurationProperties(prefix = "hik")
	public ArtemisConfig artemisConfig() {
		return new ArtemisConfig();
	}
}
