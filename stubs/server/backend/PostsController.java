package backend;

import static backend.State.ok;
import static backend.State.page;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): Posts, the car-friends circle (posts, likes, comments).
 * Texts are kept as they are sent and handed back URL-encoded (Contents), as the app's readers URL-decode them.
 */
public class PostsController extends Controller {

    public PostsController(State state) {
        super(state);
        action("GetList", this::getList);
        action("GetMemberList", this::getMemberList);
        action("GetCommentList", this::getCommentList);
        action("GetPostsThumbList", this::getPostsThumbList);
        action("Comment", this::comment);
        action("ThumbUpLog", this::thumbUpLog);
        action("PublishTrends", this::publishTrends);
        action("DeleteTrends", this::deleteTrends);
    }

    // rows, page: every post, newest first
    Object getList(Request q) {
        return page(postRows(null), q);
    }

    // MemberId, rows, page: one member's posts
    Object getMemberList(Request q) {
        return page(postRows(q.need("MemberId", "缺少会员")), q);
    }

    // CId (the post's id), page, row: its comments and replies, oldest first
    Object getCommentList(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : state.table("PostsComment")) {
            if (c.get("PostsId").equals(q.get("CId"))) {
                Map<String, String> r = new LinkedHashMap<>(c);
                Map<String, String> m = state.find("Member", "MemberId", c.get("MemberId"));
                r.put("MemberName", m == null ? "" : m.get("NickName"));
                r.put("HeadIcon", m == null ? "" : m.get("HeadIcon"));
                r.put("Contents", encode(c.get("Contents")));
                rows.add(r);
            }
        }
        return page(rows, q);
    }

    // PostsId: the names of the members who liked it
    Object getPostsThumbList(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : state.table("PostsThumb")) {
            if (t.get("PostsId").equals(q.get("PostsId"))) {
                Map<String, String> m = state.find("Member", "MemberId", t.get("MemberId"));
                rows.add(Map.of("MemberName", m == null ? "" : m.get("NickName")));
            }
        }
        return page(rows, q);
    }

    // PostsId, Contents, Parent_CId (0, or the comment replied to)
    Object comment(Request q) {
        Map<String, String> member = state.needMember(q);
        Map<String, String> post = needPost(q);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("CId", state.nextId());
        c.put("Parent_CId", q.get("Parent_CId"));
        c.put("PostsId", post.get("PostsId"));
        c.put("MemberId", member.get("MemberId"));
        c.put("Contents", q.need("Contents", "请输入评论内容"));
        c.put("CreatorTime", now());
        state.insert("PostsComment", c);
        return ok("评论成功");
    }

    // PostsId: one like a member
    Object thumbUpLog(Request q) {
        Map<String, String> member = state.needMember(q);
        Map<String, String> post = needPost(q);
        for (Map<String, String> t : state.table("PostsThumb")) {
            if (t.get("PostsId").equals(post.get("PostsId")) && t.get("MemberId").equals(member.get("MemberId"))) {
                return State.fail("您已经赞过了");
            }
        }
        state.insert("PostsThumb", Map.of("PostsId", post.get("PostsId"), "MemberId", member.get("MemberId")));
        return ok("点赞成功");
    }

    // OriginalPath (comma-joined FileIDs of xFile/UploadPostsImage), Lng, Lat, ProvinceName, CityName, Contents
    Object publishTrends(Request q) {
        Map<String, String> member = state.needMember(q);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("PostsId", state.nextId());
        p.put("MemberId", member.get("MemberId"));
        p.put("Contents", q.need("Contents", "说点什么吧~"));
        p.put("OriginalPath", q.get("OriginalPath"));
        p.put("Lng", q.get("Lng"));
        p.put("Lat", q.get("Lat"));
        p.put("ProvinceName", q.get("ProvinceName"));
        p.put("CityName", q.get("CityName"));
        p.put("CreatorTime", now());
        state.insert("Posts", p);
        return ok("发布成功");
    }

    // PostsId: only its author deletes a post, with its comments and likes
    Object deleteTrends(Request q) {
        Map<String, String> member = state.needMember(q);
        Map<String, String> post = needPost(q);
        if (!post.get("MemberId").equals(member.get("MemberId"))) {
            return State.fail("只能删除自己的动态");
        }
        state.table("Posts").remove(post);
        state.table("PostsComment").removeIf(c -> c.get("PostsId").equals(post.get("PostsId")));
        state.table("PostsThumb").removeIf(t -> t.get("PostsId").equals(post.get("PostsId")));
        return ok("删除成功");
    }

    private Map<String, String> needPost(Request q) {
        Map<String, String> post = state.find("Posts", "PostsId", q.need("PostsId", "缺少动态"));
        if (post == null) {
            throw new State.Refused("动态不存在");
        }
        return post;
    }

    // the posts (of one member, or all) as the feed reads them, newest first
    private List<Map<String, String>> postRows(String memberId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : state.table("Posts")) {
            if (memberId != null && !memberId.equals(p.get("MemberId"))) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>(p);
            Map<String, String> m = state.find("Member", "MemberId", p.get("MemberId"));
            r.put("MemberName", m == null ? "" : m.get("NickName"));
            r.put("HeadIcon", m == null || m.get("HeadIcon").isEmpty() ? "" : State.fileUrl(m.get("HeadIcon")));
            r.put("Contents", encode(p.get("Contents")));
            r.put("ThumbUp", String.valueOf(count("PostsThumb", p.get("PostsId"))));
            r.put("CommentNum", String.valueOf(count("PostsComment", p.get("PostsId"))));
            r.put("PostsAbum", p.get("OriginalPath").replace(',', '|'));
            r.put("LjAbum", State.fileUrl(""));
            rows.add(0, r);
        }
        return rows;
    }

    private int count(String table, String postsId) {
        int n = 0;
        for (Map<String, String> r : state.table(table)) {
            n += r.get("PostsId").equals(postsId) ? 1 : 0;
        }
        return n;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
