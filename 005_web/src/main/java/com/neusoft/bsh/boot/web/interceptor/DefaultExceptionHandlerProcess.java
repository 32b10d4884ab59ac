/*
 * Concrete process that keeps the interface's default error code and message unchanged.
 */
package com.neusoft.bsh.boot.web.interceptor;

public class DefaultExceptionHandlerProcess implements ExceptionHandlerProcess {

}
