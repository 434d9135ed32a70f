package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's backend (see Backend): one request's parameters, from the query, the form body or
 * the text parts of a multipart body, keys matched case-insensitively; and the uploaded part "file".
 */
public class Request {
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** The multipart part "file", or null. */
    public final State.StoredFile file;

    Request(HttpExchange ex) throws IOException {
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            file = multipart(body, boundary.getBytes(StandardCharsets.ISO_8859_1));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
            file = null;
        }
    }

    // key=value&... (a key without "=" is a null value, as HttpClient sends it)
    private void form(String s) {
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // the parts between the boundaries: text parts become parameters (httpmime sends them in ISO-8859-1), part "file" the file
    private State.StoredFile multipart(byte[] body, byte[] boundary) {
        State.StoredFile found = null;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, boundary, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before the boundary
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                if (name.equals("file")) {
                    found = new State.StoredFile(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content);
                }
            } else {
                params.put(name, new String(content, StandardCharsets.ISO_8859_1));
            }
            at = next;
        }
        return found;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The parameter, or null when it is absent, empty or "null" (the app sends its nulls so). */
    public String get(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    /** The parameter; when absent, the request is refused with the message. */
    public String need(String key, String message) {
        String v = get(key);
        if (v == null) {
            throw new State.Refused(message);
        }
        return v;
    }

    public int getInt(String key, int absent) {
        try {
            return get(key) == null ? absent : Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            throw new State.Refused("参数错误: " + key);
        }
    }
}
