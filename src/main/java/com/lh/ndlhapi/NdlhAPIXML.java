/*
 * Parses an XML document from a caller's stream or from an asset file. Each direct child element
 * of the root is recorded as a name and text pair in two parallel lists, and values are looked up
 * by position or by element name. Loads append without clearing, so a second Load adds to the
 * earlier entries, and a name lookup returns the first match. Missing names and out-of-range
 * indexes yield "". Each method is first offered to PatchProxy.
 */
package com.lh.ndlhapi;

import android.app.Activity;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NdlhAPIXML {
    private static final String TAG = "NdlhAPIXML";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parallel lists: entry i here is the text of the element whose name is entry i of
     * mArrKeyString, and both grow together in LoadInner.
     */
    private ArrayList<String> mArrString = new ArrayList<String>();
    private ArrayList<String> mArrKeyString = new ArrayList<String>();

    public NdlhAPIXML() {
    }

    public boolean Load(InputStream aStream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { aStream }, this, changeQuickRedirect, false, 395,
                new Class[] { InputStream.class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return LoadInner(aStream);
    }

    public boolean Load(Activity aActivity, String aFileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { aActivity, aFileName }, this, changeQuickRedirect,
                false, 396, new Class[] { Activity.class, String.class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        InputStream inputStream = null;
        try {
            // A missing asset or a failure to open it is printed and leaves inputStream null, so
            // the method returns false.
            inputStream = aActivity.getResources().getAssets().open(aFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == inputStream)
            return false;
        // The finally block closes the asset stream whether LoadInner returns or throws; the
        // InputStream overload of Load leaves closing to its caller.
        try {
            return LoadInner(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean LoadInner(InputStream aStream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { aStream }, this, changeQuickRedirect, false, 397,
                new Class[] { InputStream.class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (null == aStream)
            return false;
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turns off resolving of external general and parameter entities while parsing.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // parser does not support these features
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            org.w3c.dom.Document dom = builder.parse(aStream);
            Element root = dom.getDocumentElement();
            NodeList items = root.getChildNodes();
            // each child element of the root becomes a key/value pair
            for (int i = 0; i < items.getLength(); ++i) {
                Node config = items.item(i);
                // Text, whitespace and comment nodes between elements are skipped; only element
                // children are recorded.
                if (config.getNodeType() == Node.ELEMENT_NODE) {
                    // getTextContent joins the text of all descendants, so <a><b>x</b>y</a>
                    // records "xy" under the name a.
                    mArrString.add(config.getTextContent());
                    mArrKeyString.add(config.getNodeName());

                    NdlhAPICreatorbase.myLog(TAG + ">>node=" + config.getNodeName());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns false before the loop runs, so no entries are added for that
            // document.
            return false;
        }
        return true;
    }

    public String getParam(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { index }, this, changeQuickRedirect, false, 398,
                new Class[] { Integer.TYPE }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // With three entries, index 3 or -1 returns "" instead of throwing.
        if (index < 0 || index >= mArrString.size())
            return "";

        return mArrString.get(index);
    }

    public String getParam(String keyword) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { keyword }, this, changeQuickRedirect, false, 399,
                new Class[] { String.class }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        for (int i = 0; i < mArrKeyString.size(); ++i) {
            // A null keyword never matches because equals(null) is false, so it falls through to
            // "".
            if (mArrKeyString.get(i).equals(keyword)) {
                return getParam(i);
            }
        }
        return "";
    }
}
