/*
 * Public fields set from the JSON answer; expiration is kept as text and is not parsed.
 */
package com.norrofen.shufadaquan.Aliyun;

/**
 * Temporary (STS) credentials for Aliyun OSS, as GET common/aliyun/oss/sts returns them.
 */
public class SecurityInfo {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
}
