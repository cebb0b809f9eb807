/*
 * Weibo SDK exception that also carries the request's numeric status code, read back through
 * getStatusCode.
 */
package com.example.ewansocialsdk.sinaweibo;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboStatusException extends WeiboException {

    private static final long serialVersionUID = 1L;
    /**
     * Fixed at construction, with no range check, so any int is kept as given.
     */
    private final int statusCode;

    /**
     * 构造
     * 
     * @param detailMessage 异常信息
     * @param statusCode 异常状态码
     */
    public WeiboStatusException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    /**
     * 请求状态码
     * 
     * @return 异常状态码
     */
    public int getStatusCode() {
        return statusCode;
    }

}
