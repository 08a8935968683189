/*
 * Holds what one SAX parse produced: a list of SQL statement strings, a list of string-array
 * values and a single event byte, passed in by the caller.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml;

import java.util.List;

/**
 * <SAX解析后的结果。>
 * 
 */
public class ParseResult
{

    /**
     * sql语句.
     */
    private List<String> sqls;

    /**
     * 数据值.
     */
    private List<String[]> values;

    /**
     * 状态.
     */
    private byte event;

    /**
     * Keeps the given list references as they are, so later changes to those lists are visible
     * through the getters.
     */
    public ParseResult(List<String> sqls, List<String[]> values, byte event)
    {
        this.sqls = sqls;
        this.values = values;
        this.event = event;
    }

    /**
     * 获取事件
     */
    public byte getEvent()
    {
        return event;
    }

    /**
     * 获取sql语句
     */
    public List<String> getSqls()
    {
        return sqls;
    }

    /**
     * 获取值
     */
    public List<String[]> getValues()
    {
        return values;
    }

    /**
     * 设置事件
     */
    public void setEvent(byte event)
    {
        this.event = event;
    }

    /**
     * 设置sql語句
     */
    public void setSqls(List<String> sqls)
    {
        this.sqls = sqls;
    }

    /**
     * 设置值
     */
    public void setValues(List<String[]> values)
    {
        this.values = values;
    }
}
