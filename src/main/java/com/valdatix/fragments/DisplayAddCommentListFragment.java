/*
 * Shows one session's comments and lets the user add one. newInstance stores ActivityKey and
 * SubjectName as arguments. onCreateView reads them into the fields, sets the header, wires the
 * Post button and calls loadComments. postComment sends the text, and once the server accepts it,
 * saveUserComment records the returned key and loadComments refreshes the list. ekey and
 * ActivityKey are set in onCreateView and read by all three later methods, so none of them may run
 * before it.
 */
package com.valdatix.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;
import utils.Theme;

/**
 * A session's comments (Event/activity/CommentList, "Comments"[].{FirstName, LastName, Comment})
 * with a box to add one (POST Event/Activity/Comment {EventKey, ActivityKey, UserProfileKey,
 * Comment}). The PrimaryKey of each comment the user posts is kept under the session's key in
 * usercomment.json ({"<ActivityKey>": {"Keys": [...]}}), which the session screen reads.
 */
public class DisplayAddCommentListFragment extends BaseFragment {

	String ekey = null;
	String ActivityKey = null;
	TextView display_add_comment_list_fragment_empty = null;
	/**
	 * Rebuilt with a new adapter on each load.
	 */
	ListView display_add_comment_list_fragment_list = null;

	/**
	 * Create the fragment this way, because onCreateView reads both keys from its arguments.
	 */
	public static DisplayAddCommentListFragment newInstance(String ActivityKey, String SubjectName) {
		DisplayAddCommentListFragment fragment = new DisplayAddCommentListFragment();
		Bundle args = new Bundle();
		args.putString("ActivityKey", ActivityKey);
		args.putString("SubjectName", SubjectName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.display_add_comment_list_fragment, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		ActivityKey = getArguments().getString("ActivityKey");
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("SubjectName"));

		display_add_comment_list_fragment_empty = (TextView) view.findViewById(R.id.display_add_comment_list_fragment_empty);
		display_add_comment_list_fragment_list = (ListView) view.findViewById(R.id.display_add_comment_list_fragment_list);
		final EditText comment_text = (EditText) view.findViewById(R.id.comment_text);
		Button comment_post = (Button) view.findViewById(R.id.comment_post);
		comment_post.setBackgroundColor(thm.getHeaderBackColor());
		comment_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input sends nothing, and the text is sent trimmed.
				if (comment_text.getText().toString().trim().length() > 0) {
					postComment(comment_text.getText().toString().trim());
					// The box is cleared as soon as the post starts, without waiting for the
					// answer.
					comment_text.setText("");
				}
			}
		});
		loadComments();
		return view;
	}

	private void loadComments() {
		// The URL is the ActivityCommentList constant followed by the event key, then an
		// ActivityKey parameter.
		new GetDataFromServerTask(getActivity(), ApplicationClass.ActivityCommentList + ekey + "&ActivityKey=" + ActivityKey,
				true, new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						// The answer can arrive after the fragment is detached, and then there is
						// no Activity for the adapter.
						if (getActivity() == null)
							return;
						// The rows start empty on each load, so a missing or broken answer leaves
						// an empty list with the empty label showing.
						ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
						try {
							if (NetworkCheck.nullCheck(result)) {
								JSONArray Comments = new JSONObject(result).getJSONArray("Comments");
								for (int i = 0; i < Comments.length(); i++) {
									HashMap<String, String> row = new HashMap<String, String>();
									// optString gives "" for a missing field, so a comment with
									// only FirstName "Ana" shows as "Ana ".
									row.put("Name", Comments.getJSONObject(i).optString("FirstName") + " "
											+ Comments.getJSONObject(i).optString("LastName"));
									row.put("Comment", Comments.getJSONObject(i).optString("Comment"));
									rows.add(row);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						display_add_comment_list_fragment_empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
						// The comment text fills the top line (text1) and the author's name fills
						// the second line (text2).
						display_add_comment_list_fragment_list.setAdapter(new SimpleAdapter(getActivity(), rows,
								android.R.layout.simple_list_item_2, new String[] { "Comment", "Name" },
								new int[] { android.R.id.text1, android.R.id.text2 }));
					}
				}).execute();
	}

	private void postComment(String Comment) {
		String UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);
		JSONObject post = new JSONObject();
		try {
			post.put("EventKey", ekey);
			post.put("ActivityKey", ActivityKey);
			// The key is sent as an empty string when no member profile key is stored.
			post.put("UserProfileKey", TextUtils.isEmpty(UserProfileKey) ? "" : UserProfileKey);
			post.put("Comment", Comment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PostDataToServerTask(getActivity(), ApplicationClass.ActivityComment, post.toString(), new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				if (getActivity() == null)
					return;
				try {
					if (NetworkCheck.nullCheck(result) && new JSONObject(result).getBoolean("IsSuccess")) {
						// The comment key is stored before reloading, and only after IsSuccess is
						// true.
						saveUserComment(new JSONObject(result).getString("PrimaryKey"));
						loadComments();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	/**
	 * Adds the comment key to usercomment.json's "Keys" of this session.
	 */
	private void saveUserComment(String PrimaryKey) {
		try {
			StringBuilder stored = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "usercomment");
			// An empty read starts a fresh object instead of parsing empty text.
			JSONObject usercomment = stored.length() > 0 ? new JSONObject(stored.toString()) : new JSONObject();
			// isNull is true for an absent key, so the session's {"Keys": []} entry is created the
			// first time only.
			if (usercomment.isNull(ActivityKey))
				usercomment.put(ActivityKey, new JSONObject().put("Keys", new JSONArray()));
			// The key is appended, and existing keys are not checked, so the same key added twice
			// appears twice.
			usercomment.getJSONObject(ActivityKey).getJSONArray("Keys").put(PrimaryKey);
			// The whole merged object overwrites the file. FileOutputStream does not create the
			// event directory, and if it is missing the IOException below is caught.
			FileOutputStream fos = new FileOutputStream(new File(getActivity().getFilesDir() + "/" + ekey, "usercomment.json"));
			fos.write(usercomment.toString().getBytes());
			fos.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
