/*
 * Plain holder for a link's text, URL, and start and end indices.
 */
package com.lh.ui.mvp.model;

public class NdProtocolLinkEn {
    public String Text;
    public String LinkUrl;
    public int StartIndex;
    public int EndIndex;
}
