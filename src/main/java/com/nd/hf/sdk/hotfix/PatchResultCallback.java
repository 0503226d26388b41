package com.nd.hf.sdk.hotfix;

public interface PatchResultCallback<T> {
    /**
     * 查询热修复补丁结果
     *
     * @param statusCode 状态码，1:查询成功,0:查询失败
     * @param desc 描述
     * @param data 当statusCode==1时，数据实体不为空
     */
    void onResult(int statusCode, String desc, T data);
}
