/*
 * Checks that DownloadUtil reads the _biz_dn_ request fields and keeps a result container on the
 * request. The request is a dynamic proxy over a map of single-valued parameters and a map of
 * attributes, so the utility runs without a servlet container. Methods the proxy does not handle
 * return null.
 */
package com.torritor.frameplus.util.down;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.torritor.frameplus.core.DataContainer;

import org.junit.Test;

public class DownloadUtilTest {

    /** A GET request with the given parameters that keeps its attributes. */
    static HttpServletRequest request(Map<String, String> params) {
        // Attributes live in this map for the proxy's lifetime, so setAttribute followed by
        // getAttribute on the same request round-trips.
        Map<String, Object> attrs = new HashMap<>();
        return (HttpServletRequest) Proxy.newProxyInstance(DownloadUtilTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getParameter": return params.get(a[0]);
                        // Each parameter has one value wrapped in a one-element array, and an
                        // absent name gives null.
                        case "getParameterValues": return params.containsKey(a[0]) ? new String[] {params.get(a[0])} : null;
                        case "getParameterNames": return Collections.enumeration(params.keySet());
                        case "getAttribute": return attrs.get(a[0]);
                        case "setAttribute": attrs.put((String) a[0], a[1]); return null;
                        case "getMethod": return "GET";
                        default: return null;
                    }
                });
    }

    @Test
    public void readsTheDownloadFieldsAndKeepsTheResult() {
        Map<String, String> p = new HashMap<>();
        p.put("_biz_dn_format", "bin");
        p.put("_biz_dn_resource", "/tmp/a.txt");
        p.put("_biz_dn_filename", "a");
        p.put("_biz_dn_ext", "txt");
        p.put("NAME", "x");
        HttpServletRequest req = request(p);
        assertTrue(DownloadUtil.isBinFileDown(req));
        assertEquals("/tmp/a.txt", DownloadUtil.getResource(req));
        assertEquals("a.txt", DownloadUtil.getFileName(req) + "." + DownloadUtil.getExtention(req));
        assertNull(DownloadUtil.getTarget(req));
        assertFalse(DownloadUtil.isBizSkip(req));
        // getCurrentDC exposes the request's ordinary parameters, such as NAME, in a
        // DataContainer.
        assertEquals("x", DownloadUtil.getCurrentDC(req).getParameter("NAME"));
        DataContainer dc = new DataContainer();
        DownloadUtil.setResultDC(req, dc);
        assertSame(dc, DownloadUtil.getResultDC(req));
        // The proxy reads the map on every call, so changing the map changes the request. The
        // format check is case-sensitive, so BIN is not a binary download.
        p.put("_biz_dn_format", "BIN");
        assertFalse(DownloadUtil.isBinFileDown(req));
    }
}
