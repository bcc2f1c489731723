package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** A group of the stand-in server's calls; answers null for a type (or path) that it doesn't serve. */
interface Calls {
    Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException;
}
