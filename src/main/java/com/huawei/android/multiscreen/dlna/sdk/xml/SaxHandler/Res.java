/*
 * Mutable holder with public fields; attributes starts as an empty HashMap, so entries can be put
 * without a null check.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml.SaxHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析中的一个资源元素（res、albumArtURI）：标签名、文本和属性
 */
public class Res
{
    public String tagName;

    public String tagText;

    public Map<String, String> attributes = new HashMap<String, String>();
}
