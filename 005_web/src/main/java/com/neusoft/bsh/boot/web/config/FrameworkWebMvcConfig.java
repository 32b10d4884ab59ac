/*
 * Builds the Spring MVC setup for the web module from the shared FrameworkWebConfigProperties
 * bean: static resource mappings, an optional root-path forward to a welcome page, and an ordered
 * chain of handler interceptors. afterPropertiesSet runs first, at bean initialization. It adds
 * the default static patterns and the framework's own interceptors into that properties object.
 * The WebMvcConfigurer callbacks then read the merged lists when the MVC infrastructure is built.
 * So the properties object is shared, mutable state. Interceptors configured by the application
 * and those added here end up in one list and are sorted only by their order values.
 */
package com.neusoft.bsh.boot.web.config;

import com.google.common.collect.Lists;
import com.neusoft.bsh.boot.threadprofile.profile.ThreadProfile;
import com.neusoft.bsh.boot.threadprofile.properties.ThreadProfileConfigProperties;
import com.neusoft.bsh.boot.util.SpringContextUtil;
import com.neusoft.bsh.boot.web.dto.FrameworkWebConfigProperties;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@RequiredArgsConstructor
@DependsOn({"bsh-boot-SpringContextUtil"})
@Component
public class FrameworkWebMvcConfig implements WebMvcConfigurer, InitializingBean
{

    // Static and infrastructure paths that are appended to the configured static patterns.
    // addInterceptors excludes them from every registered interceptor, so requests for scripts,
    // styles, icons, actuator endpoints and the error page skip the whole chain.
    private static final List<String> DEFAULT_STATIC_PATTERN = Lists.newArrayList(
            "/layui/**",
            "/res/**",
            "/layui_new/**",
            "/layuiadmin/**",
            "/html/**",
            "/js/**",
            "/css/**",
            "/images/**",
            "/image/**",
            "/favicon.ico",
            "/webjars/**",
            "/index.html",
            "/layui**/**",
            "/**/*.js",
            "/**/*.css",
            "/**/*.ico",
            "/**/*.svg",
            "/actuator/**",
            "/error");

    // Used for an interceptor whose own pathPatterns list is null or empty, so that it matches
    // every request.
    private static final List<String> DEFAULT_PATH_PATTERNS = Lists.newArrayList("/**");
    private final FrameworkWebConfigProperties         frameworkWebConfigProperties;
    private final ThreadProfileConfigProperties        threadProfileConfigProperties;
    // The final fields are filled through the Lombok-generated constructor. Each
    // HandlerInterceptor field is resolved by Spring and must match one candidate bean.
    private final HandlerInterceptor                   threadProfileInterceptor;
    private final HandlerInterceptor                   urlAuthenticationInterceptor;
    private final HandlerInterceptor                   requestIdGenerateInterceptor;

    // Depends on SpringContextUtil already being usable, which the @DependsOn on the class
    // ensures. The trace lookup below calls it during this bean's own initialization.
    @Override
    public void afterPropertiesSet()
    {
        //添加静态资源默认配置
        frameworkWebConfigProperties.addStaticPathPatterns(DEFAULT_STATIC_PATTERN);

        // 耗时初始化
        ThreadProfile.init(threadProfileConfigProperties.getThreshold());

        // trace generate interceptor
        if (SpringContextUtil.containsBean("traceGenerateHandlerInterceptor")) {
            // The trace interceptor is optional and is registered only when some bean with this
            // exact name exists. Its order of Integer.MIN_VALUE (-2147483648) sorts it ahead of
            // all the others.
            HandlerInterceptor traceGenerateHandlerInterceptor = SpringContextUtil.getBean("traceGenerateHandlerInterceptor", HandlerInterceptor.class);
            FrameworkWebConfigProperties.FrameworkCommonInterceptors trace = new FrameworkWebConfigProperties.FrameworkCommonInterceptors();
            trace.setHandlerInterceptor(traceGenerateHandlerInterceptor);
            trace.setOrder(Integer.MIN_VALUE);
            frameworkWebConfigProperties.addInterceptor(trace);
        }

        // request generate interceptor
        FrameworkWebConfigProperties.FrameworkCommonInterceptors requestIdInter = new FrameworkWebConfigProperties.FrameworkCommonInterceptors();
        requestIdInter.setHandlerInterceptor(requestIdGenerateInterceptor);
        // Orders step up from the minimum so the framework interceptors run as trace, then request
        // id (MIN_VALUE + 9 = -2147483639), then thread profile (+10), then URL authentication
        // (+11). The gaps leave room for configured interceptors to slot between them.
        requestIdInter.setOrder(Integer.MIN_VALUE + 9);
        frameworkWebConfigProperties.addInterceptor(requestIdInter);

        // thread profile interceptor
        FrameworkWebConfigProperties.FrameworkCommonInterceptors threadProfile = new FrameworkWebConfigProperties.FrameworkCommonInterceptors();
        threadProfile.setHandlerInterceptor(threadProfileInterceptor);
        threadProfile.setOrder(Integer.MIN_VALUE + 10);
        frameworkWebConfigProperties.addInterceptor(threadProfile);

        // URL authentication is added only when the flag is on. The injected
        // urlAuthenticationInterceptor bean is still required either way.
        if (frameworkWebConfigProperties.isUrlAuthenticationInterceptorEnable()) {
            FrameworkWebConfigProperties.FrameworkCommonInterceptors inter = new FrameworkWebConfigProperties.FrameworkCommonInterceptors();
            inter.setHandlerInterceptor(urlAuthenticationInterceptor);
            inter.setOrder(Integer.MIN_VALUE + 11);
            frameworkWebConfigProperties.addInterceptor(inter);
        }
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry)
    {
        // With no local handlers configured, nothing is mapped here and Spring Boot's default
        // resource handling stays as it is.
        if (CollectionUtils.isEmpty(frameworkWebConfigProperties.getLocalResourceHandlers())) {
            return;
        }
        frameworkWebConfigProperties.getLocalResourceHandlers().forEach(item ->
                registry.addResourceHandler(item.getResourceHandler()).addResourceLocations(item.getResourceLocation()));
    }

    // Returns early when welcomeFilePath is null or empty. Otherwise "/" forwards to it, so for
    // example "/index.html" gives the view name "forward:/index.html". The highest-precedence
    // order makes this mapping win over other handler mappings for "/".
    @Override
    public void addViewControllers(@Nonnull ViewControllerRegistry registry)
    {
        // 未配置首页时不注册根路径转发
        if (StringUtils.isEmpty(frameworkWebConfigProperties.getWelcomeFilePath())) {
            return;
        }
        // 根路径转发到首页
        registry.addViewController("/").setViewName("forward:" + frameworkWebConfigProperties.getWelcomeFilePath());
        // 保证开始执行
        registry.setOrder(Ordered.HIGHEST_PRECEDENCE);
    }

    /**
     * 添加拦截器
     *
     * @param registry 注册表
     */
    @Override
    public void addInterceptors(@Nonnull InterceptorRegistry registry)
    {
        // With no interceptors in the list nothing is registered. This cannot happen after
        // afterPropertiesSet, because request id and thread profile are always added.
        if (CollectionUtils.isEmpty(frameworkWebConfigProperties.getInterceptorList())) {
            return;
        }
        // Shared exclusions are the static patterns plus every local resource handler pattern, so
        // files served by those handlers are not intercepted either.
        List<String> excludeUrls = new ArrayList<>(frameworkWebConfigProperties.getStaticPathPatterns());
        if (CollectionUtils.isNotEmpty(frameworkWebConfigProperties.getLocalResourceHandlers())) {
            frameworkWebConfigProperties.getLocalResourceHandlers().forEach(item -> excludeUrls.add(item.getResourceHandler()));
        }
        for (FrameworkWebConfigProperties.FrameworkCommonInterceptors handle : frameworkWebConfigProperties.getInterceptorList()) {
            // Entries with neither an instance nor a bean name are skipped without error.
            if (handle.getHandlerInterceptor() == null && StringUtils.isEmpty(handle.getBeanName())) {
                continue;
            }
            HandlerInterceptor interceptor;
            // A ready instance takes precedence over a bean name. A bean name is looked up in the
            // context and must resolve to a HandlerInterceptor.
            if (handle.getHandlerInterceptor() != null) {
                interceptor = handle.getHandlerInterceptor();
            }
            else {
                interceptor = SpringContextUtil.getBean(handle.getBeanName(), HandlerInterceptor.class);
            }
            // Copied for each interceptor so that one entry's own exclusions do not leak into the
            // exclusions of the entries after it.
            List<String> newExcludeUrls = new ArrayList<>(excludeUrls);
            if (CollectionUtils.isNotEmpty(handle.getExcludePathPatterns())) {
                newExcludeUrls.addAll(handle.getExcludePathPatterns());
            }
            registry.addInterceptor(interceptor)
                    .addPathPatterns(CollectionUtils.isEmpty(handle.getPathPatterns()) ? DEFAULT_PATH_PATTERNS : handle.getPathPatterns())
                    .excludePathPatterns(newExcludeUrls).order(handle.getOrder());
        }
    }

}
