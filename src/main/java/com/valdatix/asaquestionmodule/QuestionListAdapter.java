package com.valdatix.asaquestionmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.Theme;

/**
 * Binds each question to a row of question_list_item: the question, who asked it, and for a
 * moderator an Approve button on a question not yet approved (its tag is the row's position).
 */
public class QuestionListAdapter extends ArrayAdapter<QuestionModel.Question> {
	private final Context context;
	private final ArrayList<QuestionModel.Question> values;
	private final Theme thm;
	private final boolean isModerator;
	private final View.OnClickListener approveListener;

	public QuestionListAdapter(Context context, Theme thm, ArrayList<QuestionModel.Question> values,
			boolean isModerator, View.OnClickListener approveListener) {
		super(context, R.layout.question_list_item, values);
		this.context = context;
		this.values = values;
		this.thm = thm;
		this.isModerator = isModerator;
		this.approveListener = approveListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.question_list_item, parent, false);
			holder = new ViewHolder();
			holder.txtQuestion = (TextView) convertView.findViewById(R.id.txtQuestion);
			holder.txtQuestion.setTextColor(thm.getItemHeaderForeColor());
			holder.txtAskedBy = (TextView) convertView.findViewById(R.id.txtAskedBy);
			holder.btnApprove = (Button) convertView.findViewById(R.id.btnApprove);
			holder.btnApprove.setOnClickListener(approveListener);
			convertView.setTag(holder);
		}
		QuestionModel.Question question = values.get(position);
		holder.txtQuestion.setText(question.getQuestion());
		holder.txtAskedBy.setText((question.getFirstName() + " " + question.getLastName()).trim());
		holder.btnApprove.setTag(position);
		holder.btnApprove.setVisibility(isModerator && !question.isApproved() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView txtQuestion;
		TextView txtAskedBy;
		Button btnApprove;
	}
}
