/*
 * Contract for turning a response byte stream into a ReturnInfo result.
 */
package com.lh.ui.net.response;

import com.lh.ui.net.request.ReturnInfo;

import java.io.InputStream;

public interface IResponse {
    ReturnInfo<Object> resolve(InputStream in);
}
