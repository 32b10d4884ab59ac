/*
 * Collects what is recorded about one controller call: trace and process ids, server and request
 * details, the user and access token, request headers, query, body and parameters, response data
 * and headers, business and HTTP status, exception data, enter, exit and cost times, a list of
 * process details, and upload and download flags. Every setter returns this for chaining, while
 * addTraceProcessDetail returns void and ends a chain. Fields start at Java defaults, so enable
 * reads false, the int fields 0 and the object fields null until set, and no field is derived from
 * another.
 */
package com.neusoft.bsh.boot.common.model.trace;

import com.alibaba.fastjson2.JSONObject;
import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * controller上下文
 */
public class RestControllerContext extends AbstractBean {
    /**
     * 是否可用
     */
    private boolean enable;

    /**
     * 追踪Id
     */
    private String traceId;

    /**
     * 泳道
     */
    private String swimLane;

    /**
     * 环境
     */
    private String env;

    /**
     * 进程Id
     */
    private String processId;

    /**
     * 父进程Id
     */
    private String parentProcessId;

    /**
     * 远程ip
     */
    private String remoteIp;

    /**
     * 协议
     */
    private String protocol;

    /**
     * http服务名
     */
    private String httpServerName;

    /**
     * http服务端口
     */
    private int httpPort;

    /**
     * http请求域名
     */
    private String host;

    /**
     * 请求路径
     */
    private String httpRequestUrl;

    /**
     * 请求方式
     */
    private String httpMethod;

    /**
     * controller类
     */
    private String controllerName;

    /**
     * controller方法
     */
    private String controllerMethod;

    /**
     * 项目访问路径
     */
    private String contextPath;

    /**
     * 应用名
     */
    private String applicationName;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 登录用户类型
     */
    private Integer loginUserType;

    /**
     * 访问令牌
     */
    private String accessToken;

    /**
     * 请求头
     */
    private JSONObject httpRequestHeaders;

    /**
     * url参数
     */
    private String httpQueryString;

    /**
     * 请求体
     */
    private String httpRequestBody;

    /**
     * 入参
     */
    private Object[] requestParams;

    /**
     * 出参
     */
    private String responseData;

    /**
     * 响应头
     */
    private JSONObject httpResponseHeaders;

    /**
     * 业务返回码
     */
    private int businessReturnCode;

    /**
     * 业务是否成功
     */
    private boolean businessSuccess;

    /**
     * http响应码
     */
    private int httpStatus;

    /**
     * 线程监控日志
     */
    private String threadProfileStack;

    /**
     * 异常消息
     */
    private String exceptionMessage;

    /**
     * 异常对象
     */
    private Throwable exception;

    /**
     * 进入时间
     */
    private Long enterTime;

    /**
     * 退出时间
     */
    private Long exitTime;

    /**
     * 耗时
     */
    private Long costTime;

    /**
     * controller追踪明细
     */
    private List<TraceProcessDetail> traceProcessDetailList;

    /**
     * 是否文件上传（true-文件上传接口 false-非文件上传接口）
     */
    private boolean uploadFile;

    /**
     * 是否文件下载（true-文件下载接口 false-非文件下载接口）
     */
    private boolean downloadFile;

    /**
     * Unlike the setters this returns nothing, so it cannot be chained. Null is skipped; any other
     * detail is appended in call order with no duplicate check.
     */
    public void addTraceProcessDetail(TraceProcessDetail traceProcessDetail) {
        // 空不处理
        if (traceProcessDetail == null) {
            return;
        }

        // 初始化
        if (traceProcessDetailList == null) {
            // Created on first use with an initial capacity of 20; the list grows past that as
            // more details arrive.
            this.traceProcessDetailList = new ArrayList<>(20);
        }

        traceProcessDetailList.add(traceProcessDetail);
    }

    /**
     * False on a new context, since the boolean field starts false, until setEnable(true) is
     * called.
     */
    public boolean isEnable() {
        return this.enable;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getSwimLane() {
        return this.swimLane;
    }

    public String getEnv() {
        return this.env;
    }

    public String getProcessId() {
        return this.processId;
    }

    public String getParentProcessId() {
        return this.parentProcessId;
    }

    public String getRemoteIp() {
        return this.remoteIp;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getHttpServerName() {
        return this.httpServerName;
    }

    /**
     * A primitive int, so an unset port reads 0 rather than null.
     */
    public int getHttpPort() {
        return this.httpPort;
    }

    public String getHost() {
        return this.host;
    }

    public String getHttpRequestUrl() {
        return this.httpRequestUrl;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public String getControllerName() {
        return this.controllerName;
    }

    public String getControllerMethod() {
        return this.controllerMethod;
    }

    public String getContextPath() {
        return this.contextPath;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * A boxed Integer, so unlike the int fields it reads null when never set.
     */
    public Integer getLoginUserType() {
        return this.loginUserType;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * Returns the held JSONObject, not a copy, so changes the caller makes to it change this
     * context as well.
     */
    public JSONObject getHttpRequestHeaders() {
        return this.httpRequestHeaders;
    }

    public String getHttpQueryString() {
        return this.httpQueryString;
    }

    /**
     * The body is held as one String, separate from requestParams, and is null until set.
     */
    public String getHttpRequestBody() {
        return this.httpRequestBody;
    }

    /**
     * Returns the array itself; writing into it changes what this context holds.
     */
    public Object[] getRequestParams() {
        return this.requestParams;
    }

    public String getResponseData() {
        return this.responseData;
    }

    public JSONObject getHttpResponseHeaders() {
        return this.httpResponseHeaders;
    }

    /**
     * Reads 0 when never set, which cannot be told apart from a code set to 0.
     */
    public int getBusinessReturnCode() {
        return this.businessReturnCode;
    }

    /**
     * Kept apart from businessReturnCode and httpStatus; nothing in this class keeps the three
     * consistent, so each must be set on its own.
     */
    public boolean isBusinessSuccess() {
        return this.businessSuccess;
    }

    /**
     * Reads 0 until set; real HTTP status codes have three digits, so 0 shows none was recorded.
     */
    public int getHttpStatus() {
        return this.httpStatus;
    }

    public String getThreadProfileStack() {
        return this.threadProfileStack;
    }

    public String getExceptionMessage() {
        return this.exceptionMessage;
    }

    /**
     * Holds the Throwable itself; exceptionMessage is a separate field and is not filled from it.
     */
    public Throwable getException() {
        return this.exception;
    }

    /**
     * A boxed Long that is null until set; unboxing it to long before then throws
     * NullPointerException.
     */
    public Long getEnterTime() {
        return this.enterTime;
    }

    public Long getExitTime() {
        return this.exitTime;
    }

    /**
     * Returns whatever setCostTime stored; it is not computed here from enterTime and exitTime.
     * With enter 1000 and exit 1250 it reads 250 only if a caller set 250.
     */
    public Long getCostTime() {
        return this.costTime;
    }

    /**
     * The held list, not a copy; null until a detail is added or a list is set.
     */
    public List<TraceProcessDetail> getTraceProcessDetailList() {
        return this.traceProcessDetailList;
    }

    /**
     * uploadFile and downloadFile are separate flags, both false by default; nothing here stops
     * both from being true.
     */
    public boolean isUploadFile() {
        return this.uploadFile;
    }

    public boolean isDownloadFile() {
        return this.downloadFile;
    }

    /**
     * Like each setter in this class, it returns this so calls chain.
     */
    public RestControllerContext setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public RestControllerContext setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public RestControllerContext setSwimLane(String swimLane) {
        this.swimLane = swimLane;
        return this;
    }

    public RestControllerContext setEnv(String env) {
        this.env = env;
        return this;
    }

    public RestControllerContext setProcessId(String processId) {
        this.processId = processId;
        return this;
    }

    public RestControllerContext setParentProcessId(String parentProcessId) {
        this.parentProcessId = parentProcessId;
        return this;
    }

    public RestControllerContext setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
        return this;
    }

    public RestControllerContext setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public RestControllerContext setHttpServerName(String httpServerName) {
        this.httpServerName = httpServerName;
        return this;
    }

    public RestControllerContext setHttpPort(int httpPort) {
        this.httpPort = httpPort;
        return this;
    }

    public RestControllerContext setHost(String host) {
        this.host = host;
        return this;
    }

    public RestControllerContext setHttpRequestUrl(String httpRequestUrl) {
        this.httpRequestUrl = httpRequestUrl;
        return this;
    }

    public RestControllerContext setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public RestControllerContext setControllerName(String controllerName) {
        this.controllerName = controllerName;
        return this;
    }

    public RestControllerContext setControllerMethod(String controllerMethod) {
        this.controllerMethod = controllerMethod;
        return this;
    }

    public RestControllerContext setContextPath(String contextPath) {
        this.contextPath = contextPath;
        return this;
    }

    public RestControllerContext setApplicationName(String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    public RestControllerContext setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Accepts null, which clears a previously set user type.
     */
    public RestControllerContext setLoginUserType(Integer loginUserType) {
        this.loginUserType = loginUserType;
        return this;
    }

    public RestControllerContext setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * Stores the given JSONObject reference without copying, so later changes by the caller show
     * through this context.
     */
    public RestControllerContext setHttpRequestHeaders(JSONObject httpRequestHeaders) {
        this.httpRequestHeaders = httpRequestHeaders;
        return this;
    }

    public RestControllerContext setHttpQueryString(String httpQueryString) {
        this.httpQueryString = httpQueryString;
        return this;
    }

    public RestControllerContext setHttpRequestBody(String httpRequestBody) {
        this.httpRequestBody = httpRequestBody;
        return this;
    }

    /**
     * Keeps the array reference, not a copy, and accepts null.
     */
    public RestControllerContext setRequestParams(Object[] requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public RestControllerContext setResponseData(String responseData) {
        this.responseData = responseData;
        return this;
    }

    /**
     * Stores the reference as given, like setHttpRequestHeaders, and accepts null.
     */
    public RestControllerContext setHttpResponseHeaders(JSONObject httpResponseHeaders) {
        this.httpResponseHeaders = httpResponseHeaders;
        return this;
    }

    /**
     * A primitive int, so it cannot be cleared to null; setting 0 is the nearest to unset.
     */
    public RestControllerContext setBusinessReturnCode(int businessReturnCode) {
        this.businessReturnCode = businessReturnCode;
        return this;
    }

    public RestControllerContext setBusinessSuccess(boolean businessSuccess) {
        this.businessSuccess = businessSuccess;
        return this;
    }

    /**
     * Any int is stored; no range check limits it to valid HTTP codes.
     */
    public RestControllerContext setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
        return this;
    }

    public RestControllerContext setThreadProfileStack(String threadProfileStack) {
        this.threadProfileStack = threadProfileStack;
        return this;
    }

    public RestControllerContext setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        return this;
    }

    /**
     * Setting the Throwable does not fill exceptionMessage; set that separately if the text is
     * wanted.
     */
    public RestControllerContext setException(Throwable exception) {
        this.exception = exception;
        return this;
    }

    /**
     * Takes a boxed Long, so passing null clears the stored time.
     */
    public RestControllerContext setEnterTime(Long enterTime) {
        this.enterTime = enterTime;
        return this;
    }

    public RestControllerContext setExitTime(Long exitTime) {
        this.exitTime = exitTime;
        return this;
    }

    /**
     * Stores the value as given; a caller that wants exit minus enter must compute it first.
     */
    public RestControllerContext setCostTime(Long costTime) {
        this.costTime = costTime;
        return this;
    }

    /**
     * Replaces the whole list, dropping details added before; a later addTraceProcessDetail
     * appends to this list, so it must support add.
     */
    public RestControllerContext setTraceProcessDetailList(List<TraceProcessDetail> traceProcessDetailList) {
        this.traceProcessDetailList = traceProcessDetailList;
        return this;
    }

    /**
     * Independent of setDownloadFile; setting one does not reset the other.
     */
    public RestControllerContext setUploadFile(boolean uploadFile) {
        this.uploadFile = uploadFile;
        return this;
    }

    public RestControllerContext setDownloadFile(boolean downloadFile) {
        this.downloadFile = downloadFile;
        return this;
    }
}
