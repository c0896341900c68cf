/*
 * Defines one Quartz job and its cron trigger. The job detail names MyDetailQuartzJobBean as the
 * class to run and stores the targetObject and targetMethod entries in its job data. The trigger
 * fires that job once a day at midnight.
 */
package com.valdanix.pinghu.business.application.conf;

import java.util.HashMap;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

/**
 * qrtz 配置类
 */
@Configuration
public class QuartzConfig {

    @Bean
    public JobDetailFactoryBean endPatrol() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Durable keeps the job stored even while no trigger points at it; requests recovery makes
        // Quartz run it again if the scheduler dies during a run.
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("巡查打卡自动签退任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "PatrolEndJob");
        jobDataAsMap.put("targetMethod", "endPatrol");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean endPatrolCronTrigger(JobDetail endPatrol) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(endPatrol);
        cronTriggerFactoryBean.setCronExpression("0 0 0 * * ?");
        // If a midnight firing is missed, for example while the scheduler is down, it is skipped
        // and the next run waits for the following midnight.
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

}
