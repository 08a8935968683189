/*
 * Stand-in for the API server's community endpoints (part of the API server stand-in, ApiServer):
 * shared works (the feeds, a user's works and favourites, 20 rows a page as the app asks), likes,
 * favourites, follows and fans, reports, deletes, read and play counts, comments, the profile
 * header, profile edits, avatar / background upload callbacks, messages, notices and alert types,
 * and publishing (upload pass for the file store, then the callback that makes the work). It
 * answers from what it stores; the files themselves are the ones PUT to ApiServer's file store.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.api.ApiServer.esc;
import static stubs.api.ApiServer.val;

public class CommunityApi {

    static final int OK = 1, FAIL = 0, TOKEN_INVALID = 106;

    /** One shared work as stored. */
    public static class Work {
        public final String shareId, uid;
        public final int type;
        public final String content, fileKey;
        public final long createTime;
        public final Set<String> likes = new LinkedHashSet<>(), favourites = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<String[]> reports = new ArrayList<>();
        public int readCount, playCount;

        Work(String shareId, String uid, int type, String content, String fileKey, long createTime) {
            this.shareId = shareId;
            this.uid = uid;
            this.type = type;
            this.content = content;
            this.fileKey = fileKey;
            this.createTime = createTime;
        }
    }

    public static class Comment {
        public final String cid, uid, content;
        public final long ctime;

        Comment(String cid, String uid, String content, long ctime) {
            this.cid = cid;
            this.uid = uid;
            this.content = content;
            this.ctime = ctime;
        }
    }

    /** An alert for one user: type 1 system notice, 2 comment on a work, 3 new fan. */
    static class Alert {
        int id, type;
        String uid, cinfo, content, mpid;
        long ctime;
        boolean read;
    }

    private final ApiServer api;
    private final List<Work> works = new ArrayList<>();
    /** uid -> uids that user follows, in the order followed. */
    private final Map<String, Set<String>> following = new java.util.HashMap<>();
    private final List<Alert> alerts = new ArrayList<>();
    private int nextShareId = 1, nextCid = 1, nextAlertId = 1;
    private long clock;

    CommunityApi(ApiServer api) {
        this.api = api;
    }

    // ---- stored data a test or an operator may add or read ----

    /** Adds a work of the account's, as if published: its file goes into the file store. */
    public String addWork(String phone, int type, String content, byte[] file) {
        synchronized (api) {
            ApiServer.User u = api.userByPhone(phone);
            String key = "/" + ApiServer.BUCKET + "/skyline/" + (type == 2 ? "video" : "image") + "/A" + nextShareId
                    + (type == 2 ? ".mp4" : ".jpg");
            api.putFile(key, file);
            return newWork(u.uid, type, content, key).shareId;
        }
    }

    /** A comment of the account's on a work, as if posted; the work's author gets its alert. */
    public void addComment(String phone, String shareId, String content) {
        synchronized (api) {
            Map<String, String> p = new java.util.HashMap<>();
            p.put("share_id", shareId);
            p.put("content", content);
            route("POST", "/skylineshare/comment", p, api.userByPhone(phone));
        }
    }

    public Work work(String shareId) {
        synchronized (api) {
            return find(shareId);
        }
    }

    public List<Work> worksOf(String phone) {
        synchronized (api) {
            List<Work> out = new ArrayList<>();
            String uid = api.userByPhone(phone).uid;
            for (Work w : works) if (w.uid.equals(uid)) out.add(w);
            return out;
        }
    }

    public boolean follows(String phone, String otherPhone) {
        synchronized (api) {
            return followsOf(api.userByPhone(phone).uid).contains(api.userByPhone(otherPhone).uid);
        }
    }

    public void follow(String phone, String otherPhone) {
        synchronized (api) {
            followsOf(api.userByPhone(phone).uid).add(api.userByPhone(otherPhone).uid);
        }
    }

    /** A system notice to the account (type 1 alert). */
    public void addSystemNotice(String phone, String title, String content) {
        synchronized (api) {
            addAlert(api.userByPhone(phone).uid, 1, title, content, "");
        }
    }

    public int alertCount(String phone, int type) {
        synchronized (api) {
            String uid = api.userByPhone(phone).uid;
            int n = 0;
            for (Alert a : alerts) if (a.uid.equals(uid) && a.type == type) n++;
            return n;
        }
    }

    public String uid(String phone) {
        synchronized (api) {
            return api.userByPhone(phone).uid;
        }
    }

    // ---- HTTP (called by ApiServer with its lock held) ----

    ApiServer.Reply route(String method, String path, Map<String, String> p, ApiServer.User me) {
        switch (path) {
            case "/skylineshare/recommend": case "/skylineshare/latest": case "/skylineshare/following":
            case "/nmpai/mpaiList": case "/usernew/favList": case "/mpai/like":
            case "/mpai/favorite": case "/usernew/follow": case "/skylineshare/report": case "/mpai/del":
            case "/skylineshare/read": case "/skylineshare/play": case "/skylineshare/commentList":
            case "/skylineshare/comment": case "/mpai/delReply": case "/usernew/homepage":
            case "/usernew/followList": case "/user/getFansList": case "/message": case "/alert/list":
            case "/alert/types": case "/alert/deleteType": case "/usernew/editUInfo": case "/nmpai/getUrl":
            case "/usernew/uploadPicCallback": case "/skylineshare/getpass": case "/skylineshare/callback":
                if (me == null) return status(TOKEN_INVALID, "please log in again");
                break;
            default:
                return null;
        }
        switch (path) {
            case "/skylineshare/recommend": {
                List<Work> l = new ArrayList<>(works);
                l.sort(Comparator.comparingInt((Work w) -> -(w.likes.size() + w.comments.size() + w.favourites.size()))
                        .thenComparingLong(w -> -w.createTime));
                return workPage(l, p, me, false);
            }
            case "/skylineshare/latest":
                return workPage(newestFirst(null), p, me, false);
            case "/skylineshare/following": {
                List<Work> l = new ArrayList<>();
                for (Work w : newestFirst(null)) if (followsOf(me.uid).contains(w.uid)) l.add(w);
                return workPage(l, p, me, false);
            }
            case "/nmpai/mpaiList":
                return workPage(newestFirst(p.containsKey("uid") ? val(p, "uid") : me.uid), p, me, false);
            case "/usernew/favList": {
                List<Work> l = new ArrayList<>();
                for (Work w : newestFirst(null)) if (w.favourites.contains(me.uid)) l.add(w);
                return workPage(l, p, me, true);
            }
            case "/mpai/like": case "/mpai/favorite": {
                Work w = find(val(p, "share_id"));
                if (w == null) return status(FAIL, "the work was deleted");
                Set<String> set = path.equals("/mpai/like") ? w.likes : w.favourites;
                if ("1".equals(p.get("flag"))) set.add(me.uid);
                else set.remove(me.uid);
                return ok("{\"count\":" + set.size() + "}");
            }
            case "/usernew/follow": {
                ApiServer.User other = api.userByUid(val(p, "follow_id"));
                if (other == null) return status(FAIL, "no such user");
                if (other == me) return status(FAIL, "you can't follow yourself");
                if ("1".equals(p.get("flag"))) {
                    if (followsOf(me.uid).add(other.uid)) addAlert(other.uid, 3, me.nname, me.nname + " follows you", "");
                } else {
                    followsOf(me.uid).remove(other.uid);
                }
                return ok("{\"follow_state\":" + (followsOf(me.uid).contains(other.uid) ? 1 : 0) + "}");
            }
            case "/skylineshare/report": {
                Work w = find(val(p, "share_id"));
                if (w == null) return status(FAIL, "the work was deleted");
                if (val(p, "content").trim().isEmpty()) return status(FAIL, "please say what is wrong");
                w.reports.add(new String[]{me.uid, val(p, "content")});
                return ok(null);
            }
            case "/mpai/del": {
                Work w = find(val(p, "share_id"));
                if (w == null) return status(FAIL, "the work was deleted");
                if (!w.uid.equals(me.uid)) return status(FAIL, "not your work");
                works.remove(w);
                alerts.removeIf(a -> w.shareId.equals(a.mpid));
                return ok(null);
            }
            case "/skylineshare/read": case "/skylineshare/play": {
                Work w = find(val(p, "share_id"));
                if (w == null) return status(FAIL, "the work was deleted");
                if (path.endsWith("read")) w.readCount++;
                else w.playCount++;
                return ok("{\"read_count\":" + w.readCount + ",\"play_count\":" + w.playCount + "}");
            }
            case "/skylineshare/commentList": {
                Work w = find(val(p, "share_id"));
                if (w == null) return status(FAIL, "the work was deleted");
                List<Comment> l = new ArrayList<>(w.comments);
                java.util.Collections.reverse(l);
                int[] r = rows(p, l.size(), true);
                StringBuilder sb = new StringBuilder();
                for (int i = r[0]; i < r[1]; i++) {
                    Comment c = l.get(i);
                    ApiServer.User cu = api.userByUid(c.uid);
                    if (sb.length() > 0) sb.append(',');
                    sb.append("{\"cid\":\"").append(c.cid).append("\",\"content\":\"").append(esc(c.content))
                            .append("\",\"cuser_id\":\"").append(c.uid).append("\",\"cuser_nickname\":\"").append(esc(cu.nname))
                            .append("\",\"cavatar\":\"").append(esc(cu.avatar)).append("\",\"ctime\":\"").append(c.ctime)
                            .append("\",\"bcuser_id\":\"\",\"bcuser_nickname\":\"\",\"bcuser_avatar\":\"\"}");
                }
                return ok("{\"endRow\":" + r[1] + ",\"list\":[" + sb + "]}");
            }
            case "/skylineshare/comment": {
                Work w = find(val(p, "share_id"));
                if (w == null) return status(FAIL, "the work was deleted");
                String content = val(p, "content").trim();
                if (content.isEmpty()) return status(FAIL, "a comment needs some text");
                w.comments.add(new Comment(String.valueOf(nextCid++), me.uid, content, now()));
                if (!w.uid.equals(me.uid)) addAlert(w.uid, 2, me.nname, content, w.shareId);
                return ok(null);
            }
            case "/mpai/delReply": {
                if (!me.uid.equals(val(p, "uid"))) return status(FAIL, "not your account");
                for (Work w : works) {
                    for (Iterator<Comment> it = w.comments.iterator(); it.hasNext(); ) {
                        Comment c = it.next();
                        if (c.cid.equals(val(p, "rid"))) {
                            if (!c.uid.equals(me.uid)) return status(FAIL, "not your comment");
                            it.remove();
                            return ok(null);
                        }
                    }
                }
                return status(FAIL, "no such comment");
            }
            case "/usernew/homepage": {
                ApiServer.User u = api.userByUid(val(p, "uid"));
                if (u == null) return status(FAIL, "no such user");
                return ok("{\"uid\":\"" + u.uid + "\",\"nname\":\"" + esc(u.nname) + "\",\"address\":\"" + esc(u.address)
                        + "\",\"avatar\":\"" + esc(u.avatar) + "\",\"bg_url\":\"" + esc(u.bgUrl) + "\",\"isfocus\":"
                        + (followsOf(me.uid).contains(u.uid) ? 1 : 0) + "}");
            }
            case "/usernew/followList": case "/user/getFansList": {
                String uid = p.containsKey("uid") ? val(p, "uid") : me.uid;
                List<String> l = new ArrayList<>();
                if (path.equals("/usernew/followList")) {
                    l.addAll(followsOf(uid));
                } else {
                    for (Map.Entry<String, Set<String>> e : following.entrySet()) if (e.getValue().contains(uid)) l.add(e.getKey());
                }
                boolean fans = path.equals("/user/getFansList");
                int[] r = rows(p, l.size(), !fans);
                StringBuilder sb = new StringBuilder();
                for (int i = r[0]; i < r[1]; i++) {
                    ApiServer.User u = api.userByUid(l.get(i));
                    if (sb.length() > 0) sb.append(',');
                    sb.append("{\"uid\":\"").append(u.uid).append("\",\"nickname\":\"").append(esc(u.nname))
                            .append("\",\"avatar\":\"").append(esc(u.avatar)).append("\",\"place\":\"").append(esc(u.address))
                            .append("\",\"focus\":\"").append(followsOf(me.uid).contains(u.uid) ? 1 : 0).append('"');
                    if (fans) sb.append(",\"fans_count\":\"").append(fansOf(u.uid)).append('"');
                    sb.append('}');
                }
                return ok("{\"endRow\":" + (fans ? r[1] : r[1] - 1) + ",\"list\":[" + sb + "]}");
            }
            case "/message": {
                List<Alert> l = alertsOf(me.uid, 2);
                l.addAll(alertsOf(me.uid, 3));
                l.sort(Comparator.comparingInt((Alert a) -> -a.id));
                int[] r = rows(p, l.size(), true);
                StringBuilder sb = new StringBuilder();
                for (int i = r[0]; i < r[1]; i++) {
                    Alert a = l.get(i);
                    a.read = true;
                    if (sb.length() > 0) sb.append(',');
                    sb.append("{\"title\":\"").append(esc(a.cinfo)).append("\",\"avatar\":\"\",\"content\":\"")
                            .append(esc(a.content)).append("\",\"time\":\"").append(a.ctime).append("\"}");
                }
                return ok("{\"endRow\":" + r[1] + ",\"list\":[" + sb + "]}");
            }
            case "/alert/list": {
                int type = Integer.parseInt(val(p, "type"));
                int max = Integer.parseInt(p.getOrDefault("max_id", "0"));
                int num = Integer.parseInt(p.getOrDefault("num", "20"));
                List<Alert> l = alertsOf(me.uid, type);
                l.sort(Comparator.comparingInt((Alert a) -> -a.id));
                StringBuilder sb = new StringBuilder();
                int last = max, n = 0;
                for (Alert a : l) {
                    if ((max > 0 && a.id >= max) || n == num) continue;
                    a.read = true;
                    if (sb.length() > 0) sb.append(',');
                    sb.append("{\"id\":\"").append(a.id).append("\",\"ctime\":\"").append(a.ctime).append("\",\"cinfo\":\"")
                            .append(esc(a.cinfo)).append("\",\"content\":\"").append(esc(a.content)).append("\",\"type\":")
                            .append(a.type).append(",\"mpid\":\"").append(a.mpid).append("\"}");
                    last = a.id;
                    n++;
                }
                return ok("{\"max_id\":" + last + ",\"limit\":" + num + ",\"list\":[" + sb + "]}");
            }
            case "/alert/types": {
                if (!me.uid.equals(val(p, "uid"))) return status(FAIL, "not your account");
                StringBuilder sb = new StringBuilder();
                String[] names = {"", "System notices", "Comments", "New fans"};
                for (int type = 1; type <= 3; type++) {
                    List<Alert> l = alertsOf(me.uid, type);
                    if (l.isEmpty()) continue;
                    Alert latest = l.get(l.size() - 1);
                    boolean unread = false;
                    for (Alert a : l) unread |= !a.read;
                    if (sb.length() > 0) sb.append(',');
                    sb.append("{\"tnid\":\"").append(type).append("\",\"type\":").append(type).append(",\"type_name\":\"")
                            .append(names[type]).append("\",\"nid\":\"").append(latest.id).append("\",\"content\":\"")
                            .append(esc(latest.content)).append("\",\"created\":\"").append(latest.ctime)
                            .append("\",\"created_text\":\"").append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .format(new java.util.Date(latest.ctime))).append("\",\"unread\":").append(unread ? 1 : 0).append('}');
                }
                return ok("{\"max_id\":0,\"limit\":" + p.getOrDefault("num", "20") + ",\"list\":[" + sb + "]}");
            }
            case "/alert/deleteType": {
                if (!me.uid.equals(val(p, "uid"))) return status(FAIL, "not your account");
                int type = Integer.parseInt(val(p, "type"));
                alerts.removeIf(a -> a.uid.equals(me.uid) && a.type == type);
                return ok(null);
            }
            case "/usernew/editUInfo": {
                if (!me.uid.equals(val(p, "uid"))) return status(FAIL, "not your account");
                if (p.containsKey("nname") && val(p, "nname").trim().isEmpty()) return status(FAIL, "nickname missing");
                if (p.containsKey("nname")) me.nname = val(p, "nname");
                if (p.containsKey("address")) me.address = val(p, "address");
                if (p.containsKey("sex")) me.sex = Integer.parseInt(val(p, "sex"));
                return ok(null);
            }
            case "/nmpai/getUrl": {
                Work w = find(val(p, "mpid"));
                if (w == null || w.type != 2) return status(FAIL, "no such video");
                String url = api.baseUrl() + w.fileKey;
                return ok("{\"url\":\"" + url + "\",\"v_urls\":{\"smooth\":\"" + url + "\",\"sd\":\"" + url + "\",\"hd\":\"" + url + "\"}}");
            }
            case "/usernew/uploadPicCallback": {
                if (!me.uid.equals(val(p, "uid"))) return status(FAIL, "not your account");
                String key = "/" + ApiServer.BUCKET + "/" + ("1".equals(p.get("flag")) ? "avatar" : "background") + "/"
                        + val(p, "fname") + "." + val(p, "fext");
                if (api.file(key) == null) return status(FAIL, "the picture was not uploaded");
                if ("1".equals(p.get("flag"))) me.avatar = api.baseUrl() + key;
                else me.bgUrl = api.baseUrl() + key;
                ApiServer.Reply r = ok("{\"url\":\"" + api.baseUrl() + key + "\"}");
                r.body = r.body.replace("\"tips\":\"\"", "\"tips\":\"saved\"");
                return r;
            }
            case "/skylineshare/getpass": {
                String flag = val(p, "flag");
                if (!flag.equals("1") && !flag.equals("2")) return status(FAIL, "flag must be 1 or 2");
                String expire = java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
                return ok("{\"kid\":\"" + token() + "\",\"ksecret\":\"" + token() + "\",\"ktoken\":\"" + token()
                        + "\",\"expire\":\"" + expire + "\",\"bname\":\"" + ApiServer.BUCKET + "\",\"oname\":\"skyline/"
                        + (flag.equals("2") ? "video" : "image") + "\",\"epoint\":\"" + api.ossEndpoint() + "\"}");
            }
            case "/skylineshare/callback": {
                int type = "2".equals(p.get("flag")) ? 2 : 1;
                String key = "/" + ApiServer.BUCKET + "/skyline/" + (type == 2 ? "video" : "image") + "/" + val(p, "fname")
                        + "." + val(p, "fext");
                if (api.file(key) == null) return status(FAIL, "the file was not uploaded");
                Work w = newWork(me.uid, type, val(p, "content"), key);
                String url = api.baseUrl() + key;
                return ok("{\"url\":\"" + url + "\",\"h5url\":\"" + h5(w) + "\",\"img\":\"" + url + "\"}");
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    private Work newWork(String uid, int type, String content, String key) {
        Work w = new Work(String.valueOf(nextShareId++), uid, type, content, key, now());
        works.add(w);
        return w;
    }

    /** Milliseconds, kept strictly increasing so that "newest first" is well defined. */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private Work find(String shareId) {
        for (Work w : works) if (w.shareId.equals(shareId)) return w;
        return null;
    }

    private List<Work> newestFirst(String uid) {
        List<Work> l = new ArrayList<>();
        for (Work w : works) if (uid == null || w.uid.equals(uid)) l.add(w);
        l.sort(Comparator.comparingLong((Work w) -> -w.createTime));
        return l;
    }

    private Set<String> followsOf(String uid) {
        return following.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private int fansOf(String uid) {
        int n = 0;
        for (Set<String> s : following.values()) if (s.contains(uid)) n++;
        return n;
    }

    private void addAlert(String uid, int type, String cinfo, String content, String mpid) {
        Alert a = new Alert();
        a.id = nextAlertId++;
        a.uid = uid;
        a.type = type;
        a.cinfo = cinfo;
        a.content = content;
        a.mpid = mpid;
        a.ctime = now();
        alerts.add(a);
    }

    private List<Alert> alertsOf(String uid, int type) {
        List<Alert> l = new ArrayList<>();
        for (Alert a : alerts) if (a.uid.equals(uid) && a.type == type) l.add(a);
        return l;
    }

    /**
     * The rows [from, to) a page asks for. startRow..endRow is inclusive, except where the app asks
     * with endRow = startRow + page size (fans list): there endRow is the first row not asked for.
     */
    private static int[] rows(Map<String, String> p, int size, boolean inclusive) {
        int from = Math.max(0, Integer.parseInt(p.getOrDefault("startRow", "0")));
        int to = Integer.parseInt(p.getOrDefault("endRow", String.valueOf(from + 19))) + (inclusive ? 1 : 0);
        return new int[]{Math.min(from, size), Math.max(Math.min(to, size), Math.min(from, size))};
    }

    /**
     * A page of works. endRow is the last row sent (the feeds and works ask next from endRow + 1),
     * or the next row to ask for where the app asks next from endRow (favourites).
     */
    private ApiServer.Reply workPage(List<Work> l, Map<String, String> p, ApiServer.User me, boolean endIsNext) {
        int[] r = rows(p, l.size(), true);
        StringBuilder sb = new StringBuilder();
        for (int i = r[0]; i < r[1]; i++) {
            Work w = l.get(i);
            ApiServer.User u = api.userByUid(w.uid);
            String url = api.baseUrl() + w.fileKey;
            if (sb.length() > 0) sb.append(',');
            sb.append("{\"share_id\":\"").append(w.shareId).append("\",\"uid\":\"").append(w.uid)
                    .append("\",\"nickname\":\"").append(esc(u.nname)).append("\",\"avatar\":\"").append(esc(u.avatar))
                    .append("\",\"place\":\"").append(esc(u.address)).append("\",\"create_time\":\"").append(w.createTime)
                    .append("\",\"content\":\"").append(esc(w.content)).append("\",\"tag_id\":\"\",\"type\":").append(w.type)
                    .append(",\"img_origin_url\":\"").append(w.type == 1 ? url : "").append("\",\"img_url\":\"")
                    .append(w.type == 1 ? url : "").append("\",\"video_url\":\"").append(w.type == 2 ? url : "")
                    .append("\",\"video_first_img\":\"").append(w.type == 2 ? url : "").append("\",\"filemd5\":\"")
                    .append(w.fileKey.substring(w.fileKey.lastIndexOf('/') + 1, w.fileKey.lastIndexOf('.')))
                    .append("\",\"comment_count\":\"").append(w.comments.size()).append("\",\"like_count\":\"")
                    .append(w.likes.size()).append("\",\"islike\":").append(w.likes.contains(me.uid) ? 1 : 0)
                    .append(",\"isfavorite\":").append(w.favourites.contains(me.uid) ? 1 : 0).append(",\"isfocus\":")
                    .append(followsOf(me.uid).contains(w.uid) ? 1 : 0).append(",\"read_count\":").append(w.readCount)
                    .append(",\"play_count\":").append(w.playCount).append(",\"h5_url\":\"").append(h5(w)).append("\"}");
        }
        return ok("{\"endRow\":" + (endIsNext ? r[1] : r[1] - 1) + ",\"list\":[" + sb + "]}");
    }

    /** The work's web address: its file in the store. */
    private String h5(Work w) {
        return api.baseUrl() + w.fileKey;
    }

    private String token() {
        return Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    private static ApiServer.Reply ok(String data) {
        ApiServer.Reply r = new ApiServer.Reply();
        r.body = "{\"status\":1,\"tips\":\"\",\"data\":" + (data == null ? "null" : data) + "}";
        return r;
    }

    private static ApiServer.Reply status(int status, String tips) {
        ApiServer.Reply r = new ApiServer.Reply();
        r.body = "{\"status\":" + status + ",\"tips\":\"" + esc(tips) + "\",\"data\":null}";
        return r;
    }
}
