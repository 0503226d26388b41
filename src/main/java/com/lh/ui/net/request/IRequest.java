/*
 * Contract for turning a request into its packet bytes, wrapped with a success status.
 */
package com.lh.ui.net.request;

/**
 * 网络请求基础接口
 */
public interface IRequest {
	public ReturnInfo<byte[]> getData();
}
