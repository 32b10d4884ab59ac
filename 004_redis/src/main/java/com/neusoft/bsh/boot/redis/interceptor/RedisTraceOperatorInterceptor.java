/*
 * Wraps methods run in types under the redis.operation package in around advice that times each
 * call and builds a REDIS trace entry. The entry holds the target's first interface name, the
 * method name, a key summary taken from the first argument, and the enter, exit and cost times. It
 * is built in the finally block, so calls that throw are recorded too. The entry is then attached
 * to a child-thread or controller trace context, depending on the context object's type. Without a
 * context object the call simply proceeds.
 */
package com.neusoft.bsh.boot.redis.interceptor;

import com.neusoft.bsh.boot.common.enums.TraceProcessTypeEnum;
import com.neusoft.bsh.boot.common.model.trace.ChildThreadTraceContext;
import com.neusoft.bsh.boot.common.model.trace.RedisTraceProcessDto;
import com.neusoft.bsh.boot.common.model.trace.RestControllerContext;
import com.neusoft.bsh.boot.common.model.trace.TraceProcessDetail;
import com.neusoft.bsh.boot.util.JSONValueConvertUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Redis操作拦截器
 *
 */
@Aspect
public class RedisTraceOperatorInterceptor {

    private static final Logger log = LoggerFactory.getLogger(RedisTraceOperatorInterceptor.class);

    /**
     * The ".." after operation also matches types in its subpackages.
     */
    @Around("execution(* com.neusoft.bsh.boot.redis.operation..*.*(..))")
    public Object around(ProceedingJoinPoint p) throws Throwable {
        Object obj = null;
        // With no trace context object, the operation runs unwrapped and nothing is timed or
        // recorded.
        if (null == obj) {
            // Not in controller context
            return p.proceed();
        }

        long enterTime = System.currentTimeMillis();
        // 先取第一个接口
        String className = p.getTarget().getClass().getInterfaces()[0].getName();
        String methodName = p.getSignature().getName();
        Object result = null;
        try {
            result = p.proceed();
            return result;
        } catch (Exception e) {
            // The exception is logged and rethrown unchanged, so callers see the original failure.
            log.error("RedisOperatorInterceptor around error.", e);
            throw e;
        } finally {
            // 处理redis处理追踪信息
            long exitTime = System.currentTimeMillis();
            // Wall-clock milliseconds: entering at 1000 and exiting at 1012 gives a cost of 12.
            long costTime = exitTime - enterTime;
            // 封装RedisTrace数据
            RedisTraceProcessDto redisTraceProcessDto = getRedisTraceProcessDto(className, methodName, p.getArgs());
            TraceProcessDetail detail = new TraceProcessDetail()
                    .setTraceProcessType(TraceProcessTypeEnum.REDIS.getValue())
                    .setTraceProcessParams(redisTraceProcessDto)
                    .setEnterTime(enterTime)
                    .setExitTime(exitTime)
                    .setCostTime(costTime);

            // A child-thread context uses its own process id as the parent. A controller context
            // uses the trace id as the parent. Any other object type leaves the detail unattached.
            if (obj instanceof ChildThreadTraceContext) {
                ChildThreadTraceContext ctx = (ChildThreadTraceContext) obj;
                detail.setTraceId(ctx.getTraceId())
                        .setParentProcessId(ctx.getProcessId())
                        .setSwimLane(ctx.getSwimLane());
                ctx.addTraceProcessDetail(detail);
            } else if (obj instanceof RestControllerContext){
                RestControllerContext ctx = (RestControllerContext) obj;
                detail.setTraceId(ctx.getTraceId())
                        .setParentProcessId(ctx.getTraceId())
                        .setSwimLane(ctx.getSwimLane());
                ctx.addTraceProcessDetail(detail);
            }

        }
    }

    /**
     * 构造跟踪日志参数对象
     * @param className 类名
     * @param methodName 方法名
     * @param args 方法参数
     * @return RedisTraceProcessDto
     */
    private RedisTraceProcessDto getRedisTraceProcessDto(String className, String methodName, Object[] args) {
        String key = "";
        // For RedisValueOperations.multiSet, the first argument is cast to a Map and its keys are
        // joined with CRLF: keys a and b give "a\r\nb". For other calls, the first argument is
        // serialized to JSON.
        if (StringUtils.equals(className, "com.neusoft.bsh.boot.redis.operation.RedisValueOperations")
                && StringUtils.equals(methodName, "multiSet")) {
            Map<String, ?> map = (Map) args[0];
            key = StringUtils.join(map.keySet(), "\r\n");
        } else {
            key = JSONValueConvertUtil.objectToString(args[0]);
        }
        // The Redis command and the method name both carry methodName.
        return new RedisTraceProcessDto().setRedisCmd(methodName)
                .setKey(key)
                .setMethodName(methodName)
                .setClassName(className);
    }
}
