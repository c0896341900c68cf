/*
 * Supplies a PlatformTransactionManager whose transactions touch no resource, so @Transactional
 * code can run with no database. AbstractPlatformTransactionManager still does the propagation and
 * synchronization bookkeeping, while begin, commit and rollback do nothing.
 */
package com.valdanix.pinghu.auth.application.conf;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

/**
 * 认证服务没有数据库：令牌服务（DefaultTokenServices）的 @Transactional 方法由这个不涉及任何资源的事务管理器处理
 */
@Configuration
public class TransactionConfig {

    @Bean
    public PlatformTransactionManager transactionManager() {
        return new AbstractPlatformTransactionManager() {
            @Override
            protected Object doGetTransaction() {
                // Returns a fresh object each time. isExistingTransaction is not overridden and
                // reports false, so each transactional call is treated as starting a new
                // transaction.
                return new Object();
            }

            @Override
            protected void doBegin(Object transaction, TransactionDefinition definition) {
            }

            @Override
            protected void doCommit(DefaultTransactionStatus status) {
            }

            // Nothing is undone on rollback; writes made before an exception stay in place.
            @Override
            protected void doRollback(DefaultTransactionStatus status) {
            }
        };
    }
}
