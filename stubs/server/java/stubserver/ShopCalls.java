// The stand-in server's shop paths: the purchased courses' detail pages and cover pictures that 5023 links to,
// and, drawn the same way, every other picture path that the seed names (banners, the comments' pictures).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

class ShopCalls implements Calls {

    private final Store store;

    ShopCalls(Store store) {
        this.store = store;
    }

    @Override
    public Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException {
        for (Store.User u : store.byPhone.values()) {
            for (Map<String, String> c : u.courses) {
                if (type.equals(c.get("goodsDetailUrl"))) {
                    return page(c, ex);
                }
            }
        }
        if (type.startsWith("/img/") && store.raw.toString().contains("\"" + type + "\"")) {
            return picture(type, ex);
        }
        return null;
    }

    /** The course's page: its name as the title, its subject and when it was bought. */
    private Map<String, Object> page(Map<String, String> c, HttpExchange ex) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + c.get("goodsName")
                + "</title></head><body><h1>" + c.get("goodsName") + "</h1><p>" + c.get("subjectName")
                + "</p><p>" + c.get("orderPayTime") + "</p></body></html>";
        return StubServer.send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 16:9 picture in a colour of the path's own. */
    private Map<String, Object> picture(String path, HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return StubServer.send(ex, "image/png", png.toByteArray());
    }

}
