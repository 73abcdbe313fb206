package com.http.RetrofitHttp;

import com.mitano.lancareweb.natives.http.HttpUpLoadResult;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 文件上传接口
 */
public interface FileUpService {

    /** 签名图片上传到网页给出的地址 */
    @Multipart
    @POST
    Call<HttpUpLoadResult> uploadSignaturePhoto(@Url String url, @Part MultipartBody.Part file);
}
