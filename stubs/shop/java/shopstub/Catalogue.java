/*
 * Part of the shop back-end stand-in: the catalogue data file (shopstub/catalogue.json on the
 * class path) that the stand-in's answers are computed from.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Catalogue {

    /** The whole file; each part reads the sections it answers from. */
    public final JsonObject data;

    private Catalogue(JsonObject data) {
        this.data = data;
    }

    static Catalogue load() {
        return new Catalogue(file("catalogue.json"));
    }

    /** A part's own data file shopstub/NAME on the class path (stubs/shop/data/shopstub/NAME). */
    public static JsonObject file(String name) {
        try (InputStream in = Catalogue.class.getResourceAsStream("/shopstub/" + name)) {
            if (in == null) {
                throw new IllegalStateException("shopstub/" + name + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return ShopServer.GSON.fromJson(reader, JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level section as an array (empty when absent). */
    public JsonArray array(String section) {
        JsonElement e = data.get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Every goods item. */
    public List<JsonObject> goods() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array("goods")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The goods item with this code, or null. */
    public JsonObject goods(String code) {
        for (JsonObject g : goods()) {
            if (g.get("code").getAsString().equals(code)) {
                return g;
            }
        }
        return null;
    }
}
