/*
 * Registers LoginInterceptor on every path under /f3 except a fixed list of login, analysis,
 * websocket and instruction endpoints, and serves classpath static files under /static.
 */
package com.zw.interceptor;

import com.zw.controller.LoginInterceptor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //对所有接口进行拦截
        String[] addPathPatterns = {"/f3/**"};
        //对排除的接口不进行拦截
        String[] excludePathPatterns = {"/f3/login.do", "/f3/loginByPwd.do", "/f3/analysis", "/f3/webSocket", "/f3/sources_instruct.html", "/f3/sources_instruct_report", "/f3/monitorCounts"};
        registry.addInterceptor(new LoginInterceptor())
                .addPathPatterns(addPathPatterns)
                .excludePathPatterns(excludePathPatterns);
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // A request such as /static/js/app.js maps to classpath:/static/js/app.js; /static lies
        // outside /f3, so the login check never applies to it.
        registry.addResourceHandler("/static/**").addResourceLocations("classpath:/static/");
    }
}
