/*
 * Checked exception that carries an HTTP status code and the response entity. toString reads the
 * entity body into its text, so printing the exception consumes the entity's content stream.
 */
package com.milatec.android.exceptions;

import com.milatec.android.utils.db.DbUtils;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * @Description: 将HttpStatus异常信息封装到该异常中
 */
public class RequestFailExeption extends Exception {
	public static final long serialVersionUID = -5639300588465949745L;
	public int statusCode = 0;
	public HttpEntity entity;

	public RequestFailExeption(int statusCode, HttpEntity entity) {
		this.statusCode = statusCode;
		this.entity = entity;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	@Override
	public String toString() {
		String result = "HttpStatusCode:" + statusCode;
		if (entity != null) {
			try {
				result +="HttpEntity:"
						+ EntityUtils.toString(entity);
			} catch (Exception e) {
				// If reading the body fails, the failure is logged and the message keeps only the
				// status part.
				DbUtils.exceptionHandler(e);
			}
		} else {
			try {
				result += "HttpEntity:" + entity;
			} catch (Exception e) {
				DbUtils.exceptionHandler(e);
			}
		}
		return result;
	}

}
