// Backend stand-in for the app's tests and runs (not the real backend): the user's messages and
// the push client id of a device.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class MessageApi extends Api {

    MessageApi(Data data) {
        super(data);
    }

    @Override
    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("/userMessage/messagesForPhone", this::messages);
        routes.put("/userMessage/updateForPhone", this::markRead);
        routes.put("/userMessage/deleteForPhone", this::delete);
        routes.put("/message/getMessageTimeForPhone", this::time);
        routes.put("/userClientID/saveForPhone", this::saveClientId);
    }

    /** The user's messages, newest first: {"result":"success","messageList":[...]}. */
    private Object messages(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return obj("result", "error", "messageList", null);
        }
        long userType = req.num("userType", 0);
        List<Data.Message> list = new ArrayList<>();
        for (Data.Message m : data.messages) {
            if (m.userId == user.id && m.userType == userType) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Data.Message m) -> m.createTime).reversed());
        return obj("result", "success", "messageList", list);
    }

    /** Marks a message read (stat 1); "01", or "02" for an unknown message. */
    private Object markRead(Req req) {
        long id = Data.toId(req.get("messageId"));
        for (Data.Message m : data.messages) {
            if (m.id == id) {
                m.stat = 1;
                return "01";
            }
        }
        return "02";
    }

    /** Deletes one message ("messageId") or, with type "1", all the user's messages; "01" or "02". */
    private Object delete(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return "02";
        }
        long userType = req.num("userType", 0);
        if (req.get("messageId") != null) {
            long id = Data.toId(req.get("messageId"));
            boolean removed = data.messages.removeIf(m -> m.id == id && m.userId == user.id);
            return removed ? "01" : "02";
        }
        if (req.str("type").equals("1")) {
            data.messages.removeIf(m -> m.userId == user.id && m.userType == userType);
            return "01";
        }
        return "02";
    }

    /** The server's time in milliseconds: {"result":"success","time":...}. */
    private Object time(Req req) {
        return obj("result", "success", "time", new Date().getTime());
    }

    /** Binds the device's push client id to the user; "01", or "02" for an unknown user. */
    private Object saveClientId(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null || req.str("clientId").isEmpty()) {
            return "02";
        }
        user.clientId = req.str("clientId");
        return "01";
    }
}
