/*
 * Turns exceptions escaping Spring web controllers into R response bodies and logs each one.
 * Spring picks the most specific matching handler, so handleException only receives what no other
 * handler covers. RRException keeps its own code. Unmapped paths give 404 and duplicate keys give
 * 600. Validation, missing-parameter, data-integrity and unsupported-method errors all give 1001,
 * and everything else gets the default R.error().
 */
package com.selrivik.video.dhicc.result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 异常处理
 * 
 */
@RestControllerAdvice
public class RRExceptionHandler {
	/**
	 * The logger is named after the runtime class, so a subclass would log under its own name.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * 处理自定义异常
	 */
	@ExceptionHandler(RRException.class)
	public R handleRRException(RRException e){
		// Builds the R directly instead of using R.error, so the exception's own code and message
		// reach the client unchanged.
		R r = new R();
		r.put("code", e.getCode());
		r.put("msg", e.getMessage());
		logger.error(e.getMsg(), e);
		return r;
	}
	@ExceptionHandler(NoHandlerFoundException.class)
	public R handlerNoFoundException(Exception e) {
		logger.error(e.getMessage(), e);
		return R.error(404, "路径不存在，请检查路径是否正确");
	}

	@ExceptionHandler(DuplicateKeyException.class)
	public R handleDuplicateKeyException(DuplicateKeyException e){
		logger.error(e.toString());
		int i = 600 ;
		// This relies on the cause's message having at least three space-separated tokens, the
		// third being the quoted duplicate value.
		String message = e.getCause().getMessage();
		String[] s = message.split(" ");
		// For example, "Duplicate entry 'abc' for key 'name'" gives s[2] = "'abc'", so the reply
		// is "abc 已经存在!".
		return R.error(i, s[2].replace("'","")+" 已经存在!");
	}

	// MethodArgumentNotValidException
	@ExceptionHandler({MethodArgumentNotValidException.class})
	public R handleMethodArgumentNotValidException(MethodArgumentNotValidException ex) {
		logger.error(ex.getMessage(), ex);
		StringBuilder sb = new StringBuilder();
		// Only field errors are collected and object-level errors are skipped. Each error is
		// appended as the field name followed directly by its message and a space, e.g. "name不能为空
		// ".
		for (ObjectError error : ex.getBindingResult().getAllErrors()) {
			if (error instanceof FieldError) {
				FieldError e = (FieldError) error;
				sb.append(e.getField()).append(e.getDefaultMessage()).append(" ");
			}
		}
		return R.error(1001, sb.toString());
	}

	// MissingServletRequestParameterException
	@ExceptionHandler({MissingServletRequestParameterException.class})
	public R handMissingServletRequestParameterException(MissingServletRequestParameterException e) {
		logger.error(e.getMessage(), e);
		return R.error(1001, e.getMessage());
	}

	
	// DataIntegrityViolationException
	@ExceptionHandler({DataIntegrityViolationException.class})
	public R handDataIntegrityViolationException(DataIntegrityViolationException e) {
		logger.error(e.getMessage(), e);
		// Returns the cause's message rather than Spring's wrapper message.
		return R.error(1001, e.getCause().getMessage());
	}

	// HttpRequestMethodNotSupportedException
	@ExceptionHandler({HttpRequestMethodNotSupportedException.class})
	public R handHttpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException e) {
		logger.error(e.getMessage(), e);
		return R.error(1001, e.getMessage());
	}
	/**
	 * 处理其他异常
	 */
	@ExceptionHandler(Exception.class)
	public R handleException(Exception e){
		// This is the catch-all, so the client gets only R.error()'s default reply and the detail
		// stays in the log.
		logger.error(e.getMessage(), e);
		return R.error();
	}
}
