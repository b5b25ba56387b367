/*
 * Checks that Params joins pairs in put order, encoding a space as plus and other reserved or
 * non-ASCII characters as percent escapes.
 */
package com.lantafen.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamsTest {

    @Test
    public void bodyIsFormUrlEncodedInPutOrder() {
        assertEquals("device_id=3f2a-9c&note=a+b%26c%3D%ED%95%9C",
                new Params().put("device_id", "3f2a-9c").put("note", "a b&c=한").toString());
    }
}
