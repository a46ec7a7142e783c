package com.norrofen.shared.repository.rest;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.bean.RegisterResponseBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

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
    @POST("register/code")
    Observable<HttpResponse<RegisterResponseBean>> getCode(@Body RequestBody requestBody);
    
    /**
     * 完成注册
     * 
     * @param requestBody 注册请求数据
     * @return 注册操作结果
     */
    @POST("register")
    Observable<HttpResponse<Boolean>> register(@Body RequestBody requestBody);
    
    /**
     * 检查注册状态
     * 
     * @param requestBody 注册检查请求数据
     * @return 注册检查结果
     */
    @POST("register/check")
    Observable<HttpResponse<Boolean>> registerCheck(@Body RequestBody requestBody);
}
