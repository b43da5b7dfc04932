/*
 * Reads and writes an event app's local SQLite tables: favourite checks, downloaded events, chat
 * groups, message-center opt-in status, a per-event turn-out flag, and chat messages. Each method
 * takes an already open SQLiteDatabase from the caller and runs one query or statement on it;
 * delete_chat_group is the only one that also closes that database. Chat messages are split into
 * one-to-one and group threads by message_group_key, where '-1' marks a one-to-one message. Unread
 * messages are tracked through message_new. Many readers catch exceptions and fall back to 0,
 * false, an empty string or an empty list.
 */
package com.valdatix.meetingcaddiedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdatix.messagecenter.GroupsModel;
import com.valdatix.messagecenter.MessageListPojo;
import com.valdatix.messagecenter.OneComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so an instance carries no state between calls and every result depends only on
 * the arguments and the database contents.
 */
public class MeetingCaddiesSQLiteQueries {

	/**
	 * Returns how many non-deleted Activity_Favorite rows match the activity and event keys, or 0
	 * when none do. The loop reassigns the same total on every row, so two matching rows give 2.
	 * LocalKey binds to Activity_Key and eventKey to Event_Key, in that order.
	 */
	public int isRecordExistInACTIVITY_FAVOURITE_TABLE(SQLiteDatabase db,
			Context c, String eventKey, String LocalKey) {
		int status = 0;

		String selectQuery = "SELECT * FROM Activity_Favorite where Activity_Key = ?"
				+ " AND Activity_Is_Deleted_ = '0' AND Event_Key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(LocalKey), String.valueOf(eventKey) });

		if (cursor.moveToFirst()) {
			do {

				status = cursor.getCount();

			} while (cursor.moveToNext());
		}

		cursor.close();
		return status;
	}

	/**
	 * Same count as the activity check, but against Agenda_Favorite with LocalKey bound to
	 * Agenda_Key. A result above 0 means at least one live row exists.
	 */
	public int isRecordExistInAgenda_FAVOURITE_TABLE(SQLiteDatabase db,
			Context c, String eventKey, String LocalKey) {
		int status = 0;

		String selectQuery = "SELECT * FROM Agenda_Favorite where Agenda_Key = ?"
				+ " AND Agenda_Is_Deleted_ = '0' AND Event_Key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(LocalKey), String.valueOf(eventKey) });

		if (cursor.moveToFirst()) {
			do {

				status = cursor.getCount();

			} while (cursor.moveToNext());
		}

		cursor.close();
		return status;
	}

	/**
	 * Maps each downloaded event's CEV_ClientEventKEY to its CEV_ClientKEY. If two rows share an
	 * event key, HashMap.put keeps the later row's client key. Errors are printed and whatever was
	 * collected so far is returned.
	 */
	public HashMap<String, String> getDownloadedEventKes_n_ClientKeys(
			SQLiteDatabase db, Context c) {

		HashMap<String, String> hashEventKeyClientKey = new HashMap<String, String>();
		Cursor cursor = null;

		try {

			String selectQuery = "SELECT CEV_ClientEventKEY, CEV_ClientKEY FROM Event";

			cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				if (cursor.getCount() <= 0) {
					return hashEventKeyClientKey;
				}

				do {

					hashEventKeyClientKey.put(cursor.getString(0),
							cursor.getString(1));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return hashEventKeyClientKey;
	}

	/**
	 * Lists CEV_ClientEventKEY of every Event row in cursor order, with duplicates kept. An empty
	 * table yields an empty list.
	 */
	public ArrayList<String> getDownloadedEventlist(SQLiteDatabase db,
			Context c) {

		ArrayList<String> eventList = new ArrayList<String>();

		String selectQuery = "SELECT CEV_ClientEventKEY FROM Event";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			if (cursor.getCount() <= 0) {
				cursor.close();
				return eventList;
			}

			do {

				eventList.add(cursor.getString(0));

			} while (cursor.moveToNext());
		}

		cursor.close();
		return eventList;
	}

	/**
	 * Adds one chat group row for the event and user profile, storing status true as 1 and false
	 * as 0. Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 * No existence check is made here; is_chat_group_available answers that for the same three
	 * keys.
	 */
	public long insert_chat_groups(SQLiteDatabase db, Context c,
			String groupKey, String groupName, boolean status, String eventKey,
			String clientUserProfileKey, int attendeeCount) {

		long x;

		ContentValues initialValues = new ContentValues();

		initialValues.put("chat_group_event_key", eventKey);

		initialValues.put("chat_group_user_profile_key", clientUserProfileKey);

		initialValues.put("chat_group_key", groupKey);

		initialValues.put("chat_group_name", groupName);

		initialValues.put("chat_group_isActive", status == true ? 1 : 0);

		initialValues.put("chat_group_attendee_count", attendeeCount);

		x = db.insert("chat_group_table", null, initialValues);

		return x;

	}

	/**
	 * Rewrites every column of the rows whose chat_group_key equals groupKey and returns how many
	 * rows changed. The WHERE clause matches on the group key alone, so rows with that key under
	 * another event or profile are also overwritten with this eventKey and profile.
	 */
	public long update_chat_groups(SQLiteDatabase db, Context c,
			String groupKey, String groupName, boolean status, String eventKey,
			String clientUserProfileKey, int attendeeCount) {

		long x;

		ContentValues initialValues = new ContentValues();

		initialValues.put("chat_group_event_key", eventKey);

		initialValues.put("chat_group_user_profile_key", clientUserProfileKey);

		initialValues.put("chat_group_key", groupKey);

		initialValues.put("chat_group_name", groupName);

		initialValues.put("chat_group_isActive", status == true ? 1 : 0);

		initialValues.put("chat_group_attendee_count", attendeeCount);

		x = db.update("chat_group_table", initialValues, "chat_group_key=?",
				new String[] { groupKey });

		return x;

	}

	/**
	 * Sets chat_group_isActive to 0 on all groups of the event for this profile. Returns the
	 * updated row count, or 0 when db is null or the update throws, since the exception is
	 * discarded.
	 */
	public long deactive_All_chat_groups(SQLiteDatabase db, Context c,
			String eventKey, String clientUserProfileKey) {
		long x = 0;
		try {
			if (db != null) {

				ContentValues initialValues = new ContentValues();

				initialValues.put("chat_group_isActive", 0);

				x = db.update("chat_group_table", initialValues,
						"chat_group_event_key = ? AND chat_group_user_profile_key=?",
						new String[] { eventKey, clientUserProfileKey });
			}
		} catch (Exception e) {

		}

		return x;

	}

	/**
	 * Stores the opt-in status for an event and login user. Returns the new row id, -1 from a
	 * failed insert, or 0 if building or inserting threw. A second call adds another row rather
	 * than replacing the first; get_message_center_status then reports the last one the cursor
	 * yields.
	 */
	public long insert_message_center_status(SQLiteDatabase db, Context c,
			int status, String eventKey, String userKey) {
		long x = 0;
		try {

			ContentValues initialValues = new ContentValues();
			initialValues.put("message_center_event_key", eventKey);

			initialValues.put("message_center_log_in_user_key", userKey);

			initialValues.put("message_center_optin_status", status);

			x = db.insert("message_center_status_table", null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return x;

	}

	/**
	 * Returns the keys of groups whose chat_group_isActive is above 0 for this event and profile.
	 * Inactive groups are read but skipped, so an event with no active group gives an empty list.
	 */
	public List<String> get_chat_group_keys_list(SQLiteDatabase db,
			String eventKey, String clientUserProfileKey) {
		String selectQuery = "SELECT chat_group_name, chat_group_key, chat_group_isActive FROM chat_group_table"
				+ " where chat_group_event_key = ? AND chat_group_user_profile_key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(clientUserProfileKey) });

		List<String> groupKeysArrayList = new ArrayList<String>();

		try {
			if (cursor.moveToFirst()) {
				do {

					if (cursor.getInt(2) > 0) {

						groupKeysArrayList.add(cursor.getString(1));
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return groupKeysArrayList;
	}

	/**
	 * Builds one GroupsModel per group row of the event and profile, active or not. The name goes
	 * to category, the key to client category key, isActive above 0 to selected, and the attendee
	 * count is copied as is.
	 */
	public ArrayList<GroupsModel> get_chat_group(SQLiteDatabase db,
			String eventKey, String clientUserProfileKey) {
		String selectQuery = "SELECT chat_group_name, chat_group_key, chat_group_isActive, chat_group_attendee_count FROM chat_group_table"
				+ " where chat_group_event_key = ? AND chat_group_user_profile_key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(clientUserProfileKey) });
		ArrayList<GroupsModel> groupsArrayList = new ArrayList<GroupsModel>();

		try {
			if (cursor.moveToFirst()) {
				do {
					GroupsModel group = new GroupsModel();
					group.setCategory(cursor.getString(0));
					group.setClientCategoryKey(cursor.getString(1));
					group.setSelected(cursor.getInt(2) > 0 ? true : false);
					group.setAttendeeCount(cursor.getInt(3));

					groupsArrayList.add(group);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return groupsArrayList;
	}

	/**
	 * Returns true when at least one row matches all three keys, taken from the cursor's row count
	 * without moving it. The query binds event, group, profile in that order, which differs from
	 * the parameter order.
	 */
	public boolean is_chat_group_available(SQLiteDatabase db, Context c,
			String groupKey, String eventKey, String clientUserProfileKey) {
		String selectQuery = "SELECT * FROM chat_group_table where chat_group_event_key = ?"
				+ " AND chat_group_key = ? AND chat_group_user_profile_key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(groupKey),
				String.valueOf(clientUserProfileKey) });
		int count = 0;

		try {
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count > 0 ? true : false;

	}

	/**
	 * Deletes the group rows that match the group, event and profile, and reports whether any were
	 * removed. It then closes the db passed in, so the caller has to open a new handle before
	 * running further queries.
	 */
	public boolean delete_chat_group(SQLiteDatabase db, Context c,
			String groupKey, String eventKey, String clientUserProfileKey) {
		boolean staus = db
				.delete("chat_group_table",
						"chat_group_key=? And chat_group_event_key=? And chat_group_user_profile_key=?",
						new String[] { String.valueOf(groupKey),
								String.valueOf(eventKey),
								String.valueOf(clientUserProfileKey) }) > 0;

		db.close();
		return staus;
	}

	/**
	 * Removes every opt-in row for the event and user and returns true when at least one was
	 * deleted. Unlike delete_chat_group, it leaves the database open.
	 */
	public boolean delete_message_center_status(SQLiteDatabase db, Context c,
			String eventKey, String userKey) {

		boolean staus = db
				.delete("message_center_status_table",
						"message_center_event_key=? And message_center_log_in_user_key=?",
						new String[] { String.valueOf(eventKey),
								String.valueOf(userKey) }) > 0;

		return staus;
	}

	/**
	 * Returns the opt-in status of the last row the cursor yields for the event and user, or 0
	 * when there is none.
	 */
	public int get_message_center_status(SQLiteDatabase db, String eventKey,
			String userKey) {

		int status = 0;
		try {

			String selectQuery = "SELECT message_center_optin_status FROM message_center_status_table"
					+ " where message_center_event_key = ? AND message_center_log_in_user_key = ?";

			Cursor cursor = db.rawQuery(selectQuery, new String[] {
					String.valueOf(eventKey), String.valueOf(userKey) });

			try {
				if (cursor.moveToFirst()) {
					do {

						status = cursor.getInt(0);

					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				// On a read error the value seen so far is returned, and the finally block still
				// closes the cursor before that return completes.
				return status;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Reports whether any opt-in row exists for the event and user, using the row count. A read
	 * error counts as no row.
	 */
	public boolean isRecordAvailableForEventAndUserAtMessageCenter(
			SQLiteDatabase db, Context c, String eventKey, String userKey) {

		String selectQuery = "SELECT message_center_optin_status FROM message_center_status_table"
				+ " where message_center_event_key = ? AND message_center_log_in_user_key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userKey) });
		int status = 0;

		try {
			status = cursor.getCount();

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return status > 0 ? true : false;

	}

	/**
	 * Stores the turn-out flag for an event and returns the row id, or -1 on failure. Older rows
	 * for the same event are left in place; deleteTurnOutNow removes them.
	 */
	public long insert_turnOutNow(SQLiteDatabase db, int status, String eventKey) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("event_key", eventKey);
		initialValues.put("turn_out_now_status", status);

		return db.insert("turn_out_now", null, initialValues);

	}

	/**
	 * Deletes every turn_out_now row of the event and returns true if any existed.
	 */
	public boolean deleteTurnOutNow(SQLiteDatabase db, String eventKey) {

		boolean staus = db.delete("turn_out_now", "event_key=?",
				new String[] { String.valueOf(eventKey) }) > 0;

		return staus;
	}

	/**
	 * Reads column index 1 of each matching SELECT * row and keeps the last one, so the result
	 * relies on the table's column order putting the status second. Returns 0 when no row matches
	 * or reading fails.
	 */
	public int getTurnOutNowStatus(SQLiteDatabase db, String eventKey) {

		String selectQuery = "SELECT * FROM turn_out_now where event_key = ?";

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(eventKey) });

		int status = 0;

		try {

			if (cursor.moveToFirst()) {
				do {

					status = cursor.getInt(1);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return status;
	}

	/**
	 * Inserts one message row and returns its row id, or -1. A message_type of 1 is read back as
	 * incoming and is the only type the max-time queries consider. A message_group_key of '-1'
	 * marks a one-to-one message; any other key marks a group one.
	 */
	public long insert_message(SQLiteDatabase db, String msgText,
			String sender, String dateTime, int type, int isNew,
			String eventKey, String msgID, String groupKey,
			String userProfileKEY, String eveRegistrationKey) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("message_id", msgID);

		initialValues.put("message_text", msgText);

		initialValues.put("message_sender", sender);

		initialValues.put("message_date_time", dateTime);

		initialValues.put("message_type", type);

		initialValues.put("message_new", isNew);

		initialValues.put("message_event_key", eventKey);

		initialValues.put("message_group_key", groupKey);

		initialValues.put("message_user_profile_key", userProfileKEY);

		initialValues.put("message_event_registration_key", eveRegistrationKey);

		long x = db.insert("message", null, initialValues);

		return x;

	}

	/**
	 * Deletes all messages from the sender in the event, whatever their group key or user profile.
	 */
	public boolean deleteMessageThreads(SQLiteDatabase db, String sender,
			String eventKey) {

		boolean staus = db.delete("message",
				"message_sender=? AND message_event_key=?",
				new String[] { String.valueOf(sender),
						String.valueOf(eventKey) }) > 0;

		return staus;
	}

	/**
	 * Deletes every message of the group in the event, for all user profiles.
	 */
	public boolean deleteMessageThreadsOfGroup(SQLiteDatabase db,
			String groupKey, String eventKey) {

		boolean staus = db.delete("message",
				"message_group_key=? AND message_event_key=?",
				new String[] { String.valueOf(groupKey),
						String.valueOf(eventKey) }) > 0;

		return staus;
	}

	/**
	 * Finds the newest incoming (type 1) message time for the user in the event. When isGroup is
	 * true it looks at one group; when false it looks across all one-to-one messages and ignores
	 * channel. Times are parsed as longs so the comparison is numeric: '900', '1500' and 'abc'
	 * become 0, 900, 1500 after sorting, and the method returns '1500'.
	 */
	public String getMaxDateTimeForGroupChat(SQLiteDatabase db, String eventKey,
			String channel, String userProfileKey, boolean isGroup) {

		ArrayList<Long> timeList = new ArrayList<Long>();

		String time = "";

		String selectQuery = "";
		String[] selectionArgs;

		if (isGroup) {
			// GROUP CHATTING
			selectQuery = "SELECT  message_date_time FROM message where message_event_key = ?"
					+ " AND message_user_profile_key = ? AND message_group_key = ? AND message_type = '1'";
			selectionArgs = new String[] { String.valueOf(eventKey),
					String.valueOf(userProfileKey), String.valueOf(channel) };
		} else {
			// INDIVISUAL CHATTING
			selectQuery = "SELECT  message_date_time FROM message where message_event_key = ?"
					+ " AND message_user_profile_key = ? AND message_group_key = '-1' AND message_type = '1'";
			selectionArgs = new String[] { String.valueOf(eventKey),
					String.valueOf(userProfileKey) };
		}

		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

		try {

			if (cursor.moveToFirst()) {
				do {

					time = cursor.getString(0);

					long longTime = 0;

					try {
						// An unparsable time counts as 0, so if every value is unparsable the
						// result is '0'. With no matching row the result stays ''.
						longTime = Long.parseLong(time);
					} catch (Exception e) {

					}
					timeList.add(longTime);
				} while (cursor.moveToNext());

				if (timeList.size() > 0) {

					Collections.sort(timeList, new Comparator<Long>() {

						@Override
						public int compare(Long o1, Long o2) {
							return o1.compareTo(o2);
						}
					});
					// After the ascending sort, the last element is the largest time; it is turned
					// back into a decimal string.
					time = timeList.get(timeList.size() - 1) + "";
				} else {
					time = "";
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return time;
	}
	
	
	/**
	 * Computes the same numeric maximum as getMaxDateTimeForGroupChat, but over all incoming
	 * messages of the event with no user or group filter. Returns '' when the event has none.
	 */
	public String getMaxDateTime(SQLiteDatabase db, String eventKey) {

		ArrayList<Long> timeList = new ArrayList<Long>();

		String time = "";

		String selectQuery = "SELECT  message_date_time FROM message where message_event_key = ?"
				+ " AND message_type = '1'";

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(eventKey) });

		try {

			if (cursor.moveToFirst()) {
				do {

					time = cursor.getString(0);

					long longTime = 0;

					try {
						longTime = Long.parseLong(time);
					} catch (Exception e) {

					}
					timeList.add(longTime);
				} while (cursor.moveToNext());

				if (timeList.size() > 0) {

					Collections.sort(timeList, new Comparator<Long>() {

						@Override
						public int compare(Long o1, Long o2) {
							return o1.compareTo(o2);
						}
					});
					time = timeList.get(timeList.size() - 1) + "";
				} else {
					time = "";
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return time;
	}

	/**
	 * Lets SQLite compute MAX over message_date_time instead of parsing in Java, so the order
	 * follows SQLite's comparison of the stored values rather than Long.parseLong. An aggregate
	 * without GROUP BY always yields one row, so with no matching message getString(0) gives null
	 * rather than ''.
	 */
	public String getMaxDateTimeOld(SQLiteDatabase db, String eventKey) {

		String time = "";

		String selectQuery = "SELECT MAX( message_date_time) AS time FROM message where message_event_key = ?"
				+ " AND message_type = '1'";

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(eventKey) });

		try {

			if (cursor.moveToFirst()) {
				do {

					time = cursor.getString(0);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return time;
	}

	/**
	 * Checks by message_id alone, across every event and group. A positive row count returns true
	 * from inside the try, and the finally block still closes the cursor.
	 */
	public boolean isMessageAvailable(SQLiteDatabase db, String msgID) {

		String selectQuery = "SELECT  *  FROM message where message_id = ?";

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(msgID) });
		int count = 0;

		try {
			count = cursor.getCount();

			if (count > 0) {

				return true;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * Returns each distinct message_id of the group in the event, for all user profiles.
	 */
	public ArrayList<String> getAllMessageIDsOfGroup(SQLiteDatabase db,
			String groupKey, String eventKey) {

		String selectQuery = "SELECT  DISTINCT message_id FROM message where message_group_key = ?"
				+ " AND message_event_key = ?";

		ArrayList<String> msgIDArrayList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(groupKey), String.valueOf(eventKey) });

		try {

			if (cursor.moveToFirst()) {
				do {

					msgIDArrayList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return msgIDArrayList;
	}
	
	/**
	 * Maps the group's messages to OneComment objects: text, sender, time, incoming when
	 * message_type is 1, event key and registration key. DISTINCT covers every selected column, so
	 * two rows with the same message_id but a different message_new both appear.
	 */
	public ArrayList<OneComment> getAllMessageOfGroup(SQLiteDatabase db,
			String groupKey, String eventKey) {

		String selectQuery = "SELECT  DISTINCT message_id , message_text , message_sender , message_date_time , message_type , message_new , message_event_key , message_event_registration_key"
				+ " FROM message where message_group_key = ? AND message_event_key = ?";

		ArrayList<OneComment> msgArrayList = new ArrayList<OneComment>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(groupKey), String.valueOf(eventKey) });

		try {

			if (cursor.moveToFirst()) {
				do {

					OneComment oneComment = new OneComment();
					oneComment.setComment(cursor.getString(1));
					oneComment.setSender(cursor.getString(2));
					oneComment.setDateTime(cursor.getString(3));
					oneComment.setIncoming(cursor.getInt(4) == 1 ? true : false);
					oneComment.setEventKey(cursor.getString(6));
					oneComment.setEveRegKey(cursor.getString(7));
					msgArrayList.add(oneComment);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return msgArrayList;
	}

	/**
	 * Returns the distinct message ids sent by the attendee in one group and event, as stored
	 * under the given user profile.
	 */
	public ArrayList<String> getAllMsgIDsOfAttendee(SQLiteDatabase db,
			String attendeeKey, String groupKey, String eventKey, String userProfileKey) {

		String selectQuery = "SELECT  DISTINCT message_id FROM message where message_sender = ?"
				+ " AND message_user_profile_key = ? AND message_group_key = ? AND message_event_key = ?";

		ArrayList<String> msgIDsArrayList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(attendeeKey), String.valueOf(userProfileKey),
				String.valueOf(groupKey), String.valueOf(eventKey) });

		try {
			cursor.getCount();
			if (cursor.moveToFirst()) {

				do {

					msgIDsArrayList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return msgIDsArrayList;
	}

	/**
	 * Works like getAllMessageOfGroup, but for one sender in one group under the user profile. The
	 * registration key is not selected, so it is left unset on each OneComment.
	 */
	public ArrayList<OneComment> getAllMessageOfAttendee(SQLiteDatabase db,
			String attendeeKey, String groupKey, String eventKey, String userProfileKey) {
		String selectQuery = "SELECT  DISTINCT message_id , message_text , message_sender , message_date_time , message_type , message_new , message_event_key"
				+ " FROM message where message_sender = ? AND message_user_profile_key = ?"
				+ " AND message_group_key = ? AND message_event_key = ?";

		ArrayList<OneComment> msgArrayList = new ArrayList<OneComment>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(attendeeKey), String.valueOf(userProfileKey),
				String.valueOf(groupKey), String.valueOf(eventKey) });

		try {
			cursor.getCount();
			if (cursor.moveToFirst()) {

				do {

					OneComment oneComment = new OneComment();
					oneComment.setComment(cursor.getString(1));
					oneComment.setSender(cursor.getString(2));
					oneComment.setDateTime(cursor.getString(3));
					oneComment.setIncoming(cursor.getInt(4) == 1 ? true : false);
					oneComment.setEventKey(cursor.getString(6));
					msgArrayList.add(oneComment);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return msgArrayList;
	}

	/**
	 * Marks the one-to-one messages from senderKey stored for the user profile in the event as
	 * read by setting message_new to '0'. execSQL returns nothing, so the number of rows changed
	 * is not reported.
	 */
	public void setAsReadIndivisualMsg(SQLiteDatabase db, String senderKey, String eventKey, String userProfileKey) {

		String updateQuery = "UPDATE message SET message_new='0' WHERE message_sender=?"
				+ " AND message_group_key='-1' AND message_user_profile_key=? AND message_event_key = ?";

		db.execSQL(updateQuery, new Object[] { String.valueOf(senderKey),
				String.valueOf(userProfileKey), String.valueOf(eventKey) });
	}

	/**
	 * Marks every message of the group for the user profile in the event as read. The group key is
	 * not compared to '-1' here, so passing '-1' marks all one-to-one messages of the event as
	 * read.
	 */
	public void setAsReadGroupMsg(SQLiteDatabase db, String groupKey, String eventKey, String userProfileKey) {

		String updateQuery = "UPDATE message SET message_new='0' WHERE message_group_key=?"
				+ " AND message_user_profile_key=? AND message_event_key = ?";

		db.execSQL(updateQuery, new Object[] { String.valueOf(groupKey),
				String.valueOf(userProfileKey), String.valueOf(eventKey) });
	}

	/**
	 * Builds the group entries of a conversation list. For each message_group_key, the subquery
	 * finds the largest message_date_time, and the join keeps the messages carrying that time. If
	 * two messages in a group share that time, both come back unless their text and message_new
	 * also match.
	 */
	public ArrayList<MessageListPojo> getAllMessageOfGroups(SQLiteDatabase db,
			String eventKey, String groupKey, String userProfileKey) {

		// Latest message of every group chat of the user in this event
		String selectQuery = "SELECT DISTINCT Q.message_group_key, Q.message_date_time, Q.message_text, Q.message_new"
				+ " FROM message As Q INNER JOIN "
				+ " (SELECT  message_group_key, Max( message_date_time) As S "
				+ " FROM message WHERE message_event_key = ? "
				+ " AND message_user_profile_key = ? "
				+ " GROUP BY message_group_key) "
				+ " As T  ON Q.message_group_key=T.message_group_key AND Q.message_date_time = T.S "
				+ " WHERE message_event_key = ? AND message_user_profile_key = ? ";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userProfileKey),
				String.valueOf(eventKey), String.valueOf(userProfileKey) });
		ArrayList<MessageListPojo> msgArrayList = new ArrayList<MessageListPojo>();

		try {
			cursor.getCount();
			if (cursor.moveToFirst()) {

				do {

					// Drops rows whose key is null or two characters or shorter, which includes
					// '-1', so only group threads remain. The key field is set to '' for these
					// entries.
					if (cursor.getString(0) != null
							&& cursor.getString(0).length() > 2
							&& !cursor.getString(0).equalsIgnoreCase("-1")) {
						MessageListPojo pojo = new MessageListPojo();
						pojo.setMsg(cursor.getString(2));
						pojo.setKey("");
						pojo.setGroupKey(cursor.getString(0));
						pojo.setTime(cursor.getString(1));
						pojo.setNewMsg(cursor.getInt(3));
						pojo.setGroup(true);
						msgArrayList.add(pojo);
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return msgArrayList;
	}

	/**
	 * Builds the one-to-one entries of the conversation list. The subquery picks each sender's
	 * latest message_date_time among messages with group key '-1' for the user profile. The join
	 * then returns that message's text, time and unread flag, with the sender as key and the entry
	 * flagged as not a group.
	 */
	public ArrayList<MessageListPojo> getAllMessageOfIndivisual(
			SQLiteDatabase db, String eventKey, String groupKey, String userProfileKey) {

		String selectQuery = "SELECT DISTINCT Q.message_sender, Q.message_date_time, Q.message_text, Q.message_group_key, Q.message_new"
				+ " FROM message As Q INNER JOIN "
				+ " (SELECT  message_sender, Max( message_date_time) As S "
				+ " FROM message WHERE message_event_key = ? "
				+ " AND message_user_profile_key = ? AND message_group_key='-1'"
				+ " GROUP BY message_sender) "
				+ " As T  ON Q.message_sender=T.message_sender AND Q.message_date_time = T.S "
				+ " WHERE message_event_key = ? AND message_user_profile_key=? AND message_group_key='-1'";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userProfileKey),
				String.valueOf(eventKey), String.valueOf(userProfileKey) });
		ArrayList<MessageListPojo> msgArrayList = new ArrayList<MessageListPojo>();

		try {
			cursor.getCount();
			if (cursor.moveToFirst()) {

				do {
					try {
						if ( cursor.getString(3) != null
								|| cursor.getString(3).equalsIgnoreCase("-1")) {
							MessageListPojo pojo = new MessageListPojo();
							pojo.setMsg(cursor.getString(2));
							pojo.setKey(cursor.getString(0));
							pojo.setTime(cursor.getString(1));
							pojo.setNewMsg(cursor.getInt(4));
							pojo.setGroup(false);
							pojo.setGroupKey(cursor.getString(3));
							msgArrayList.add(pojo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.getColumnName(3);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return msgArrayList;
	}

	/**
	 * Counts the distinct unread one-to-one message ids in the event for the user profile.
	 * Messages whose sender equals the profile key itself are left out, since userProfileKey is
	 * bound twice.
	 */
	public int getCountofAllNewIndivisualMessageOfEvent(SQLiteDatabase db,
			String eventKey, String userProfileKey) {

		String selectQuery = "SELECT DISTINCT message_id FROM message where message_new =' 1'"
				+ " AND message_event_key = ? AND message_user_profile_key = ?"
				+ " AND message_sender != ? AND message_group_key = '-1'";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userProfileKey),
				String.valueOf(userProfileKey) });

		int count = 0;
		try {
			count = cursor.getCount();

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Gives the same unread count for group messages, meaning any group key other than '-1', again
	 * excluding the profile's own messages.
	 */
	public int getCountofAllNewGroupMessageOfEvent(SQLiteDatabase db,
			String eventKey, String userProfileKey) {

		String selectQuery = "SELECT DISTINCT message_id FROM message where message_new =' 1'"
				+ " AND message_event_key = ? AND message_user_profile_key = ?"
				+ " AND message_sender != ? AND message_group_key != '-1'";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userProfileKey),
				String.valueOf(userProfileKey) });

		int count = 0;
		try {
			count = cursor.getCount();

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Counts the unread messages of one group for the user profile, excluding messages the profile
	 * sent itself.
	 */
	public int getCountofAllNewMessageOfGroup(SQLiteDatabase db, String eventKey, String groupKey, String userProfileKey, String eveRegKey) {

		String selectQuery = "SELECT DISTINCT message_id FROM message where message_new =' 1'"
				+ " AND message_event_key = ? AND message_user_profile_key = ?"
				+ " AND message_sender != ? AND message_group_key = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userProfileKey),
				String.valueOf(userProfileKey), String.valueOf(groupKey) });

		int count = 0;
		try {
			count = cursor.getCount();

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Counts the unread one-to-one messages from one sender. Here the sender is matched rather
	 * than excluded, so the result covers only that attendee's messages stored under the profile.
	 */
	public int getCountofAllNewMessageOfAttendee(SQLiteDatabase db,
			String eventKey, String sender, String userProfileKey) {

		String selectQuery = "SELECT DISTINCT message_id FROM message where message_new =' 1'"
				+ " AND message_event_key = ? AND message_user_profile_key = ?"
				+ " AND message_sender = ? AND message_group_key = '-1'";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(eventKey), String.valueOf(userProfileKey),
				String.valueOf(sender) });
		int count = 0;
		try {
			count = cursor.getCount();

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
}
