package backend;

import static backend.State.fail;
import static backend.State.list;
import static backend.State.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): ElkFriends, the session member's friend groups
 * (FriendsCategory), friend requests (ElkFriends: MemberId asks FMemberId; RStatus 0 pending, 1 refused, 2 agreed) and
 * friends (Friends: one record each way, in the owner's group).
 */
public class ElkFriendsController extends Controller {

    public ElkFriendsController(State state) {
        super(state);
        action("GetFriendsCategory", this::getFriendsCategory);
        action("AddFCategory", this::addFCategory);
        action("UpdateFCategory", this::updateFCategory);
        action("GetFriendsAlls", this::getFriendsAlls);
        action("AddFriends", this::addFriends);
        action("GetFriendsRequest", this::getFriendsRequest);
        action("DeleRequest", this::deleRequest);
        action("AgreeFriends", this::agreeFriends);
        action("RefuseFriends", this::refuseFriends);
        action("CheckFriend", this::checkFriend);
        action("UpdateFriendsGroup", this::updateFriendsGroup);
        action("DeleteFriends", this::deleteFriends);
    }

    // the built-in group (no F_Id, cannot be edited) first, then the member's own
    Object getFriendsCategory(Request q) {
        String me = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(new LinkedHashMap<>(Map.of("F_Id", "", "CategoryName", "我的好友")));
        for (Map<String, String> g : state.table("FriendsCategory")) {
            if (g.get("MemberId").equals(me)) {
                rows.add(g);
            }
        }
        return list(rows);
    }

    // CategoryName, Sort
    Object addFCategory(Request q) {
        Map<String, String> g = new LinkedHashMap<>();
        g.put("F_Id", state.nextId());
        g.put("MemberId", state.needMember(q).get("MemberId"));
        g.put("CategoryName", q.need("CategoryName", "请输入分组名称"));
        g.put("Sort", q.get("Sort") == null ? "1" : q.get("Sort"));
        state.insert("FriendsCategory", g);
        return ok("添加成功");
    }

    // F_Id (one of the member's groups), CategoryName, Sort
    Object updateFCategory(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> g = state.find("FriendsCategory", "F_Id", groupId(me, q.need("F_Id", "默认分组无法编辑")));
        g.put("CategoryName", q.need("CategoryName", "请输入分组名称"));
        g.put("Sort", q.get("Sort") == null ? g.get("Sort") : q.get("Sort"));
        return ok("修改成功");
    }

    // the member's friends: ID (their chat user name), FMemberId, NickName, HeadIcon, GroupID (empty: the built-in group)
    Object getFriendsAlls(Request q) {
        String me = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : state.table("Friends")) {
            Map<String, String> m = state.find("Member", "MemberId", f.get("FMemberId"));
            if (f.get("MemberId").equals(me) && m != null) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("ID", m.get("ID"));
                r.put("FMemberId", m.get("MemberId"));
                r.put("NickName", m.get("NickName"));
                r.put("HeadIcon", m.get("HeadIcon"));
                r.put("GroupID", f.get("FriendsCategoryID"));
                rows.add(r);
            }
        }
        return list(rows);
    }

    // FMemberId, FriendsCategoryID (where they go once they agree), Remark: a pending request to that member
    Object addFriends(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> other = state.find("Member", "MemberId", q.need("FMemberId", "会员不存在"));
        if (other == null) {
            return fail("会员不存在");
        }
        if (other == me) {
            return fail("不能添加自己为好友");
        }
        if (friend(me, other.get("MemberId")) != null) {
            return fail("对方已经是您的好友");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("F_Id", state.nextId());
        r.put("MemberId", me.get("MemberId"));
        r.put("FMemberId", other.get("MemberId"));
        r.put("FriendsCategoryID", groupId(me, q.get("FriendsCategoryID")));
        r.put("Remark", q.get("Remark") == null ? "" : q.get("Remark"));
        r.put("RStatus", "0");
        r.put("CreatorTime", State.now());
        state.insert("ElkFriends", r);
        return ok("请求已发送");
    }

    // requests to and from the member, newest first; the other member's NickName, HeadIcon, FMemberId; a pending
    // request of the member's own shows RStatus 3 (等待验证); F_Id and ElkFriendsID both name the request
    Object getFriendsRequest(Request q) {
        String me = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : state.table("ElkFriends")) {
            boolean toMe = r.get("FMemberId").equals(me);
            Map<String, String> m = state.find("Member", "MemberId", r.get(toMe ? "MemberId" : "FMemberId"));
            if ((toMe || r.get("MemberId").equals(me)) && m != null) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("F_Id", r.get("F_Id"));
                row.put("ElkFriendsID", r.get("F_Id"));
                row.put("FMemberId", m.get("MemberId"));
                row.put("NickName", m.get("NickName"));
                row.put("HeadIcon", m.get("HeadIcon"));
                row.put("Remark", r.get("Remark"));
                row.put("RStatus", !toMe && r.get("RStatus").equals("0") ? "3" : r.get("RStatus"));
                rows.add(0, row);
            }
        }
        return list(rows);
    }

    // f_id: drops a request to or from the member
    Object deleRequest(Request q) {
        String me = state.needMember(q).get("MemberId");
        Map<String, String> r = state.find("ElkFriends", "F_Id", q.need("f_id", "请求不存在"));
        if (r == null || !(r.get("MemberId").equals(me) || r.get("FMemberId").equals(me))) {
            return fail("请求不存在");
        }
        state.table("ElkFriends").remove(r);
        return ok("删除成功");
    }

    // f_id, FriendsCategoryID ("0": the built-in group): both become friends, each in the group they chose
    Object agreeFriends(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> r = pendingToMe(me, q);
        String group = groupId(me, q.get("FriendsCategoryID"));
        r.put("RStatus", "2");
        befriend(me.get("MemberId"), r.get("MemberId"), group);
        befriend(r.get("MemberId"), me.get("MemberId"), r.get("FriendsCategoryID"));
        return ok("已同意");
    }

    // f_id
    Object refuseFriends(Request q) {
        pendingToMe(state.needMember(q), q).put("RStatus", "1");
        return ok("已拒绝");
    }

    // otherfid: succeeds when that member is a friend of the session's
    Object checkFriend(Request q) {
        Map<String, String> me = state.member(q);
        return me != null && friend(me, q.get("otherfid")) != null ? ok("是好友") : fail("不是好友");
    }

    // FMemberId, FriendsCategoryID (empty or "0": the built-in group)
    Object updateFriendsGroup(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> f = friend(me, q.need("FMemberId", "对方不是您的好友"));
        if (f == null) {
            return fail("对方不是您的好友");
        }
        f.put("FriendsCategoryID", groupId(me, q.get("FriendsCategoryID")));
        return ok("修改成功");
    }

    // FMemberId: no longer friends, either way
    Object deleteFriends(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> f = friend(me, q.need("FMemberId", "对方不是您的好友"));
        if (f == null) {
            return fail("对方不是您的好友");
        }
        state.table("Friends").remove(f);
        state.table("Friends").remove(friend(state.find("Member", "MemberId", f.get("FMemberId")), me.get("MemberId")));
        return ok("删除成功");
    }

    // the member's Friends record of that member, or null
    private Map<String, String> friend(Map<String, String> member, String fMemberId) {
        for (Map<String, String> f : state.table("Friends")) {
            if (f.get("MemberId").equals(member.get("MemberId")) && f.get("FMemberId").equals(fMemberId)) {
                return f;
            }
        }
        return null;
    }

    private void befriend(String memberId, String fMemberId, String groupId) {
        if (friend(state.find("Member", "MemberId", memberId), fMemberId) == null) {
            state.insert("Friends", Map.of("MemberId", memberId, "FMemberId", fMemberId, "FriendsCategoryID", groupId));
        }
    }

    // f_id: a pending request to the member
    private Map<String, String> pendingToMe(Map<String, String> me, Request q) {
        Map<String, String> r = state.find("ElkFriends", "F_Id", q.need("f_id", "请求不存在"));
        if (r == null || !r.get("FMemberId").equals(me.get("MemberId"))) {
            throw new State.Refused("请求不存在");
        }
        if (!r.get("RStatus").equals("0")) {
            throw new State.Refused("该请求已处理");
        }
        return r;
    }

    // a group id as stored: "" for the built-in group (none, "" or "0"), else one of the member's own groups
    private String groupId(Map<String, String> me, String id) {
        if (id == null || id.equals("0")) {
            return "";
        }
        for (Map<String, String> g : state.table("FriendsCategory")) {
            if (g.get("F_Id").equals(id) && g.get("MemberId").equals(me.get("MemberId"))) {
                return id;
            }
        }
        throw new State.Refused("分组不存在");
    }
}
