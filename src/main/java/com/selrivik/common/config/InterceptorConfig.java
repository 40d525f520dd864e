/*
 * Registers the MyBatis-Plus interceptor bean with a pagination inner interceptor, so page(...)
 * queries get a row limit and a count query.
 */
package com.selrivik.common.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 拦截器配置: MyBatis-Plus 分页拦截器, page(...) 才会分页并统计总数
 */
@Configuration
public class InterceptorConfig {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The MySQL dialect decides the syntax of the generated limit and count SQL.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }
}
