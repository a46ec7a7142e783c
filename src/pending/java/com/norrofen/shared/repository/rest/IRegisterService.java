package com.norrofen.shared.repository.rest;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.bean.RegisterResponseBean;

import mi.f0_2;

import tj.a_2;
import tj.o_2;

import xf.j_2;

/**
 * 注册服务的API接口
 */
public interface IRegisterService {
    
    /**
     * 获取注册码
     * 
     * @param requestBody 注册码请求数据
     * @return 注册码响应数据
     */
    @o_2("register/code")
    j_2<HttpResponse<RegisterResponseBean>> getCode(@a_2 f0_2 requestBody);
    
    /**
     * 完成注册
     * 
     * @param requestBody 注册请求数据
     * @return 注册操作结果
     */
    @o_2("register")
    j_2<HttpResponse<Boolean>> register(@a_2 f0_2 requestBody);
    
    /**
     * 检查注册状态
     * 
     * @param requestBody 注册检查请求数据
     * @return 注册检查结果
     */
    @o_2("register/check")
    j_2<HttpResponse<Boolean>> registerCheck(@a_2 f0_2 requestBody);
}
