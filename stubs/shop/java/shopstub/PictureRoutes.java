/*
 * Part of the shop back-end stand-in: the goods and page pictures. The catalogue names pictures as
 * paths under /img/ on this server (goods pictures that the app names itself, under /uimg/b2c/);
 * each is a small solid placeholder PNG whose colour follows its name, made here (no art is fetched).
 */
package shopstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class PictureRoutes implements ShopServer.Routes {

    @Override
    public void register(ShopServer server) {
        server.routePrefix("/img/", call -> call.send(200, "image/png", png(call.path.hashCode(), 64, 64)));
        // goods pictures by the app's own naming (ImageUrlUtils: shop-code_seq_size.jpg)
        server.routePrefix("/uimg/b2c/newcatentries/", call -> call.send(200, "image/png", png(call.path.hashCode(), 64, 64)));
        // pictures named relative to UrlConfig.ottFileUrl (the category icons)
        server.routePrefix("/uimg/ott/file/", call -> call.send(200, "image/png", png(call.path.hashCode(), 64, 64)));
        // big-favour goods pictures (UrlConfig.zjydpImageUrl + attractId + partNumber + picA_1_322x242.jpg)
        server.routePrefix("/uimg/nmps/ZJYDP/", call -> call.send(200, "image/png", png(call.path.hashCode(), 64, 64)));
    }

    /** A w x h PNG of one colour taken from the seed. */
    static byte[] png(int seed, int w, int h) throws IOException {
        byte r = (byte) (0x40 + (seed & 0x7f)), g = (byte) (0x40 + ((seed >> 8) & 0x7f)), b = (byte) (0x40 + ((seed >> 16) & 0x7f));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
