/*
 * Builds a binary request packet: a fixed 17-byte header from the fields below, a body supplied by
 * the subclass through getBusiness, and a signature digested from the header values plus the
 * subclass text from getSignatureBusiness. getData joins the three in that order and reports any
 * exception as a failed result instead of throwing it.
 */
package com.lh.ui.net.request;

import com.lh.ui.net.util.CipherUtil;
import com.lh.ui.net.util.ConvertUtil;

import java.nio.charset.Charset;
import java.text.MessageFormat;

public abstract class RequestBase implements IRequest
{
	/** 协议号 */
    protected int _requestType;// 2个字节
    /** 时间戳 */
    protected long _timeStamp;// 4个字节
    /** Session */
    protected String _sessionNumber;// 8个字节
    /** 站点 */
    protected int _siteFlat;// 2个字节
    /** 加密方式 */
    protected int _encodeType;// 1个字节
    
    public RequestBase(int requestType,
            			long timeStamp,
            			String sessionNumber,
            			int siteFlat,
            			int encodeType)
    {
        this._requestType = requestType;
        this._timeStamp = timeStamp;
        this._sessionNumber = sessionNumber;
        this._siteFlat = siteFlat;
        this._encodeType = encodeType;
    }

    public int getRequestType()
    {
        return this._requestType;
    }

    public long getTimeStamp()
    {
        return this._timeStamp;
    }

    public String getSessionNumber()
    {
        return this._sessionNumber;
    }

    public int getSiteFlat()
    {
        return this._siteFlat;
    }

    public int getEncodeType()
    {
        return this._encodeType;
    }

    public abstract byte[] getBusiness();

    public byte[] getHandler()
    {
    	// Layout: bytes 0-1 request type, 2-5 timestamp, 6-13 session, 14-15 site, 16 encode type.
    	// Example: session "abc" lands in bytes 11-13 and bytes 6-10 stay zero; an empty session
    	// leaves all eight zero.
    	byte[] handlerBuffer = new byte[17];
        System.arraycopy(ConvertUtil.toByte(this._requestType, 2), 0, handlerBuffer, 0, 2);
        System.arraycopy(ConvertUtil.toByte(this._timeStamp, 4), 0, handlerBuffer, 2, 4);
        byte[] tmpSession = this._sessionNumber.getBytes(Charset.forName("UTF-8"));
        // session 占 8 个字节，右对齐，超长时只取前 8 个字节
        int tmpStartIndex = (tmpSession.length > 8) ? 8 : tmpSession.length;
        // Starting at 14 - tmpStartIndex makes the copied bytes end exactly at offset 13, just
        // before the site field.
        System.arraycopy(tmpSession, 0, handlerBuffer, 14 - tmpStartIndex, tmpStartIndex);
        System.arraycopy(ConvertUtil.toByte(this._siteFlat, 2), 0, handlerBuffer, 14, 2);
        System.arraycopy(ConvertUtil.toByte(this._encodeType, 1), 0, handlerBuffer, 16, 1);
        return handlerBuffer;
    }

    public byte[] getExtern()
    {
        return new byte[] { 0, 0 };
    }

    public abstract String getSignatureBusiness();

    public byte[] getSignature()
    {
        // Numbers are turned into strings first because MessageFormat would otherwise format them
        // with locale grouping, e.g. 15001 as "15,001", which changes the digested text.
        String str = MessageFormat.format("{0}{1}{2}{3}{4}{5}", 
        									String.valueOf(this._requestType), 
        									String.valueOf(this._timeStamp), 
        									this._sessionNumber, 
        									String.valueOf(this._siteFlat), 
        									String.valueOf(this._encodeType), 
        									getSignatureBusiness());
        // The digest text is lowercased before UTF-8 encoding, so the appended signature bytes do
        // not depend on the case CipherUtil returns.
        return CipherUtil.md5Encrypt(str, Charset.forName("UTF-8")).toLowerCase().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public ReturnInfo<byte[]> getData() {
        ReturnInfo<byte[]> info =
                new ReturnInfo<byte[]>();
        try {
	        byte[] handlerBuffer = this.getHandler();
	        byte[] businessBuffer = this.getBusiness();
	        byte[] signatureBuffer = this.getSignature();
	        // Total size is the 17 header bytes, plus the body length (0 when getBusiness returns
	        // null), plus the signature length.
	        byte[] realBuffer =
	                new byte[handlerBuffer.length + ((businessBuffer == null) ? 0 : businessBuffer.length) + signatureBuffer.length];
	        System.arraycopy(handlerBuffer, 0, realBuffer, 0, handlerBuffer.length);
	        if (businessBuffer != null) System.arraycopy(businessBuffer, 0, realBuffer, handlerBuffer.length, businessBuffer.length);
	        System.arraycopy(signatureBuffer, 0, realBuffer, handlerBuffer.length + ((businessBuffer == null) ? 0 : businessBuffer.length), signatureBuffer.length);
	        // On success code 0 carries the packet; any exception, including one thrown while a
	        // subclass builds its body, yields code 1 with null data.
	        info.set(true,0,"执行完成",realBuffer);
        }
		 catch (Exception e) {
			info.set(false,1,"发生异常",null,e);
		}
		return info;
    }
}
