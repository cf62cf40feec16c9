/*
 * Drives HttpParserFactory and DefaultHttpParser with proxy requests and checks how field names
 * route request parameters into a current and an original DataContainer. A _biz_dw_ field lists a
 * window's columns in order, and _biz_flag_ or _biz_dw_NN_flag names the field that holds its row
 * flags. _org_ fields go to the original container, and control fields such as _biz_op_code and
 * _paging_action are kept out of the parameters. Each test parses once into the fresh containers
 * held in the fields.
 */
package com.torritor.frameplus.core.parse;

import static org.junit.Assert.*;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class DefaultHttpParserTest {

    /** A request whose parameters are the name/value pairs given; a value "a|b" is the two values a and b. */
    static HttpServletRequest request(String method, String contentType, String... pairs) {
        // The map keeps insertion order, so getParameterNames lists fields in the order given. The
        // split limit -1 keeps trailing empty values, and an empty value becomes one empty value.
        final Map<String, String[]> params = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1].split("\\|", -1));
        return (HttpServletRequest) Proxy.newProxyInstance(DefaultHttpParserTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "getParameter": String[] v = params.get(a[0]); return v == null ? null : v[0];
                        case "getParameterValues": return params.get(a[0]);
                        case "getParameterNames": return Collections.enumeration(params.keySet());
                        case "getParameterMap": return params;
                        case "getMethod": return method;
                        case "getContentType": return contentType;
                        // Attribute calls return null and any other request call throws, so a
                        // parser that depends on something else fails the test.
                        case "getAttribute": case "removeAttribute": return null;
                        default: throw new UnsupportedOperationException(m.getName());
                    }
                });
    }

    private final DataContainer current = new DataContainer();
    private final DataContainer original = new DataContainer();

    private void parse(String... pairs) {
        HttpServletRequest req = request("GET", null, pairs);
        HttpParserFactory.getInstance().getParser(req).parse(req, current, original);
    }

    @Test
    public void factoryPicksMultipartParserOnlyForMultipartPosts() {
        HttpParserFactory f = HttpParserFactory.getInstance();
        // Only the POST with a multipart/form-data content type gets the multipart parser. A
        // multipart GET, a form-encoded POST and a POST with no content type all get the default
        // parser.
        assertTrue(f.getParser(request("POST", "multipart/form-data; boundary=x")) instanceof HttpMultiPartParser);
        assertTrue(f.getParser(request("GET", "multipart/form-data")) instanceof DefaultHttpParser);
        assertTrue(f.getParser(request("POST", "application/x-www-form-urlencoded")) instanceof DefaultHttpParser);
        assertTrue(f.getParser(request("POST", null)) instanceof DefaultHttpParser);
    }

    @Test
    public void numberedDataWindowWithTypeOneFlagField() {
        // _biz_dw_01 lists column B before A, so each row is built in that order and the window is
        // stored as dw_01. Column A has two values and B only one, so row 1 gets an empty B.
        // _biz_dw_01_flag names ROWF as the flag field, and its values are trimmed. Only keyword
        // remains a parameter.
        parse("_biz_dw_01", "B,A", "A", "a0|a1", "B", "b0", "_biz_dw_01_flag", "ROWF", "ROWF", " U |D",
                "keyword", "k", "_biz_op_code", "S", "_paging_action", "FP");
        DataWindow dw = current.getDataWindow("dw_01");
        assertArrayEquals(new String[] {"B", "A"}, dw.getColumnNames());   // definition order
        assertArrayEquals(new String[] {"b0", "a0"}, dw.getRow(0));
        assertArrayEquals(new String[] {"", "a1"}, dw.getRow(1));          // short column padded
        assertArrayEquals(new String[] {"U", "D"}, dw.getFlags());          // flag values trimmed
        assertArrayEquals(new String[] {"keyword"}, current.getParameterNames());
        assertEquals(0, original.getDataWindowNames().length);
        assertEquals(0, original.getParameterNames().length);
    }

    @Test
    public void namedDataWindowWithTypeTwoFlagField() {
        // The name after _biz_dw_ is used as the window key itself, EMP, not dw_EMP. There are
        // three rows but only two flags, so the third flag defaults to N.
        parse("_biz_dw_EMP", "NO", "NO", "1|2|3", "_biz_flag_EMP", "F", "F", "I|I");
        DataWindow dw = current.getDataWindow("EMP");
        assertArrayEquals(new String[] {"1", "2", "3"}, dw.getColumn("NO"));
        assertArrayEquals(new String[] {"I", "I", "N"}, dw.getFlags());
        assertEquals(0, current.getParameterNames().length);
        assertFalse(current.existDataWindow("dw_EMP"));
    }

    @Test
    public void emptyDefinitionsAndFlagsForMissingWindowsAreDropped() {
        // An empty definition creates no window. The flag fields for 03 and GHOST name windows
        // that no definition creates, so they are dropped. Their named fields G and H do not
        // become parameters either, leaving only p.
        parse("_biz_dw_02", "", "_biz_flag_GHOST", "G", "G", "x", "_biz_dw_03_flag", "H", "H", "y", "p", "v");
        assertEquals(0, current.getDataWindowNames().length);
        assertArrayEquals(new String[] {"p"}, current.getParameterNames());
    }

    @Test
    public void originalFieldsGoToTheOriginalContainerOnly() {
        // _org_orgdw_EMP defines the original window EMP. Its column fields lose the _org_EMP
        // prefix plus the one character after it, whatever that character is, giving NO and NAME.
        // _org_keyword goes into the original container only, trimmed. The _org_ control fields
        // are dropped.
        parse("_org_orgdw_EMP", "_org_EMP_NO,_org_EMP?NAME", "_org_EMP_NO", "1|2", "_org_EMP?NAME", "a|b",
                "_org_keyword", " k ", "_org__biz_skip", "true", "_org__paging_row_idx", "3", "keyword", "new");
        DataWindow dw = original.getDataWindow("EMP");
        assertArrayEquals(new String[] {"NO", "NAME"}, dw.getColumnNames());
        assertArrayEquals(new String[] {"2", "b"}, dw.getRow(1));
        assertArrayEquals(new String[] {"keyword"}, original.getParameterNames());
        assertEquals("k", original.getParameter("keyword"));
        assertArrayEquals(new String[] {"keyword"}, current.getParameterNames());
        assertEquals("new", current.getParameter("keyword"));
        assertEquals(0, current.getDataWindowNames().length);
    }
}
