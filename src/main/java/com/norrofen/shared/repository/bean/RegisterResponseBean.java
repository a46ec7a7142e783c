/*
 * Two public string fields, set directly when the answer is read.
 */
package com.norrofen.shared.repository.bean;

/**
 * Answer of POST register/code: the registration code the server issued for a device.
 */
public class RegisterResponseBean {
    public String registerCode;
    public String uuid;
}
