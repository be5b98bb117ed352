package com.selrovan.usersdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A private letter to the account, as the account-info answer lists it; read once opened.
 */
class LetterMessage
{
	String title;
	String content;
	boolean read;

	/** How many of the messages are still unread; the message tab shows a dot while any are. */
	static int countUnread(List messages)
	{
		int count = 0;
		for (Object message : messages)
			if (!((LetterMessage) message).read) count++;
		return count;
	}

	/** The letters, or with notify the notices, of the account-info answer; all unread. */
	static List listFrom(JSONArray array, boolean notify)
	{
		List messages = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++)
		{
			JSONObject json = array.optJSONObject(i);
			LetterMessage message = notify ? new NotifyMessage() : new LetterMessage();
			message.title = json.optString("title");
			message.content = json.optString("content");
			if (notify) ((NotifyMessage) message).link = json.optString("link");
			messages.add(message);
		}
		return messages;
	}
}
