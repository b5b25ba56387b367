package com.briroria.tears.engine;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A named set of values written whole with Java serialization; every value must be Serializable.
 */
public class SaveData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> data = new HashMap<String, Object>();

    public void setData(String aKey, Object aValue)
    {
        data.put(aKey, aValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String aKey)
    {
        return (T) data.get(aKey);
    }
}
