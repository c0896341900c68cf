/*
 * Quartz job for which Spring's QuartzJobBean sets targetObject and targetMethod from the job data
 * through the Lombok setters. The job then fetches that bean from the context and invokes the
 * named method by reflection.
 */
package com.valdanix.pinghu.business.application.conf;

import lombok.Setter;

import javax.annotation.Resource;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 定时任务：按任务数据中的 targetObject(bean 名称) 与 targetMethod(无参方法) 调用
 */
@Setter
public class MyDetailQuartzJobBean extends QuartzJobBean {

    private String targetObject;

    private String targetMethod;

    @Resource
    private ApplicationContext applicationContext;

    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        try {
            Object bean = applicationContext.getBean(targetObject);
            // getMethod matches only public methods with no parameters; if none exists it raises
            // NoSuchMethodException.
            bean.getClass().getMethod(targetMethod).invoke(bean);
        } catch (Exception e) {
            // Every failure, including a target exception wrapped in InvocationTargetException,
            // reaches Quartz as a JobExecutionException.
            throw new JobExecutionException(e);
        }
    }
}
