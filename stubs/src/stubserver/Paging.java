// Backend stand-in for the app's tests and runs (not the real backend): the paging the app sends
// in its "map" parameter, written with unquoted keys, e.g.
// {order:"desc",orderBy:"createTime",pageNo:2,pageSize:15}.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.internal.Streams;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Paging {

    String order = "desc";
    String orderBy = "createTime";
    int pageNo = 1;
    int pageSize = 15;

    static Paging parse(String text) {
        Paging paging = new Paging();
        if (text == null || text.trim().isEmpty()) {
            return paging;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            JsonElement element = Streams.parse(reader);
            if (element.isJsonObject()) {
                JsonObject o = element.getAsJsonObject();
                if (o.has("order")) {
                    paging.order = o.get("order").getAsString();
                }
                if (o.has("orderBy")) {
                    paging.orderBy = o.get("orderBy").getAsString();
                }
                if (o.has("pageNo")) {
                    paging.pageNo = Math.max(1, o.get("pageNo").getAsInt());
                }
                if (o.has("pageSize")) {
                    paging.pageSize = Math.max(1, o.get("pageSize").getAsInt());
                }
            }
        } catch (RuntimeException e) {
            // an unreadable map keeps the defaults
        }
        return paging;
    }

    boolean ascending() {
        return "asc".equalsIgnoreCase(order);
    }

    /** Sorts by the given key in the requested direction. */
    <T> void sort(List<T> rows, Comparator<T> byKey) {
        rows.sort(ascending() ? byKey : byKey.reversed());
    }

    int totalPage(int rows) {
        return (rows + pageSize - 1) / pageSize;
    }

    /** The rows of the requested page (empty past the end). */
    <T> List<T> page(List<T> rows) {
        int from = (pageNo - 1) * pageSize;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }
}
