/*
 * Keeps a chat client's local data in one SQLite database: messages, failed messages, sessions,
 * contacts, member info, groups, group members, group notices and voice receive state. getInstance
 * builds a single shared adapter on first use. Its DatebaseHelper creates every table on a fresh
 * install and applies one upgrade step per version on an older one. The writable handle it returns
 * is then used by all the query and write methods. Most writers update a row matched by owner id
 * plus entity id and insert only when no row changed. Readers copy cursor columns onto entity
 * objects, and getMsgList and the session readers also fill two in-memory maps that callers clear
 * between loads.
 */
package com.mitano.lancareweb.natives.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide data access object; all instance state is the two id maps plus the helper and
 * database handle that getInstance assigns.
 */
public class ChatDBAdapter {

	/**
	 * Passed to SQLiteOpenHelper as the schema version; when it is higher than the stored version,
	 * onUpgrade runs one switch case per step, so a new version needs a new case there or the
	 * default branch only logs and changes nothing.
	 */
	public static final int DATABSE_VERSION = 6;
	private static final String DATABASE_CHAT = "chathistory.db";
	/**
	 * Message table; saveMessage, updateUnReadState and updateMsgsendState find a row by owner, id
	 * and sessiontype, while the delete and single-message lookups match on owner and id only, so
	 * the same id under two session types is two rows for some methods and one for others. Columns
	 * that onUpgrade adds later, such as extend, are also declared here so a fresh install at the
	 * current version has them.
	 */
	private static final String TABLE_CHAT_CREATE = "create table if not exists chathistory("
			+ "id INTEGER NOT NULL,"
			+ "userid INTEGER, "
			+ "fromuserid INTEGER NOT NULL ,"
			+ "fromusername TEXT,"
			+ "touserid INTEGER NOT NULL,"
			+ "tousername TEXT NOT NULL,"
			+ "content TEXT,"
			+ "type INTEGER,"
			+ "ctime integer(20),"
			+ "filepath INTEGER,"
			+ "isread INTEGER,"
			+ "resouceuri TEXT,"
			+ "links TEXT,"
			+ "imgurl TEXT,"
			+ "readtime integer(20),"
			+ "sessionid TEXT INTEGER NOT NULL,"
			+ "sessiontype INTEGER,"
			+ "audio_is_read INTEGER,"
			+ "audio_length INTEGER,"
			+ "isfailed INTEGER,"
			+ "isme INTEGER,"
			+ "from_client_header TEXT,"
			+ "owner INTEGER,"
			+ "url_link TEXT,"
			+ "url_title TEXT,"
			+ "url_dec TEXT,"
			+ "url_img TEXT,"
			+ "extend TEXT"
			+ ");"
			+ "create index chathistory_id_index on chathistory(id);";

	/**
	 * Session (conversation) list; the primary key on id and ownerid allows one row per session id
	 * and owner, so a second insert with the same pair is rejected by SQLite and
	 * SQLiteDatabase.insert reports it by returning -1 rather than throwing.
	 */
	private static final String SESSION_CREATE = "create table if not exists session("
			+ "id TEXT NOT NULL,"
			+ "sessiontype INTEGER,"
			+ "role INTEGER,"
			+ "ownerid TEXT NOT NULL,"
			+ "chattype TEXT NOT NULL,"
			+ "date TEXT NOT NULL,"
			+ "senderid TEXT,"
			+ "sendername TEXT,"
			+ "sessioncontent TEXT NOT NULL,"
			+ "sessionname TEXT NOT NULL,"
			+ "unreadmsg INTEGER ,"
			+ "isfailed INTEGER ,"
			+ "avatar INTEGER ,"
			+ "groupheadimgs TEXT, "
			+ "isreceive INTEGER, "
			+ "istop TEXT ,"
			+ "levelicon TEXT,"
			+ "PRIMARY KEY (id,ownerid)"
			+ ");"
			+ "create index session_id_index on session(id);";
	/**
	 * Contacts per owner, matched by ownerid and id in saveContact; the pinyin column is filled
	 * from the name at save time so searchContactList can match on either.
	 */
	private static final String CONTACT_CREATE = "create table if not exists contact("
			+ "id TEXT NOT NULL,"
			+ "name TEXT,"
			+ "moblie TEXT,"
			+ "area TEXT,"
			+ "pinyin TEXT, "
			+ "ownerid TEXT NOT NULL, "
			+ " avatar TEXT);";

	/**
	 * Member info rows are replaced as a whole set per owner pair by saveMemberInfo; time is NOT
	 * NULL, which is why saveMemberInfo supplies the current millisecond count when an entity has
	 * no time.
	 */
	private static final String MEMBERINFO_CREATE = "create table if not exists memberinfo("
			+ "userid TEXT NOT NULL,"
			+ "title TEXT,"
			+ "futitle TEXT,"
			+ "usable INTEGER,"
			+ "url TEXT, "
			+ "usablemsg TEXT, "
			+ "ownerid TEXT NOT NULL, "
			+ "time TEXT NOT NULL,"
			+ "position TEXT,"
			+ "icon TEXT" + ");";

	/**
	 * One time string per ownerid, sessionid and sessiontype, kept unique only by the
	 * update-then-insert logic in saveSessionHistoryTime since the table has no key.
	 */
	private static final String SESSION_HISTORY_CREATE = "create table if not exists sessionhistory("
			+ "sessionid TEXT NOT NULL,"
			+ "sessiontype INTEGER,"
			+ "ownerid TEXT NOT NULL,"
			+ "time TEXT NOT NULL"
			+ ");";

	/**
	 * Same shape as sessionhistory, written by saveSessionUpdateTime and read by
	 * getUpdateTimeBySession.
	 */
	private static final String SESSION_UPDATA_CREATE = "create table if not exists sessionupdate("
			+ "sessionid TEXT NOT NULL,"
			+ "sessiontype INTEGER,"
			+ "ownerid TEXT NOT NULL," + "time TEXT NOT NULL" + ");";

	/**
	 * Group list per owner; saveGroupInfo and updateGroupRec match rows by ownerid and groupid.
	 */
	private static final String GROUP_INFO_CREATE = "create table if not exists groupinfo("
			+ "groupid TEXT NOT NULL, "
			+ "ownerid TEXT NOT NULL, "
			+ "groupname TEXT, "
			+ "groupnumber INTEGER, "
			+ "rec_type INTEGER ,"
			+ "createtime TEXT, "
			+ "creator TEXT, "
			+ "grouppublic TEXT, "
			+ "updateTime TEXT, "
			+ "createtype TEXT, "
			+ "totalnum TEXT, "
			+ "groupheadimgs TEXT"
			+ ");"
			+ "create index groupinfo_groupid_index on groupinfo(groupid);";
	/**
	 * Group members have no key and saveGroupMemberInfo only inserts, so saving the same members
	 * twice yields duplicate rows unless delGroupMemberByGroupid removes the group's rows first.
	 */
	private static final String GROUP_MEMBER_CREATE = "create table if not exists groupmember("
			+ "groupid TEXT NOT NULL, "
			+ "ownerid TEXT NOT NULL, "
			+ "mobile TEXT, "
			+ "sex TEXT, "
			+ "memberid TEXT, "
			+ "membername TEXT, "
			+ "role INTEGER, "
			+ "nickname TEXT, "
			+ "header TEXT, "
			+ "updateTime TEXT," + "citizenIdNumber TEXT" + ");";
	/**
	 * Failed outgoing messages, shaped like chathistory plus clientmsgid and without the url_*
	 * columns; saveFailMessage replaces all rows of one session at a time.
	 */
	private static final String TABLE_CHAT_FAIL_CREATE = "create table if not exists chatfail("
			+ "id INTEGER NOT NULL,"
			+ "userid INTEGER, "
			+ "clientmsgid TEXT,"
			+ "fromuserid INTEGER NOT NULL ,"
			+ "fromusername TEXT,"
			+ "touserid INTEGER NOT NULL,"
			+ "tousername TEXT NOT NULL,"
			+ "content TEXT,"
			+ "type INTEGER,"
			+ "ctime integer(20),"
			+ "filepath INTEGER,"
			+ "isread INTEGER,"
			+ "resouceuri TEXT,"
			+ "links TEXT,"
			+ "imgurl TEXT,"
			+ "readtime integer(20),"
			+ "sessionid TEXT INTEGER NOT NULL,"
			+ "sessiontype INTEGER,"
			+ "audio_is_read INTEGER,"
			+ "audio_length INTEGER,"
			+ "isfailed INTEGER,"
			+ "isme INTEGER,"
			+ "from_client_header TEXT,"
			+ "owner INTEGER," + "extend  TEXT" + ");"
			+ "create index chatfail_id_index on chatfail(id);";

	/**
	 * Group notice, one per owerid and gid, kept single by the delete-then-insert in
	 * saveChatgroupPublicEntity.
	 */
	private static final String GROUP_PUBLIC_CREAT = "create table if not exists grouppublicinfo("
			+ "ownername TEXT NOT NULL, "
			+ "owneravatar TEXT NOT NULL, "
			+ "notice TEXT NOT NULL, "
			+ "noticetimestr TEXT NOT NULL, "
			+ "owerid TEXT NOT NULL, "
			+ "gid TEXT NOT NULL" + ");";

	/**
	 * Receive state for voice messages, keyed in practice by id, ownerid and sessionid; rows are
	 * only ever inserted by saveMsgVoiceState.
	 */
	private static final String TABLE_CHAT_VOICE_RCV_STATE = "create table if not exists chatvoicestate("
			+ "id INTEGER NOT NULL, "
			+ "ownerid TEXT NOT NULL, "
			+ "sessionid TEXT INTEGER NOT NULL, "
			+ "type INTEGER, "
			+ "rcvstate INTEGER" + ");";

	private static final String TAG = "ChatDBAdapter";

	/**
	 * Message ids already returned by getMsgList, used to drop duplicates across pages; it grows
	 * until clearMessageIdList is called.
	 */
	private HashMap<String, String> messageIdList = new HashMap<String, String>();
	/**
	 * Session id to entity, filled by getSessionList and getSessionListByKeyWord; a later read of
	 * the same id replaces the earlier entity.
	 */
	private HashMap<String, SessionEntity> sessionIdList = new HashMap<String, SessionEntity>();

	/**
	 * Returns the live map, so callers that change it change the adapter's dedup state.
	 */
	public HashMap<String, String> getMessageIdList() {
		return messageIdList;
	}

	public void addMessageIDList(String key, String value) {
		messageIdList.put(key, value);
	}

	public void clearMessageIdList() {
		messageIdList.clear();
	}

	public void clearSessionIdList() {
		sessionIdList.clear();
	}

	public HashMap<String, SessionEntity> getSessionIdList() {
		return sessionIdList;
	}

	/**
	 * Replaces the map reference; later session reads add entries to the map passed here.
	 */
	public void setSessionIdList(HashMap<String, SessionEntity> sessionIdList) {
		this.sessionIdList = sessionIdList;
	}

	/**
	 * Both handles are assigned only inside getInstance, before the instance is published.
	 */
	private DatebaseHelper dbHelper;
	private SQLiteDatabase db;

	/**
	 * volatile so the double-checked read in getInstance sees a fully initialised adapter once the
	 * reference is non-null.
	 */
	private static volatile ChatDBAdapter instance;

	/**
	 * The context argument is not stored; getInstance wires the helper and database afterwards.
	 */
	private ChatDBAdapter(Context context) {

	}

	/**
	 * The first call opens the database file, which can run onCreate or onUpgrade on the calling
	 * thread; it relies on LCWebApplication._context already being set.
	 */
	public static ChatDBAdapter getInstance() {
		if (instance == null) {
			synchronized (ChatDBAdapter.class) {
				if (instance == null) {
					// 先打开数据库再发布实例，别的线程不会拿到 db 为空的实例
					ChatDBAdapter adapter = new ChatDBAdapter(LCWebApplication._context);
					adapter.dbHelper = new DatebaseHelper(LCWebApplication._context);
					adapter.db = adapter.dbHelper.getWritableDatabase();
					instance = adapter;
				}
			}
		}
		return instance;
	}

	/**
	 * Turns each value into its String.valueOf text so int arguments can be bound, for example
	 * bindArgs("u1", 3) gives {"u1", "3"}; a null value becomes the text "null". SQLite converts
	 * the bound text to a number when compared with an INTEGER column, so "3" still matches 3.
	 */
	private static String[] bindArgs(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	/**
	 * Upsert of the session's update time: update returns the number of changed rows, and only
	 * when that is 0 does it insert, so a first call for ("s1", owner "u1", type 1) inserts and
	 * later calls overwrite time.
	 */
	public void saveSessionUpdateTime(String sessionid, String time,
			String ownerid, int sessiontype) {
		ContentValues content = new ContentValues();
		content.put("sessionid", sessionid);
		content.put("ownerid", ownerid);
		content.put("time", time);
		content.put("sessiontype", sessiontype);
		String where = "ownerid = ? and sessionid = ? and sessiontype = ?";

		if (db.update("sessionupdate", content, where, new String[] { ownerid,
				sessionid, sessiontype + "" }) <= 0) {
			db.insert("sessionupdate", null, content);
		}
	}

	/**
	 * Same upsert as saveSessionUpdateTime but against sessionhistory.
	 */
	public void saveSessionHistoryTime(String sessionid, String time,
			String ownerid, int sessiontype) {
		ContentValues content = new ContentValues();
		content.put("sessionid", sessionid);
		content.put("ownerid", ownerid);
		content.put("sessiontype", sessiontype);
		content.put("time", time);

		String where = "ownerid = ? and sessionid = ? and sessiontype = ?";

		if (db.update("sessionhistory", content, where, new String[] { ownerid,
				sessionid, sessiontype + "" }) <= 0) {
			db.insert("sessionhistory", null, content);
		}
	}

	/**
	 * 根据用户id和会话id来获取会话的最后更新时间
	 * 
	 * @param sessionid
	 *            会话id
	 * @param ownerid
	 *            用户id
	 * @return 最后的更新的时间
	 */

	public String getUpdateTimeBySession(String sessionid, String ownerid,
			int sessiontype) {
		// Returns "" when the database is closed or no row matches; with several matches only the
		// first row's time is used.
		String time = "";
		String sql = "select time from sessionupdate where sessionid = ?"
				+ " and ownerid = ? and sessiontype = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerid, sessiontype));
			if (c.moveToNext()) {
				time = c.getString(c.getColumnIndex("time"));
			}
			c.close();
		}
		return time;
	}

	/**
	 * Mirrors getUpdateTimeBySession on sessionhistory, with "" meaning no stored time.
	 */
	public String getHistoryTimeBySession(String sessionid, String ownerid,
			int sessiontype) {
		String time = "";
		String sql = "select time from sessionhistory where sessionid = ?"
				+ " and ownerid = ? and sessiontype = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerid, sessiontype));
			if (c.moveToNext()) {
				time = c.getString(c.getColumnIndex("time"));
			}
			c.close();
		}
		return time;
	}

	/**
	 * 保存消息到本地数据库
	 * 
	 * @param result
	 *            消息体实体
	 * @param ownerId
	 *            用户的id
	 */
	public void saveMessage(ArrayList<ChatEntity> result, String ownerId) {
		// All rows are written in one transaction, so a batch of n messages costs one commit
		// instead of n; each message is updated by owner, id and sessiontype and inserted only
		// when the update changed nothing.
		db.beginTransaction();
		for (ChatEntity chatEntity : result) {
			ContentValues content = new ContentValues();
			content.put("id", chatEntity.getMessageId());
			content.put("userid", chatEntity.getUserId());
			content.put("links", chatEntity.getLinks());
			content.put("imgurl", chatEntity.getImageUrl());
			content.put("fromuserid", chatEntity.getFromUser());
			content.put("fromusername", chatEntity.getFromUserName());
			content.put("touserid", chatEntity.getToUser());
			content.put("tousername", chatEntity.getToUserName());
			content.put("content", chatEntity.getContent());
			content.put("type", chatEntity.getContentType());
			content.put("ctime", chatEntity.getCtime());
			// Skipping isread for type 5 means re-saving such a message keeps the read flag
			// already stored locally on update, and leaves the column empty on first insert.
			if (chatEntity.getContentType() != 5) {//0 标志音频消息未读  1 标志已读
				content.put("isread", chatEntity.getIsRead());
			}
			content.put("resouceuri", chatEntity.getResouceurl());
			content.put("readtime", chatEntity.getReadtime());
			content.put("sessionid", chatEntity.getSenssionId());
			content.put("sessiontype", chatEntity.getSessionType());
			// Every message saved here is marked not failed; failed sends live in chatfail via
			// saveFailMessage instead.
			content.put("isfailed", 0);
			content.put("audio_length", chatEntity.getAudioDuration());
			content.put("from_client_header", chatEntity.getUserImageUrl());
			content.put("filepath", chatEntity.getLocalResouceurl());
			content.put("isme", chatEntity.getIsMe());
			content.put("owner", ownerId);
			content.put("url_link", chatEntity.getUrl_link());
			content.put("url_title", chatEntity.getUrl_title());
			content.put("url_dec", chatEntity.getUrl_dec());
			content.put("url_img", chatEntity.getUrl_img());
			// Null or empty extend is stored as "" rather than null.
			content.put("extend", StringUtils.isEmpty(chatEntity.getExtend()) ? "" : chatEntity.getExtend());
			String where = "owner = ? and id = ? and sessiontype = ?";
			String mesgId = chatEntity.getMessageId();
			int sessionType = chatEntity.getSessionType();
			if (db.update("chathistory", content, where, new String[] { ownerId,
					mesgId, sessionType + "" }) <= 0) {
				db.insert("chathistory", null, content);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * 根据消息的id查询国信消息的阅读情况
	 * 
	 * @param ownerId
	 *            用户的id
	 * @param messageId
	 *            消息id
	 * @return -1未查到改消息，0未读，1已读
	 */
	public int getMessageIsReadByMessageId(String ownerId, String messageId,
			String sessionId) {
		// Matches on owner and id only; the sessionId parameter does not narrow the query. Returns
		// the first row's isread, or -1 when no row is found or the database is closed.
		int isread = -1;
		String sql = "select * from chathistory where owner = ?"
				+ " and id = ?";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, messageId));
			if (c.moveToNext()) {

				isread = c.getInt(c.getColumnIndex("isread"));

			}
			c.close();
		}
		return isread;
	}

	/**
	 * 保存群组列表信息
	 * 
	 * @param result
	 *            群组信息实体
	 * @param ownerId
	 *            用户的id
	 */
	public void saveGroupInfo(ArrayList<GroupInfoEntity> result, String ownerId) {
		// One transaction around the loop; each group is updated by ownerid and groupid and
		// inserted if absent.
		db.beginTransaction();
		for (GroupInfoEntity infoEntity : result) {
			ContentValues content = new ContentValues();
			content.put("groupid", infoEntity.getGroupId());
			content.put("ownerid", ownerId);
			content.put("groupname", infoEntity.getGroupName());
			content.put("groupnumber", infoEntity.getGroupNumber());
			content.put("rec_type", infoEntity.getRec_type());
			content.put("createtime", infoEntity.getCreateTime());
			content.put("creator", infoEntity.getCreator());
			content.put("grouppublic", infoEntity.getGroupPublic());
			content.put("updateTime", infoEntity.getUpdateTime());
			content.put("createtype", infoEntity.getCreatetype());
			content.put("totalnum", infoEntity.getTotalnum());
			content.put("groupheadimgs", infoEntity.getGroupheadimgs());

			String where = "ownerid = ? and groupid = ?";
			if (db.update("groupinfo", content, where,
					new String[] { ownerId, infoEntity.getGroupId() }) <= 0) {
				db.insert("groupinfo", null, content);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Writes only rec_type on an existing group; when the group row does not exist it inserts a
	 * row holding just groupid, ownerid and rec_type, leaving the other columns empty.
	 */
	public void updateGroupRec(String groupId, String ownerId, String rec) {
		ContentValues content = new ContentValues();
		content.put("rec_type", rec);
		content.put("groupid", groupId);
		content.put("ownerid", ownerId);
		String where = "ownerid = ? and groupid = ?";
		if (db.update("groupinfo", content, where,
				new String[] { ownerId, groupId }) <= 0) {
			db.insert("groupinfo", null, content);
		}
	}

	/**
	 * 获取群组列表信息
	 * 
	 * @param ownerId
	 *            用户的id
	 * @return 群组信息列表
	 */
	public ArrayList<GroupInfoEntity> getGroupList(String ownerId) {
		// Returns every group of the owner in storage order; createtype is not copied here, unlike
		// the single-group readers.
		ArrayList<GroupInfoEntity> result = new ArrayList<GroupInfoEntity>();

		String sql = "select * from groupinfo where ownerid = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId));
			while (c.moveToNext()) {
				GroupInfoEntity infoEntity = new GroupInfoEntity();
				String groupId = c
						.getString(c.getColumnIndex("groupid"));
				String groupName = c.getString(c
						.getColumnIndex("groupname"));
				int groupNumber = c.getInt(c
						.getColumnIndex("groupnumber"));
				int recType = c.getInt(c.getColumnIndex("rec_type"));
				long createTime = c.getLong(c
						.getColumnIndex("createtime"));
				String creator = c.getString(c
						.getColumnIndex("creator"));
				String groupPublic = c.getString(c
						.getColumnIndex("grouppublic"));
				String updateTime = c.getString(c
						.getColumnIndex("updateTime"));
				String groupHeadImgs = c.getString(c
						.getColumnIndex("groupheadimgs"));
				String totalNum = c.getString(c
						.getColumnIndex("totalnum"));
				infoEntity.setGroupId(groupId);
				infoEntity.setGroupName(groupName);
				infoEntity.setGroupNumber(groupNumber);
				infoEntity.setGroupPublic(groupPublic);
				infoEntity.setCreator(creator);
				infoEntity.setCreateTime(createTime);
				infoEntity.setRec_type(recType);
				infoEntity.setUpdateTime(updateTime);
				infoEntity.setGroupheadimgs(groupHeadImgs);
				infoEntity.setTotalnum(totalNum);
				result.add(infoEntity);

			}
			c.close();
		}
		return result;
	}

	/**
	 * 根据用户的id和群组的id查询群组信息
	 * 
	 * @param ownerId
	 *            用户的id
	 * @param groupId
	 *            群组的id
	 * @return 群组信息
	 */
	public GroupInfoEntity getGroupByGroupId(String ownerId, String groupId) {
		// Returns null when no group matches or the database is closed; otherwise the first
		// matching row.
		GroupInfoEntity infoEntity = null;
		String sql = "select * from groupinfo where ownerid = ?"
				+ " and groupid = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, groupId));
			if (c.moveToNext()) {
				infoEntity = new GroupInfoEntity();
				String gid = c.getString(c.getColumnIndex("groupid"));
				String groupName = c.getString(c
						.getColumnIndex("groupname"));
				int groupNumber = c.getInt(c
						.getColumnIndex("groupnumber"));
				int recType = c.getInt(c.getColumnIndex("rec_type"));
				long createTime = c.getLong(c
						.getColumnIndex("createtime"));
				String creator = c.getString(c
						.getColumnIndex("creator"));
				String groupPublic = c.getString(c
						.getColumnIndex("grouppublic"));
				String updateTime = c.getString(c
						.getColumnIndex("updateTime"));
				String createType = c.getString(c
						.getColumnIndex("createtype"));

				infoEntity.setGroupId(gid);
				infoEntity.setGroupName(groupName);
				infoEntity.setGroupNumber(groupNumber);
				infoEntity.setGroupPublic(groupPublic);
				infoEntity.setCreator(creator);
				infoEntity.setCreateTime(createTime);
				infoEntity.setRec_type(recType);
				infoEntity.setUpdateTime(updateTime);
				infoEntity.setCreatetype(createType);

			}
			c.close();
		}
		return infoEntity;
	}

	/**
	 * Finds a group by creator and createtype; with several matches the first row wins, and null
	 * means none.
	 */
	public GroupInfoEntity getGroupByCreatId(String ownerId, String creatid,
			String creattype) {
		GroupInfoEntity infoEntity = null;
		String sql = "select * from groupinfo where ownerid = ?"
				+ " and creator = ? and createtype = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, creatid, creattype));
			if (c.moveToNext()) {
				infoEntity = new GroupInfoEntity();
				String gid = c.getString(c.getColumnIndex("groupid"));
				String groupName = c.getString(c
						.getColumnIndex("groupname"));
				int groupNumber = c.getInt(c
						.getColumnIndex("groupnumber"));
				int recType = c.getInt(c.getColumnIndex("rec_type"));
				long createTime = c.getLong(c
						.getColumnIndex("createtime"));
				String creator = c.getString(c
						.getColumnIndex("creator"));
				String groupPublic = c.getString(c
						.getColumnIndex("grouppublic"));
				String updateTime = c.getString(c
						.getColumnIndex("updateTime"));
				String createType = c.getString(c
						.getColumnIndex("createtype"));

				infoEntity.setGroupId(gid);
				infoEntity.setGroupName(groupName);
				infoEntity.setGroupNumber(groupNumber);
				infoEntity.setGroupPublic(groupPublic);
				infoEntity.setCreator(creator);
				infoEntity.setCreateTime(createTime);
				infoEntity.setRec_type(recType);
				infoEntity.setUpdateTime(updateTime);
				infoEntity.setCreatetype(createType);

			}
			c.close();
		}
		return infoEntity;

	}

	/**
	 * 根据用户的id删除群组信息
	 * 
	 * @param ownerId
	 *            用户的id
	 */
	public void delGroupByOwner(String ownerId) {
		// Removes all groups of one owner inside a transaction; group members in groupmember are
		// left untouched.
		db.beginTransaction();
		db.delete("groupinfo", "ownerid=? ",
				new String[] { "" + ownerId });
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 保存群聊成员信息
	 * 
	 * @param result
	 *            群成员信息
	 * @param ownerId
	 *            用户的id
	 */
	public void saveGroupMemberInfo(ArrayList<GroupMemberEntity> result,
			String ownerId) {
		// Inserts every member without checking for existing rows, in one transaction.
		db.beginTransaction();
		for (GroupMemberEntity infoEntity : result) {
			ContentValues content = new ContentValues();
			content.put("groupid", infoEntity.getGroupId());
			content.put("ownerid", ownerId);
			content.put("memberid", infoEntity.getId());
			content.put("membername", infoEntity.getName());
			content.put("nickname", infoEntity.getNickName());
			content.put("header", infoEntity.getHeader());
			content.put("mobile", infoEntity.getMobile());
			content.put("role", infoEntity.getRole());
			content.put("sex", infoEntity.getSex());
			content.put("updateTime", infoEntity.getUpdateTime());
			content.put("citizenIdNumber", infoEntity.getCitizen_id_number());
			db.insert("groupmember", null, content);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 获取群成员列表信息长度
	 * 
	 * @param ownerId
	 *            用户的id
	 * @param groupId
	 *            群组的id
	 * @return 群成员列表信息长度
	 */

	public int getGroupMemberListSize(String ownerId, String groupId) {

		// count(*) yields exactly one row, so the loop reads it once; size stays 0 only if the
		// database is closed.
		String sql = "select  count(*) from groupmember where ownerid = ?"
				+ " and groupid = ?";

		int size = 0;

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, groupId));
			c.moveToFirst();
			while (!c.isAfterLast()) {
				size = c.getInt(0);
				c.moveToNext();

			}
			c.close();

		}
		return size;

	}

	/**
	 * Matches members of one group whose mobile or citizenIdNumber contains mobile, or whose
	 * membername or nickname contains name. For name "Li" and mobile "138" the bound patterns are
	 * %138%, %Li%, %Li%, %138%. A null argument becomes the pattern %null%, and % or _ typed by
	 * the user act as wildcards. A positive size adds a limit; zero or negative returns all
	 * matches.
	 */
	public ArrayList<GroupMemberEntity> getGroupMemberListByNameMobile(
			String ownerId, String groupId, String name, String mobile,
			int size) {
		ArrayList<GroupMemberEntity> result = new ArrayList<GroupMemberEntity>();
		// 搜索关键字以参数绑定，避免拼接进 SQL
		String sql = "select * from groupmember where ownerid = ?"
				+ " and groupid = ?"
				+ " and(mobile like ? or membername like ? or nickname like ? or citizenIdNumber like ?)";
		if(size > 0){
			sql = sql + " limit " + size;

		}

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, groupId, "%" + mobile + "%",
					"%" + name + "%", "%" + name + "%", "%" + mobile + "%"));
			while (c.moveToNext()) {
				GroupMemberEntity infoEntity = new GroupMemberEntity();

				String groupid = c
						.getString(c.getColumnIndex("groupid"));
				String memberid = c.getString(c
						.getColumnIndex("memberid"));
				// The membername column is mapped to setName and the nickname column to
				// setNickName.
				String nickname = c.getString(c
						.getColumnIndex("membername"));
				String headerurl = c.getString(c
						.getColumnIndex("header"));
				String nick = c.getString(c.getColumnIndex("nickname"));
				String updatetime = c.getString(c
						.getColumnIndex("updateTime"));
				String mob = c.getString(c.getColumnIndex("mobile"));
				String sex = c.getString(c.getColumnIndex("sex"));
				int role = c.getInt(c.getColumnIndex("role"));
				infoEntity.setRole(role);
				infoEntity.setGroupId(groupid);
				infoEntity.setId(memberid);
				infoEntity.setName(nickname);
				infoEntity.setHeader(headerurl);
				infoEntity.setNickName(nick);
				infoEntity.setUpdateTime(updatetime);
				infoEntity.setMobile(mob);
				infoEntity.setSex(sex);
				infoEntity.setCitizen_id_number(c.getString(c.getColumnIndex("citizenIdNumber")));
				result.add(infoEntity);

			}
			c.close();

		}
		return result;

	}

	/**
	 * 获取群成员信息
	 * 
	 * @param ownerId
	 *            用户的id
	 * @param groupId
	 *            群组的id
	 * @param size
	 *            条数
	 * @return 群成员列表信息
	 */
	public ArrayList<GroupMemberEntity> getGroupMemberList(String ownerId,
                                                           String groupId, int size) {

		// size -1 drops the limit; any other value is appended as "limit size", so 0 returns no
		// rows and, by SQLite's rule for negative limits, other negatives return all rows.
		// citizenIdNumber is not copied here, unlike the search method.
		ArrayList<GroupMemberEntity> result = new ArrayList<GroupMemberEntity>();
		String sql = "select * from groupmember where ownerid = ?"
				+ " and groupid = ?" + " limit " + size;
		if (size == -1) {
			sql = "select * from groupmember where ownerid = ?"
					+ " and groupid = ? ";
		}
		Log.e("baoshan", "getmemberList start");
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, groupId));
			while (c.moveToNext()) {
				GroupMemberEntity infoEntity = new GroupMemberEntity();

				String groupid = c
						.getString(c.getColumnIndex("groupid"));
				String memberid = c.getString(c
						.getColumnIndex("memberid"));
				String nickname = c.getString(c
						.getColumnIndex("membername"));
				String headerurl = c.getString(c
						.getColumnIndex("header"));
				String nick = c.getString(c.getColumnIndex("nickname"));
				String updatetime = c.getString(c
						.getColumnIndex("updateTime"));
				String mob = c.getString(c.getColumnIndex("mobile"));
				String sex = c.getString(c.getColumnIndex("sex"));
				int role = c.getInt(c.getColumnIndex("role"));
				infoEntity.setRole(role);
				infoEntity.setGroupId(groupid);
				infoEntity.setId(memberid);
				infoEntity.setName(nickname);
				infoEntity.setHeader(headerurl);
				infoEntity.setNickName(nick);
				infoEntity.setUpdateTime(updatetime);
				infoEntity.setMobile(mob);
				infoEntity.setSex(sex);
				result.add(infoEntity);

			}
			c.close();

		}
		Log.e("baoshan", "getmemberList ok" + result.size());
		return result;

	}

	/**
	 * 根据用户id，群组id和用户id查询群成员信息
	 * 
	 * @param ownerId
	 *            用户id
	 * @param groupId
	 *            群组id
	 * @param memberid
	 *            群成员id
	 * @return 群成员信息
	 */

	public GroupMemberEntity getGroupMember(String ownerId, String groupId,
			String memberid) {
		// The loop keeps the last matching row if duplicates exist; null means the member is not
		// stored for that group.
		GroupMemberEntity infoEntity = null;
		String sql = "select * from groupmember where ownerid = ?"
				+ " and groupid = ? " + " and memberid = ?";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, groupId, memberid));
			while (c.moveToNext()) {
				infoEntity = new GroupMemberEntity();

				String groupid = c
						.getString(c.getColumnIndex("groupid"));
				String memid = c.getString(c
						.getColumnIndex("memberid"));
				String nickname = c.getString(c
						.getColumnIndex("membername"));
				String headerurl = c.getString(c
						.getColumnIndex("header"));
				String nick = c.getString(c.getColumnIndex("nickname"));
				String updatetime = c.getString(c
						.getColumnIndex("updateTime"));
				String mob = c.getString(c.getColumnIndex("mobile"));
				String sex = c.getString(c.getColumnIndex("sex"));
				int role = c.getInt(c.getColumnIndex("role"));

				infoEntity.setRole(role);
				infoEntity.setGroupId(groupid);
				infoEntity.setId(memid);
				infoEntity.setName(nickname);
				infoEntity.setHeader(headerurl);
				infoEntity.setNickName(nick);
				infoEntity.setUpdateTime(updatetime);
				infoEntity.setMobile(mob);
				infoEntity.setSex(sex);

			}
			c.close();
		}
		return infoEntity;
	}

	/**
	 * Searches all of the owner's groups and takes the first row with that member id; returns ""
	 * when none is found.
	 */
	public String getGroupMemberHeader(String ownerId, String member) {
		String headerurl = "";
		String sql = "select * from groupmember where ownerid = ?"
				+ " and memberid = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, member));
			if (c.moveToNext()) {
				headerurl = c.getString(c.getColumnIndex("header"));
			}
			c.close();
		}
		return headerurl;
	}

	/**
	 * 删除群成员信息
	 * 
	 * @param ownerId
	 *            用户id
	 * @param groupId
	 *            群组id
	 */
	public void delGroupMemberByGroupid(String ownerId, String groupId) {
		// Used before re-saving a group's members so saveGroupMemberInfo does not pile up
		// duplicates.
		db.delete("groupmember", "ownerid=? and groupid=? ", new String[] {
				ownerId, groupId });
	}

	/**
	 * 更新消息的发送状态
	 * 
	 * @param ownerId
	 *            用户id
	 * @param newMessageId
	 *            更新的消息id
	 * @param isFail
	 *            状态
	 * @param sessionType
	 *            会话类型
	 * @param oldMessageId
	 *            原始的消息id
	 */
	public void updateMsgsendState(String ownerId, String newMessageId,
			int isFail, int sessionType, String oldMessageId, long ctime,
			String filepath) {
		// The row is found by its old id and its id column is rewritten to newMessageId, so later
		// lookups must use the new id. resouceuri changes only when filepath is non-empty; ctime
		// and isfailed always change.
		ContentValues content = new ContentValues();
		content.put("id", newMessageId);
		if (!TextUtils.isEmpty(filepath)) {
			content.put("resouceuri", filepath);
		}
		content.put("ctime", ctime);
		content.put("isfailed", isFail);
		int ints = db.update("chathistory", content,
				"id=? and owner=? and sessiontype=?", new String[] {
						oldMessageId, ownerId, sessionType + "" });
		// Logs how many rows the update changed; 0 means no row had the old id for that owner and
		// session type.
		Log.e(TAG, "updateMsgsendState: [" + ints + "]");
	}

	/**
	 * 根据消息的id删除消息
	 * 
	 * @param ownerId
	 *            用户id
	 * @param messageId
	 *            消息的id
	 */
	public void delMsgbyMsgId(int ownerId, int messageId) {
		// Integer ids are bound as their decimal text; all session types with that id are removed.
		db.delete("chathistory", "id=? and owner=? ", new String[] {
				messageId + "", ownerId + "" });
	}

	/**
	 * 根据会话id删除消息
	 * 
	 * @param ownerId
	 *            用户id
	 * @param sessionId
	 *            会话id
	 */

	public void delMsgbySessionId(String ownerId, String sessionId) {
		// Deletes every message of a session for one owner, across session types.
		db.delete("chathistory", "sessionid=? and owner=? ", new String[] {
				sessionId, ownerId });
	}

	/**
	 * 根据用户id删除消息
	 * 
	 * @param owner
	 *            用户id
	 */
	public void delMsgbyOwner(int owner) {
		// Removes all messages belonging to the owner; delSessionByOwner calls this after clearing
		// sessions.
		db.delete("chathistory", "owner=? ", new String[] { owner + "" });
	}

	/**
	 * 获取消息列表
	 * 
	 * @param ownerId
	 *            用户id
	 * @param sessionId
	 *            会话id
	 * @param offset
	 *            偏移
	 * @param size
	 *            条数
	 * @param sessionType
	 *            会话类型
	 * @return 消息列表
	 */
	public ArrayList<ChatEntity> getMsgList(String ownerId, String sessionId,
			int offset, int size, int sessionType, HashMap<String, Integer> map) {
		// Pages through one session newest first: limit takes size and offset takes offset, so
		// size 20 and offset 40 returns the 41st to 60th newest messages. Ids already in
		// messageIdList are skipped, and unread incoming ids are added to map.
		ArrayList<ChatEntity> result = new ArrayList<ChatEntity>();
		String sql = String
				.format("select * from chathistory where sessionid = ? and owner = ? and sessiontype = ? order by ctime desc limit '%s' offset '%s'",
						size + "", offset + "");
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionId, ownerId, sessionType));
			while (c.moveToNext()) {
				ChatEntity chatEntity = new ChatEntity();

				String messageId = c.getString(c.getColumnIndex("id"));
				String userId = c.getString(c.getColumnIndex("userid"));
				String fromUserId = c.getString(c
						.getColumnIndex("fromuserid"));
				String toUserId = c.getString(c.getColumnIndex("touserid"));
				int contentType = c.getInt(c.getColumnIndex("type"));
				String fromUserName = c.getString(c
						.getColumnIndex("fromusername"));
				String toUserName = c.getString(c
						.getColumnIndex("tousername"));
				long ctime = c.getLong(c.getColumnIndex("ctime"));
				long readTime = c.getLong(c.getColumnIndex("readtime"));
				String content = c.getString(c.getColumnIndex("content"));
				int isRead = c.getInt(c.getColumnIndex("isread"));
				String resourceUrl = c.getString(c
						.getColumnIndex("resouceuri"));
				String userImageUrl = c.getString(c
						.getColumnIndex("from_client_header"));
				String sessionid = c.getString(c
						.getColumnIndex("sessionid"));
				String localResourceUrl = c.getString(c
						.getColumnIndex("filepath"));
				String links = c.getString(c.getColumnIndex("links"));
				String imgUrl = c.getString(c.getColumnIndex("imgurl"));
				int sessionType1 = c.getInt(c
						.getColumnIndex("sessiontype"));
				int isfailed = c.getInt(c.getColumnIndex("isfailed"));
				int duration = c.getInt(c
						.getColumnIndex("audio_length"));
				int isme = c.getInt(c.getColumnIndex("isme"));
				String urlLink = c.getString(c
						.getColumnIndex("url_link"));
				String urlTitle = c.getString(c
						.getColumnIndex("url_title"));
				String urlDec = c.getString(c.getColumnIndex("url_dec"));
				String urlImg = c.getString(c.getColumnIndex("url_img"));
				String extend = c.getString(c.getColumnIndex("extend"));

				chatEntity.setMessageId(messageId);
				chatEntity.setSenssionId(sessionid);
				chatEntity.setFromUserName(fromUserName);
				chatEntity.setUserId(userId);
				chatEntity.setFromUser(fromUserId);
				// 带链接的文本消息按类型 101 返回
				if (TextUtils.isEmpty(urlLink)
						|| contentType != 1) {
					chatEntity.setContentType(contentType);
				} else {
					chatEntity.setContentType(101);
				}
				chatEntity.setLinks(links);
				chatEntity.setImageUrl(imgUrl);
				chatEntity.setToUser(toUserId);
				chatEntity.setToUserName(toUserName);
				chatEntity.setCtime(ctime);
				chatEntity.setReadtime(readTime);
				chatEntity.setUserImageUrl(userImageUrl);
				chatEntity.setContent(content);
				chatEntity.setIsRead(isRead);
				chatEntity.setResouceurl(resourceUrl);
				chatEntity.setSessionType(sessionType1);
				chatEntity.setIsFail(isfailed);
				chatEntity.setAudioDuration(duration + "");
				chatEntity.setIsMe(isme);
				chatEntity.setLocalResouceurl(localResourceUrl);
				chatEntity.setUrl_link(urlLink);
				chatEntity.setUrl_title(urlTitle);
				chatEntity.setUrl_dec(urlDec);
				chatEntity.setUrl_img(urlImg);
				chatEntity.setExtend(extend);

				// A message is returned only the first time its id is seen since the last
				// clearMessageIdList, so reloading the same page without clearing yields an empty
				// list.
				if (messageIdList.get(chatEntity.getMessageId()) == null) {
					result.add(chatEntity);
				}
				messageIdList.put(chatEntity.getMessageId(),
						chatEntity.getMessageId());

				// Unread messages not sent by the owner go into map with value 1, the id-to-value
				// shape that updateUnReadState(HashMap, String, int) writes into isread.
				if (!chatEntity.getFromUser().equals(ownerId)) {
					if (chatEntity.getIsRead() == 0)
						map.put(chatEntity.getMessageId(), 1);
				}

			}
			c.close();
		}

		return result;
	}

    /**
     * 根据消息ID查询消息
     * @param ownerId 用户id
     * @param msgId 消息id
     */
	public ChatEntity getMsgById(String ownerId, String msgId) {
		// Looks up by id and owner across session types and returns the first row, or null; url_*
		// columns and the link type remapping of getMsgList are not applied.
		String sql = "select * from chathistory where id = ? and owner = ?";
		ChatEntity chatEntity = null;
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(msgId, ownerId));
			if (c.moveToNext()) {
				chatEntity = new ChatEntity();
				String messageId = c.getString(c.getColumnIndex("id"));
				String userId = c.getString(c.getColumnIndex("userid"));
				String fromUserId = c.getString(c.getColumnIndex("fromuserid"));
				String toUserId = c.getString(c.getColumnIndex("touserid"));
				int contentType = c.getInt(c.getColumnIndex("type"));
				String fromUserName = c.getString(c
						.getColumnIndex("fromusername"));
				String toUserName = c.getString(c
						.getColumnIndex("tousername"));
				long ctime = c.getLong(c.getColumnIndex("ctime"));
				long readtime = c.getLong(c.getColumnIndex("readtime"));
				String content = c.getString(c.getColumnIndex("content"));
				int isRead = c.getInt(c.getColumnIndex("isread"));
				String resouceurl = c.getString(c
						.getColumnIndex("resouceuri"));
				String fromclientheader = c.getString(c
						.getColumnIndex("from_client_header"));
				String sessionid = c.getString(c
						.getColumnIndex("sessionid"));

				String local_resource_url = c.getString(c
						.getColumnIndex("filepath"));
				String link = c.getString(c.getColumnIndex("links"));
				String img_url = c.getString(c.getColumnIndex("imgurl"));
				int sessionType = c.getInt(c
						.getColumnIndex("sessiontype"));
				int isfailed = c.getInt(c.getColumnIndex("isfailed"));
				int audio_length = c.getInt(c
						.getColumnIndex("audio_length"));
				int isme = c.getInt(c.getColumnIndex("isme"));
				String extend = c.getString(c.getColumnIndex("extend"));

				chatEntity.setMessageId(messageId);
				chatEntity.setSenssionId(sessionid);
				chatEntity.setFromUserName(fromUserName);
				chatEntity.setUserId(userId);
				chatEntity.setFromUser(fromUserId);
				chatEntity.setContentType(contentType);
				chatEntity.setLinks(link);
				chatEntity.setImageUrl(img_url);
				chatEntity.setToUser(toUserId);
				chatEntity.setToUserName(toUserName);
				chatEntity.setCtime(ctime);
				chatEntity.setReadtime(readtime);
				chatEntity.setUserImageUrl(fromclientheader);
				chatEntity.setContent(content);
				chatEntity.setIsRead(isRead);
				chatEntity.setResouceurl(resouceurl);
				chatEntity.setSessionType(sessionType);
				chatEntity.setIsFail(isfailed);
				chatEntity.setAudioDuration(audio_length + "");
				chatEntity.setIsMe(isme);
				chatEntity.setLocalResouceurl(local_resource_url);
				chatEntity.setExtend(extend);
			}
			c.close();
		}
		return chatEntity;
	}

	/**
	 * 请理conversation数据库
	 * 
	 * @param ownerId
	 *            用户id
	 */
	public void clearSessionDB(String ownerId) {
		// Deletes the owner's sessions except those with sessiontype 4, which survive the clear.
		db.delete("session", "ownerid = ? and sessiontype <> 4", new String[] {
				ownerId });

	}

	/**
	 * 保存conversation列表
	 * 
	 * @param result
	 *            conversation列表实体
	 * @param ownerId
	 *            用户id
	 */
	public void saveSession(ArrayList<SessionEntity> result, String ownerId,
			boolean isLoading) {
		// Each session is upserted by ownerid, id and sessiontype inside one transaction; a
		// failure on one row is caught and printed so the rest of the batch still commits.
		db.beginTransaction();

		for (SessionEntity sessionEntity : result) {
			ContentValues content = new ContentValues();

			// A session whose sender id and session id both equal the id from Constant.getUserId
			// is not stored; getSessionList and getSessionNumber apply the same test on the read
			// side.
			if (sessionEntity.getSenderId().equals(sessionEntity.getSessionId())) {
				if (sessionEntity.getSessionId().equals(Constant.getUserId(LCWebApplication._context)))
					continue;
			}

			content.put("id", sessionEntity.getSessionId());

			content.put("sessiontype", sessionEntity.getSessiontType());
			content.put("ownerid", ownerId);
			content.put("chattype", sessionEntity.getChatType());
			content.put("date", sessionEntity.getLastTime());
			content.put("senderid", sessionEntity.getSenderId());
			content.put("sessiontype", sessionEntity.getSessiontType());
			content.put("sendername", sessionEntity.getSenderName());
			content.put("sessioncontent", sessionEntity.getContent());
			content.put("sessionname", sessionEntity.getSessionName());
			content.put("avatar", sessionEntity.getAvatar());
			content.put("isTop", sessionEntity.isTop());
			content.put("groupheadimgs", sessionEntity.getGroupheadimgs());
			content.put("isreceive", sessionEntity.getIsreceive());
			content.put("istop", sessionEntity.getIstop());
			content.put("levelicon", sessionEntity.getLevel_icon());
			// unreadmsg is written only while loading and only for session types other than 2;
			// otherwise an update leaves the stored count as it was and an insert leaves it empty.
			if (isLoading) {
				if (sessionEntity.getSessiontType() != 2) {

					content.put("unreadmsg", sessionEntity.getUnreadmsg()); // 未读数
				}
			}
			content.put("isfailed", sessionEntity.getIsFail()); 
			try {
				String where = "ownerid = ? and id = ? and sessiontype = ?";
				String sessionId = sessionEntity.getSessionId();
				int sessionType = sessionEntity.getSessiontType();

				if (db.update("session", content, where,
						new String[] { ownerId, sessionId, sessionType + "" }) <= 0) {
					db.insert("session", null, content);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	// 同步session
	public void updateSessionState(String ownerId, SessionEntity session) {
		// Upserts one session by ownerid, id and sessiontype; null id, content and name are
		// replaced by "" because those columns are NOT NULL, and the stored id is reused in the
		// where clause so a null id matches rows saved with "". unreadmsg is always overwritten
		// here.
		ContentValues content = new ContentValues();
		if (session.getSessionId() != null) {
			content.put("id", session.getSessionId());
		} else {
			content.put("id", "");
		}
		content.put("ownerid", ownerId);
		content.put("chattype", session.getChatType());
		content.put("date", session.getLastTime());
		content.put("senderid", session.getSenderId());
		content.put("sendername", session.getSenderName());
		content.put("sendername", session.getSenderName());
		if (session.getContent() != null) {
			content.put("sessioncontent", session.getContent());

		} else {
			content.put("sessioncontent", "");

		}
		if(session.getSessionName() != null){
			content.put("sessionname", session.getSessionName());
		} else {
			content.put("sessionname", "");
		}
		content.put("sessiontype", session.getSessiontType());
		content.put("unreadmsg", session.getUnreadmsg());
		content.put("isfailed", session.getIsFail());
		content.put("avatar", session.getAvatar());
		content.put("levelicon", session.getLevel_icon());
		// Logs the owner id, or "null" when empty, with the session serialised to JSON by
		// GsonUtil.
		Log.e("tag", "ownerId:" + (TextUtils.isEmpty(ownerId) ? "null" : ownerId) + "--->" + GsonUtil.getStringForObject(session));
		String where = "ownerid = ? and id = ? and sessiontype = ?";
		if (db.update("session ", content, where, new String[] { ownerId,
				content.getAsString("id"), session.getSessiontType() + "" }) <= 0) {
			db.insert("session", null, content);
		}
	}

	// 清楚会话未读消息

	public void cleanSessionUnReadNumber(String ownerId, String sessionid,
			int type) {
		// Only updates; if no session row matches, nothing is created.
		ContentValues content = new ContentValues();
		content.put("unreadmsg", 0);
		String where = "ownerid = ? and id = ? and sessiontype = ?";
		db.update("session", content, where, new String[] { ownerId,
				sessionid, type + "" });
	}

    /**
     * 根据消息id删除会话
     * @param ownerId id
     * @param msgId 消息id
     */
	public void delSessionByMsgId(final String ownerId, final String msgId) {
		// Deletes the session whose id equals msgId for this owner, across all session types.
		db.delete("session", "id=? and ownerid=? ", new String[] { msgId,
				ownerId });
	}

    /**
     * 更新指定会话的置顶状态
     * @param ownerId id
     * @param sessionId 指定会话id
     * @param isTop 0非置顶 1置顶
     */
	public void updateSessionTop(final String ownerId, final String sessionId, final int isTop) {
		// Sets the top flag on every session row with that id for the owner, whatever its type.
		ContentValues content = new ContentValues();
		content.put("isTop", isTop);

		db.update("session", content, "id=? and ownerid=? ",
				new String[] { sessionId, ownerId });
	}

    /**
     * 根据会话id获取该会话的置顶状态
     * @param ownerId id
     * @param sessionId 指定会话id
     * @return true 置顶 false非置顶
     */
	public boolean getSessionIsTop(final String ownerId, final String sessionId) {
		// Reads the first matching row; a missing row or any value other than 1 gives false.
		Cursor c = db.query("session", new String[] { "isTop" },
				"id=? and ownerid=? ", new String[] { sessionId, ownerId },
				null, null, null);
		int isTop = 0;
		if (c.moveToFirst()) {
			isTop = c.getInt(0);
		}
		c.close();
		return isTop == 1 ? true : false;
	}

    /**
     * 根据用户id删除会话列表信息
     * @param owerId
     */
	public void delSessionByOwner(int owerId) {
		// Clears the owner's sessions and then all of their messages through delMsgbyOwner.
		db.delete("session", "ownerid=? ", new String[] { owerId + "" });
		delMsgbyOwner(owerId);
	}

    /**
     * 根据用户id获取会话列表信息
     * @param ownerId
     */
	public ArrayList<SessionEntity> getSessionList(String ownerId) {
		// Returns the owner's sessions ordered by date descending, skipping the self session, and
		// records each returned session in sessionIdList.
		ArrayList<SessionEntity> result = new ArrayList<SessionEntity>();
		String sql = "select * from session where ownerid = ?"
				+ " order by date desc";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId));
			while (c.moveToNext()) {
				SessionEntity sessionEntity = new SessionEntity();
				String id = c.getString(c.getColumnIndex("id"));
				int sessiontype = c.getInt(c.getColumnIndex("sessiontype"));
				int chattype = c.getInt(c.getColumnIndex("chattype"));
				long date = c.getLong(c.getColumnIndex("date"));
				String senderid = c.getString(c.getColumnIndex("senderid"));
				String sendername = c.getString(c
						.getColumnIndex("sendername"));
				String sessioncontent = c.getString(c
						.getColumnIndex("sessioncontent"));
				String sessionname = c.getString(c
						.getColumnIndex("sessionname"));
				String avatar = c.getString(c.getColumnIndex("avatar"));
				int unreadmsg = c.getInt(c.getColumnIndex("unreadmsg"));
				int isfailed = c.getInt(c.getColumnIndex("isfailed"));
				String groupheadimg = c.getString(c
						.getColumnIndex("groupheadimgs"));
				int isreceive = c.getInt(c.getColumnIndex("isreceive"));
				String istop = c.getString(c.getColumnIndex("istop"));
				String levelIcon = c.getString(c.getColumnIndex("levelicon"));

				sessionEntity.setSessionId(id);
				sessionEntity.setContent(sessioncontent);
				sessionEntity.setSenderId(senderid);
				sessionEntity.setChatType(chattype);
				sessionEntity.setSessiontType(sessiontype);
				sessionEntity.setLastTime(date);
				sessionEntity.setSenderName(sendername);
				sessionEntity.setSessionName(sessionname);
				sessionEntity.setUnreadmsg(unreadmsg);
				sessionEntity.setIsFail(isfailed);
				sessionEntity.setAvatar(avatar);
				sessionEntity.setIsreceive(isreceive);
				sessionEntity.setGroupheadimgs(groupheadimg);
				sessionEntity.setIstop(istop);
				sessionEntity.setLevel_icon(levelIcon);
				// Same self-session filter as saveSession: when sender id and session id are both
				// the current user id, the row is neither returned nor recorded.
				if (sessionEntity.getSenderId().equals(
						sessionEntity.getSessionId())) {
					if (sessionEntity.getSessionId().equals(
							Constant.getUserId(LCWebApplication._context)))
						continue;
				}
				sessionIdList.put(sessionEntity.getSessionId(), sessionEntity);
				result.add(sessionEntity);

			}
			c.close();
		}

		return result;
	}

	/**
	 * 根据关键字搜索会话
	 * @param ownerId
	 * @param keyword
	 */
	public synchronized ArrayList<SessionEntity> getSessionListByKeyWord(
			String ownerId, String keyword) {
		// Keyword search over session name and last content, excluding sessiontype 4; synchronized
		// on the adapter, and it fills sessionIdList like getSessionList.
		ArrayList<SessionEntity> result = new ArrayList<SessionEntity>();
		String sql = "select * from session where ownerid = ?"
				+ " and sessiontype <> 4 and (sessionname like ? OR sessioncontent like ?) order by date desc";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, "%" + keyword + "%",
					"%" + keyword + "%"));
			while (c.moveToNext()) {
				SessionEntity sessionEntity = new SessionEntity();
				String id = c.getString(c.getColumnIndex("id"));
				int sessiontype = c.getInt(c.getColumnIndex("sessiontype"));
				int chattype = c.getInt(c.getColumnIndex("chattype"));
				long date = c.getLong(c.getColumnIndex("date"));
				String senderid = c.getString(c.getColumnIndex("senderid"));
				String sendername = c.getString(c
						.getColumnIndex("sendername"));
				String sessioncontent = c.getString(c
						.getColumnIndex("sessioncontent"));
				String sessionname = c.getString(c
						.getColumnIndex("sessionname"));
				String avatar = c.getString(c.getColumnIndex("avatar"));
				int unreadmsg = c.getInt(c.getColumnIndex("unreadmsg"));
				int isfailed = c.getInt(c.getColumnIndex("isfailed"));
				String groupheadimgs = c.getString(c
						.getColumnIndex("groupheadimgs"));
				int isreceive = c.getInt(c.getColumnIndex("isreceive"));
				String istop = c.getString(c.getColumnIndex("istop"));
				String levelicon = c.getString(c.getColumnIndex("levelicon"));

				sessionEntity.setSessionId(id);
				sessionEntity.setContent(sessioncontent);
				sessionEntity.setSenderId(senderid);
				sessionEntity.setChatType(chattype);
				sessionEntity.setSessiontType(sessiontype);
				sessionEntity.setLastTime(date);
				sessionEntity.setSenderName(sendername);
				sessionEntity.setSessionName(sessionname);
				sessionEntity.setUnreadmsg(unreadmsg);
				sessionEntity.setIsFail(isfailed);
				sessionEntity.setAvatar(avatar);
				sessionEntity.setIsreceive(isreceive);
				sessionEntity.setGroupheadimgs(groupheadimgs);
				sessionEntity.setIstop(istop);
				sessionEntity.setLevel_icon(levelicon);
				if (sessionEntity.getSenderId().equals(
						sessionEntity.getSessionId())) {
					if (sessionEntity.getSessionId().equals(
							Constant.getUserId(LCWebApplication._context)))
						continue;
				}
				sessionIdList.put(sessionEntity.getSessionId(), sessionEntity);
				result.add(sessionEntity);

			}
			c.close();
		}

		return result;

	}

	/**
	 * Builds a session summary from the newest message of the owner that is not of type 5: the
	 * message type goes into chat type, fromusername into sender name and tousername into session
	 * name. Returns null when there are no such messages.
	 */
	public SessionEntity getLastSession(String ownerId) {
		SessionEntity sessionEntity = null;
		String sql = "select * from chathistory where type <> 5 and owner = ?"
				+ " order by ctime desc limit 1";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId));
			while (c.moveToNext()) {
				sessionEntity = new SessionEntity();
				String senderid = c.getString(c.getColumnIndex("fromuserid"));
				int chattype = c.getInt(c.getColumnIndex("type"));
				String sendername = c.getString(c
						.getColumnIndex("fromusername"));
				String sessionname = c.getString(c
						.getColumnIndex("tousername"));
				long date = c.getLong(c.getColumnIndex("ctime"));
				String sessioncontent = c.getString(c
						.getColumnIndex("content"));
				String sessionid = c.getString(c.getColumnIndex("sessionid"));
				int sessiontype = c.getInt(c.getColumnIndex("sessiontype"));

				sessionEntity.setSessionId(sessionid);
				sessionEntity.setContent(sessioncontent);
				sessionEntity.setSenderId(senderid);
				sessionEntity.setChatType(chattype);
				sessionEntity.setSessiontType(sessiontype);
				sessionEntity.setLastTime(date);
				sessionEntity.setSenderName(sendername);
				sessionEntity.setSessionName(sessionname);
			}
			c.close();
		}
		return sessionEntity;
	}

	/**
	 * Returns the stored session for the exact owner, id and type, or null; isreceive, istop and
	 * groupheadimgs are not copied here.
	 */
	public SessionEntity getSession(String ownerId, String sessionId,
			int sessionType) {
		SessionEntity sessionEntity = null;
		String sql = "select * from session where ownerid = ?"
				+ " and id = ? and sessiontype = ?";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, sessionId, sessionType));
			if (c.moveToNext()) {
				sessionEntity = new SessionEntity();
				String id = c.getString(c.getColumnIndex("id"));
				int sessiontype = c.getInt(c.getColumnIndex("sessiontype"));
				int chattype = c.getInt(c.getColumnIndex("chattype"));
				long date = c.getLong(c.getColumnIndex("date"));
				String senderid = c.getString(c.getColumnIndex("senderid"));
				String sendername = c.getString(c
						.getColumnIndex("sendername"));
				String sessioncontent = c.getString(c
						.getColumnIndex("sessioncontent"));
				String sessionname = c.getString(c
						.getColumnIndex("sessionname"));
				String avatar = c.getString(c.getColumnIndex("avatar"));
				int unreadmsg = c.getInt(c.getColumnIndex("unreadmsg"));
				int isfailed = c.getInt(c.getColumnIndex("isfailed"));
				String levelicon = c.getString(c.getColumnIndex("levelicon"));

				sessionEntity.setSessionId(id);
				sessionEntity.setContent(sessioncontent);
				sessionEntity.setSenderId(senderid);
				sessionEntity.setChatType(chattype);
				sessionEntity.setSessiontType(sessiontype);
				sessionEntity.setLastTime(date);
				sessionEntity.setSenderName(sendername);
				sessionEntity.setSessionName(sessionname);
				sessionEntity.setUnreadmsg(unreadmsg);
				sessionEntity.setIsFail(isfailed);
				sessionEntity.setAvatar(avatar);
				sessionEntity.setLevel_icon(levelicon);

			}
			c.close();
		}
		return sessionEntity;
	}

	/**
	 * 保存联系人
	 * 
	 * @param contractList
	 *            联系人列表
	 * @param ownerId
	 *            用户id
	 */
	public void saveContact(ArrayList<ContractEntity> contractList,
			String ownerId) {
		// A null list saves nothing; each contact is upserted by ownerid and id without a
		// surrounding transaction, and pinyin is computed from the full name by PingYinUtil.
		if (contractList != null) {
			for (ContractEntity contractEntity : contractList) {

				ContentValues content = new ContentValues();
				content.put("id", contractEntity.getId());
				content.put("name", contractEntity.getFullname());
				content.put("moblie", contractEntity.getMobile());
				content.put("ownerid", ownerId);
				content.put("area", contractEntity.getAreaname());
				content.put("pinyin",
						PingYinUtil.getPingYin(contractEntity.getFullname()));
				content.put("avatar", contractEntity.getAvatar());

				String where = "ownerid = ? and id = ?";
				if (db.update("contact", content, where,
						new String[] { ownerId, contractEntity.getId() }) <= 0) {
					db.insert("contact", null, content);
				}

			}
		}
	}

	/**
	 * Replaces the whole set: rows for the pair are deleted first, then each entity is inserted.
	 * The userid column receives ownerId and the ownerid column receives userid, matching
	 * delMemberInfoByUserId, so entries saved with saveMemberInfo(m, A, B) are read back with
	 * getMemberInfoListByUserId(A, B).
	 */
	public void saveMemberInfo(ArrayList<MemberInfoEntity> m, String ownerId,
			String userid) {
		delMemberInfoByUserId(ownerId, userid);
		if (m != null) {
			// One timestamp is taken per call, so every entity without its own time shares the
			// same value.
			String time = System.currentTimeMillis() + "";
			for (MemberInfoEntity contractEntity : m) {

				ContentValues content = new ContentValues();
				content.put("userid", ownerId);
				content.put("title", contractEntity.getTitle());
				content.put("futitle", contractEntity.getFutitle());
				content.put("usable", contractEntity.getUsable());
				content.put("ownerid", userid);
				content.put("url", contractEntity.getUrl());
				content.put("usablemsg", contractEntity.getUsablemsg());
				content.put("icon", contractEntity.getIcon());
				content.put("position", contractEntity.getPosition());
				if (TextUtils.isEmpty(contractEntity.getTime()))
					content.put("time", time);
				else
					content.put("time", contractEntity.getTime());

				db.insert("memberinfo", null, content);

			}
		}
	}

	/**
	 * Queries ownerid = ownerId and userid = userid, which pairs with the swapped columns written
	 * by saveMemberInfo.
	 */
	public ArrayList<MemberInfoEntity> getMemberInfoListByUserId(String userid,
			String ownerId) {
		ArrayList<MemberInfoEntity> result = new ArrayList<MemberInfoEntity>();
		String sql = "select * from memberinfo where ownerid = ?"
				+ "  and userid  = ? ";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, userid));
			while (c.moveToNext()) {
				MemberInfoEntity entity = new MemberInfoEntity();
				// Despite the local names, each column goes to its same-named setter: title,
				// futitle, icon, time, url, usable, usablemsg and position.
				String id = c.getString(c.getColumnIndex("title"));
				String memberid = c.getString(c.getColumnIndex("futitle"));
				String usableMsg = c.getString(c.getColumnIndex("icon"));
				String spmsg = c.getString(c.getColumnIndex("time"));
				String cn = c.getString(c.getColumnIndex("url"));
				int usable = c.getInt(c.getColumnIndex("usable"));
				String nikcname = c.getString(c.getColumnIndex("usablemsg"));
				String position = c.getString(c.getColumnIndex("position"));
				entity.setTitle(id);
				entity.setFutitle(memberid);
				entity.setIcon(usableMsg);
				entity.setTime(spmsg);
				entity.setUrl(cn);
				entity.setUsable(usable);
				entity.setUsablemsg(nikcname);
				entity.setPosition(position);

				result.add(entity);

			}
			c.close();
		}
		return result;

	}

	/**
	 * 根据用户id删除成员信息
	 * 
	 * @param ownerId
	 */
	public void delMemberInfoByUserId(String ownerId, String userid) {
		// Binds userid to ownerId and ownerid to userid, the same column pairing saveMemberInfo
		// writes.
		db.delete("memberinfo", "userid=?  and ownerid=?", new String[] { ""
				+ ownerId, "" + userid });
	}

	/**
	 * Returns every stored contact of the owner in storage order, with the pinyin saved by
	 * saveContact.
	 */
	public ArrayList<ContractEntity> getContactList(String ownerId) {
		ArrayList<ContractEntity> result = new ArrayList<ContractEntity>();
		String sql = "select * from contact where ownerid = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId));
			while (c.moveToNext()) {
				ContractEntity contractEntity = new ContractEntity();
				String id = c.getString(c.getColumnIndex("id"));
				String name = c.getString(c.getColumnIndex("name"));
				String moblie = c.getString(c.getColumnIndex("moblie"));
				String area = c.getString(c.getColumnIndex("area"));
				String pinyin = c.getString(c.getColumnIndex("pinyin"));
				String avatar = c.getString(c.getColumnIndex("avatar"));

				contractEntity.setId(id);
				contractEntity.setFullname(name);
				contractEntity.setMobile(moblie);
				contractEntity.setAreaname(area);
				contractEntity.setPinyin(pinyin);
				contractEntity.setAvatar(avatar);
				result.add(contractEntity);

			}
			c.close();
		}
		return result;
	}

	/**
	 * Keyword is matched as a substring against both the name and its pinyin, so a Latin-letter
	 * query can find a name stored in Chinese characters.
	 */
	public ArrayList<ContractEntity> searchContactList(String ownerId,
			String keyword) {
		ArrayList<ContractEntity> result = new ArrayList<ContractEntity>();
		String sql = "select * from contact where ownerid = ?"
				+ " and (name like ? OR pinyin like ?)";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, "%" + keyword + "%",
					"%" + keyword + "%"));
			while (c.moveToNext()) {
				ContractEntity contractEntity = new ContractEntity();
				String id = c.getString(c.getColumnIndex("id"));
				String name = c.getString(c.getColumnIndex("name"));
				String moblie = c.getString(c.getColumnIndex("moblie"));
				String area = c.getString(c.getColumnIndex("area"));
				String pinyin = c.getString(c.getColumnIndex("pinyin"));
				String avatar = c.getString(c.getColumnIndex("avatar"));

				contractEntity.setId(id);
				contractEntity.setFullname(name);
				contractEntity.setMobile(moblie);
				contractEntity.setAreaname(area);
				contractEntity.setPinyin(pinyin);
				contractEntity.setAvatar(avatar);
				result.add(contractEntity);

			}
			c.close();
		}
		return result;
	}

	/**
	 * 更新消息未读
	 * 
	 * @param checkMap
	 *            指定进行过未读-》已读处理的消息id集合
	 * @param ownerId
	 *            用户id
	 * @param sessionType
	 *            会话的类型
	 */
	public void updateUnReadState(HashMap<String, Integer> checkMap,
			String ownerId, int sessionType) {
		// Writes each entry's value into isread for the matching owner, id and sessiontype in one
		// transaction; putting id back to its own key leaves it unchanged, and an empty map
		// commits an empty transaction.
		db.beginTransaction();
		for (Map.Entry<String, Integer> entry : checkMap.entrySet()) {
			String key = entry.getKey();
			int value = entry.getValue();
			ContentValues content = new ContentValues();
			content.put("id", key);
			content.put("isread", value);
			String where = "owner = ? and id = ? and sessiontype = ?";
			db.update("chathistory", content, where, new String[] {
					ownerId, key, sessionType + ""});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 获取指定会话中未读消息的id，以逗号分隔
	 * @param ownerId 当前用户id
	 * @param session 会话
	 */
	public synchronized String getUnReadMsg(String ownerId, SessionEntity session) {
		// Collects ids of unread messages in the session that the owner did not send, joined with
		// commas: ids 7 and 9 give "7,9", none gives "". The trailing comma is removed after the
		// loop.
		db.beginTransaction();

		StringBuilder msgs = new StringBuilder();
		String msgId = "";
		Cursor cursor = db.query("chathistory", new String[]{}, "owner = ? and sessionid = ? and sessiontype = ? and fromuserid <> ? and isread = ?" , new String[]{ownerId, session.getSessionId(), session.getSessiontType() + "", ownerId, "0"}, null, null, null);

		while (cursor.moveToNext()) {
			msgId = cursor.getString(cursor.getColumnIndex("id"));
			msgs.append(msgId + ",");
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();

		if (msgs.length() > 0)
			msgs.deleteCharAt(msgs.length() -1);
		return msgs.toString();
	}
	/**
	 * 根据会话列表获取各会话的未读消息数
	 * @param sessions 会话列表
     */
	public synchronized Map<String, Integer> getUnReadCount(String ownerId, List<SessionEntity> sessions) {
		// Counts unread incoming messages per session, skipping sessiontype 4; it iterates over a
		// copy of the list, and results are keyed by session id, so two sessions sharing an id but
		// differing in type keep the later count.
		db.beginTransaction();
		Map<String, Integer> result = new HashMap<>();
		Cursor cursor;
		for (SessionEntity session : new ArrayList<>(sessions)) {
			if (session.getSessiontType() != 4) {
				cursor = db.query("chathistory", new String[]{}, "owner = ? and sessionid = ? and sessiontype = ? and fromuserid <> ? and isread = ?" , new String[]{ownerId, session.getSessionId(), session.getSessiontType() + "", ownerId, "0"}, null, null, null);
				result.put(session.getSessionId(), cursor.getCount());
				cursor.close();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return result;
	}

	/**
	 * 获取当前用户所有未读消息
     */
	public synchronized int getUnReadCount(String ownerId) {
		// Counts unread messages from others across all of the owner's sessions; any exception is
		// swallowed and the method returns 0.
		int result = 0;
		try {
			db.beginTransaction();
			Cursor cursor = db.query("chathistory", null, "owner = ? and isread = ? and fromuserid <> ?", new String[]{ownerId, "0", ownerId}, null, null, null);
			result = cursor.getCount();
			cursor.close();

			db.setTransactionSuccessful();
			db.endTransaction();
		}catch (Exception e){

		}
		return result;
	}

	/**
	 * 更新指定会话的未读消息
	 * @param sessionid
	 * @param ownerId
	 * @param sessionType
	 */
	public void updateUnReadState(String sessionid, String ownerId,
			int sessionType) {
		// Marks every message from others in one session as read.
		ContentValues content = new ContentValues();
		content.put("isread", "1");
		String where = "owner = ? and sessionid = ?  and sessiontype = ? and fromuserid <> ?";
		db.update("chathistory", content, where, new String[] { ownerId,
				sessionid, sessionType + "", ownerId });
	}

	/**
	 * 获取所有未读消息数
	 * 
	 * @param ownerId
	 */
	public int getSessionNumber(String ownerId) {
		// Sums the stored unreadmsg counters of the owner's sessions rather than counting
		// messages, skipping the self session; for counters 2, 3 and 0 the result is 5.
		int numberList = 0;
		String sql = "select * from session where ownerid = ?"
				+ " and unreadmsg > '0' ";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId));
			while (c.moveToNext()) {
				int unreadmsg = c.getInt(c.getColumnIndex("unreadmsg"));
				String id = c.getString(c.getColumnIndex("id"));
				String senderid = c.getString(c.getColumnIndex("senderid"));
				if (id.equals(senderid)) {
					if (id.equals(Constant.getUserId(LCWebApplication._context)))
						continue;
				}

				numberList = unreadmsg + numberList;

			}
			c.close();
		}
		return numberList;
	}

	/**
	 * 根据sessionid获取sessioin的未读数
	 * 
	 * @param ownerId
	 * @param senderid
	 */
	public int getSessionNumberByUserId(String ownerId, String senderid) {
		// Reads the counter of the first session with this id and a positive count, across session
		// types; 0 when none.
		int numberList = 0;
		String sql = "select * from session where ownerid = ?"
				+ " and unreadmsg > '0' and id = ? ";
		int unreadmsg = 0;
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownerId, senderid));
			if (c.moveToNext()) {
				unreadmsg = c.getInt(c.getColumnIndex("unreadmsg"));
				numberList += unreadmsg;
			}
			c.close();

		}
		return numberList;

	}

	/**
	 * 保存发送失败的消息
	 * 
	 * @param results
	 * @param ownerId
	 */
	public void saveFailMessage(ArrayList<ChatEntity> results, String ownerId,
			String sessionid, int sessiontype) {
		// The session's old failed messages are deleted before the transaction starts, then each
		// entity is inserted with isfailed 1; an empty list just clears the session's failed
		// messages.
		db.delete("chatfail", "sessionid =? and owner=? and sessiontype=? ",
				new String[] { "" + sessionid, "" + ownerId, sessiontype + "" });
		db.beginTransaction();
		for (ChatEntity chatEntity : results) {
			ContentValues content = new ContentValues();

			content.put("id", chatEntity.getMessageId());
			content.put("userid", chatEntity.getUserId());
			content.put("links", chatEntity.getLinks());
			content.put("imgurl", chatEntity.getImageUrl());
			content.put("fromuserid", chatEntity.getFromUser());
			content.put("fromusername", chatEntity.getFromUserName());
			content.put("touserid", chatEntity.getToUser());
			content.put("tousername", chatEntity.getToUserName());
			content.put("content", chatEntity.getContent());
			content.put("type", chatEntity.getContentType());
			content.put("ctime", chatEntity.getCtime());
			content.put("isread", chatEntity.getIsRead());
			content.put("resouceuri", chatEntity.getResouceurl());
			content.put("readtime", chatEntity.getReadtime());
			content.put("sessionid", chatEntity.getSenssionId());
			content.put("sessiontype", chatEntity.getSessionType());
			content.put("isfailed", 1);
			content.put("audio_length", chatEntity.getAudioDuration());
			content.put("from_client_header", chatEntity.getUserImageUrl());
			content.put("filepath", chatEntity.getLocalResouceurl());
			content.put("isme", chatEntity.getIsMe());
			content.put("owner", ownerId);
			content.put("clientmsgid", chatEntity.getClientmsgid());
			content.put("extend", chatEntity.getExtend());

			db.insert("chatfail", null, content);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public ArrayList<ChatEntity> getFailMsgList(String ownerId,
			String sessionid, int sessiontype) {
		// Returns the session's failed messages in storage order, including clientmsgid, with no
		// deduplication against messageIdList.
		ArrayList<ChatEntity> result = new ArrayList<ChatEntity>();
		String sql = "select * from chatfail where sessionid = ? and owner = ? and sessiontype = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerId, sessiontype));
			while (c.moveToNext()) {
				ChatEntity chatEntity = new ChatEntity();

				String id = c.getString(c.getColumnIndex("id"));
				String userid = c.getString(c.getColumnIndex("userid"));
				String fromuserid = c.getString(c
						.getColumnIndex("fromuserid"));
				String touserid = c.getString(c.getColumnIndex("touserid"));
				int type = c.getInt(c.getColumnIndex("type"));
				String fromusername = c.getString(c
						.getColumnIndex("fromusername"));
				String tousername = c.getString(c
						.getColumnIndex("tousername"));
				long ctime = c.getLong(c.getColumnIndex("ctime"));
				long readtime = c.getLong(c.getColumnIndex("readtime"));
				String content = c.getString(c.getColumnIndex("content"));
				int isread = c.getInt(c.getColumnIndex("isread"));
				String resouceurl = c.getString(c
						.getColumnIndex("resouceuri"));
				String fromclientheader = c.getString(c
						.getColumnIndex("from_client_header"));
				String sessionid1 = c.getString(c
						.getColumnIndex("sessionid"));

				String local_resource_url = c.getString(c
						.getColumnIndex("filepath"));
				String link = c.getString(c.getColumnIndex("links"));
				String img_url = c.getString(c.getColumnIndex("imgurl"));
				int sessionType = c.getInt(c
						.getColumnIndex("sessiontype"));
				int isfailed = c.getInt(c.getColumnIndex("isfailed"));
				int audio_length = c.getInt(c
						.getColumnIndex("audio_length"));
				int isme = c.getInt(c.getColumnIndex("isme"));
				String clientmsgid = c.getString(c
						.getColumnIndex("clientmsgid"));
				String extend = c.getString(c.getColumnIndex("extend"));
				chatEntity.setMessageId(id);
				chatEntity.setClientmsgid(clientmsgid);
				chatEntity.setSenssionId(sessionid1);
				chatEntity.setFromUserName(fromusername);
				chatEntity.setUserId(userid);
				chatEntity.setFromUser(fromuserid);
				chatEntity.setContentType(type);
				chatEntity.setLinks(link);
				chatEntity.setImageUrl(img_url);
				chatEntity.setToUser(touserid);
				chatEntity.setToUserName(tousername);
				chatEntity.setCtime(ctime);
				chatEntity.setReadtime(readtime);
				chatEntity.setUserImageUrl(fromclientheader);
				chatEntity.setContent(content);
				chatEntity.setIsRead(isread);
				chatEntity.setResouceurl(resouceurl);
				chatEntity.setSessionType(sessionType);
				chatEntity.setIsFail(isfailed);
				chatEntity.setAudioDuration(audio_length + "");
				chatEntity.setIsMe(isme);
				chatEntity.setLocalResouceurl(local_resource_url);
				chatEntity.setExtend(extend);
				result.add(chatEntity);

			}
			c.close();

		}
		return result;
	}

	/**
	 * Deletes the existing notice for owner and group, then inserts the new one, keeping one row
	 * per pair.
	 */
	public void saveChatgroupPublicEntity(ChatPublicEntity pubentity) {
		db.delete("grouppublicinfo", "owerid =? and gid=? ", new String[] {
				pubentity.getOwerid(), pubentity.getGid() });
		db.beginTransaction();

		ContentValues contentValues = new ContentValues();

		contentValues.put("ownername", pubentity.getOwnername());
		contentValues.put("owneravatar", pubentity.getOwneravatar());
		contentValues.put("notice", pubentity.getNotice());
		contentValues.put("noticetimestr", pubentity.getNoticetimestr());
		contentValues.put("owerid", pubentity.getOwerid());
		contentValues.put("gid", pubentity.getGid());

		db.insert("grouppublicinfo", null, contentValues);
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * Returns the first notice for the owner and group, or null when none is stored.
	 */
	public ChatPublicEntity getChatPubilcEntity(String ownid, String gid) {
		ChatPublicEntity pubentity = null;
		String sql = "select * from grouppublicinfo where owerid = ?"
				+ " and gid = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(ownid, gid));
			if (c.moveToNext()) {
				pubentity = new ChatPublicEntity();

				String owerid = c.getString(c.getColumnIndex("owerid"));
				String groupid = c.getString(c.getColumnIndex("gid"));
				String ownername = c.getString(c
						.getColumnIndex("ownername"));
				String owneravatar = c.getString(c
						.getColumnIndex("owneravatar"));
				String notice = c.getString(c.getColumnIndex("notice"));
				String noticetimestr = c.getString(c
						.getColumnIndex("noticetimestr"));

				pubentity.setOwerid(owerid);
				pubentity.setGid(groupid);
				pubentity.setNotice(notice);
				pubentity.setNoticetimestr(noticetimestr);
				pubentity.setOwneravatar(owneravatar);
				pubentity.setOwnername(ownername);

			}
			c.close();
		}

		return pubentity;
	}

	// 返回与类型为 7 且会话类型为 2 的消息条数相同的空实体列表
	public ArrayList<ChatEntity> getMsgListSizeBytype(String ownerId,
			String sessionid, int sessionType, int type) {
		// Only the count is meaningful: each row passes the in-loop check only when its type is 7
		// and its sessiontype is 2, so other arguments return an empty list; four matching rows
		// give four blank entities.
		ArrayList<ChatEntity> result = new ArrayList<ChatEntity>();
		String sql = "select * from chathistory where sessionid = ? and owner = ? and sessiontype = ? and type = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerId, sessionType, type));
			while (c.moveToNext()) {
				ChatEntity chatEntity = new ChatEntity();
				int imgType = c.getInt(c.getColumnIndex("type"));
				int msgsessiontype = c.getInt(c
						.getColumnIndex("sessiontype"));
				if (imgType == 7
						&& msgsessiontype == 2) {
					result.add(chatEntity);
				}

			}
			c.close();
		}
		return result;
	}

	/**
	 * Keeps rows of type 3 with a positive ctime, across session types, with only id, type,
	 * resource url and time set; an imageType other than 3 therefore yields an empty list, and no
	 * order is requested.
	 */
	public List<ChatEntity> getAllImageUrl(String ownerId, String sessionid,
			int imageType) {
		List<ChatEntity> result = new ArrayList<ChatEntity>();
		String sql = "select * from chathistory where sessionid = ? and owner = ? and type = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerId, imageType));
			while (c.moveToNext()) {
				ChatEntity chatEntity = new ChatEntity();
				int type = c.getInt(c.getColumnIndex("type"));
				String resouceurl = c.getString(c
						.getColumnIndex("resouceuri"));
				long ctime = c.getLong(c.getColumnIndex("ctime"));
				String messageId = c.getString(c.getColumnIndex("id"));
				if (type == 3 && ctime > 0) {
					chatEntity.setMessageId(messageId);
					chatEntity.setContentType(type);
					chatEntity.setResouceurl(resouceurl);
					chatEntity.setCtime(ctime);
					result.add(chatEntity);
				}

			}
			c.close();
		}
		return result;
	}

	/**
	 * Adds id to rcvstate pairs into the caller's map and returns that same map; later rows
	 * overwrite earlier ones with the same id.
	 */
	public Map<String, Integer> getMsgVoiceStateList(
			Map<String, Integer> map, String ownerId, String sessionid,
			int type) {
		String sql = "select * from chatvoicestate where sessionid = ? and ownerid = ? and type = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerId, type));
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("id"));
				int rcvstate = c.getInt(c.getColumnIndex("rcvstate"));
				map.put(id, rcvstate);
			}
			c.close();
		}
		return map;
	}

	/**
	 * Always inserts a new row, so repeated saves for one id leave several state rows.
	 */
	public void saveMsgVoiceState(String id, String ownerId, String sessionid,
			int type, int recvstate) {
		db.beginTransaction();
		ContentValues content = new ContentValues();

		content.put("id", id);
		content.put("ownerid", ownerId);
		content.put("sessionid", sessionid);
		content.put("type", type);
		content.put("rcvstate", recvstate);

		db.insert("chatvoicestate", null, content);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns the rcvstate of the last row the cursor visits, or -1 when none; without an order
	 * clause that row is whichever SQLite returns last.
	 */
	public int getLastVoiceMsgState(String id, String ownerId, String sessionid) {
		int rcvstate = -1;
		String sql = "select * from chatvoicestate where sessionid = ? and ownerid = ?  and id = ?";
		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerId, id));
			while (c.moveToNext()) {
				rcvstate = c.getInt(c.getColumnIndex("rcvstate"));
			}
			c.close();
		}
		return rcvstate;
	}

	/**
	 * 根据sessionid 获取当前最后一条消息
	 * 
	 * @param sessionid
	 * @param ownerId
	 * @param sessiontype
	 */
	public ChatEntity getLastMsgBySessionId(String sessionid, String ownerId,
			int sessiontype) {
		// Returns a partial entity from the newest message of the session, with only id, type and
		// sender set, or null when the session has no messages.
		ChatEntity entity = null;
		String sql = "select * from chathistory where sessionid = ? and owner = ? and sessiontype = ? order by ctime desc limit 1";

		if (db.isOpen()) {
			Cursor c = db.rawQuery(sql, bindArgs(sessionid, ownerId, sessiontype));
			while (c.moveToNext()) {
				entity = new ChatEntity();

				int type = c.getInt(c.getColumnIndex("type"));
				String fromuserid = c.getString(c.getColumnIndex("fromuserid"));
				String messageid = c.getString(c.getColumnIndex("id"));
				entity.setMessageId(messageid);
				entity.setContentType(type);
				entity.setFromUser(fromuserid);
			}
			c.close();
		}
		return entity;
	}

	/**
	 * Opens the database file and creates or upgrades the schema; the context field is stored but
	 * not read in this class.
	 */
	private static class DatebaseHelper extends SQLiteOpenHelper {
		Context context;

		public DatebaseHelper(Context context) {
			super(context, DATABASE_CHAT, null, DATABSE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.e(TAG, "onCreate");
			db.execSQL(TABLE_CHAT_CREATE);
			db.execSQL(SESSION_CREATE);
			db.execSQL(CONTACT_CREATE);
			db.execSQL(MEMBERINFO_CREATE);
			db.execSQL(SESSION_UPDATA_CREATE);
			db.execSQL(GROUP_INFO_CREATE);
			db.execSQL(GROUP_MEMBER_CREATE);
			db.execSQL(SESSION_HISTORY_CREATE);
			db.execSQL(TABLE_CHAT_FAIL_CREATE);
			db.execSQL(GROUP_PUBLIC_CREAT);
			db.execSQL(TABLE_CHAT_VOICE_RCV_STATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion is incremented in the switch, so each iteration applies the step for the
            // version being left. An upgrade from 3 to 6 runs cases 3, 4 and 5, adding position,
            // citizenIdNumber and levelicon. The log inside a case prints the already incremented
            // value.
            for (int i = oldVersion; i < newVersion; i++) {
                Log.e(TAG, "oldVersion:[" + oldVersion + "]");
                switch (oldVersion++){
                    case 0:
                        Log.e(TAG, "onUpgrade oldVersion:[" + oldVersion + "]");
                        break;
                    case 1:
                        Log.e(TAG, "onUpgrade oldVersion:[" + oldVersion + "]");
                        db.execSQL(TABLE_CHAT_VOICE_RCV_STATE);
                        break;
                    case 2:
                        db.execSQL("ALTER TABLE chathistory ADD COLUMN extend TEXT;");
                        db.execSQL("ALTER TABLE chatfail ADD COLUMN extend TEXT;");
                        break;
                    case 3:
                        db.execSQL("ALTER TABLE memberinfo ADD COLUMN position TEXT;");
                        break;
                    case 4:
                        db.execSQL("ALTER TABLE groupmember ADD COLUMN citizenIdNumber TEXT;");
                        break;
                    case 5:
                        db.execSQL("ALTER TABLE session ADD COLUMN levelicon TEXT;");
                        break;
                    default:
                        Log.e(TAG, "onUpgrade default");
                        break;
                }
            }
		}
	}
}
