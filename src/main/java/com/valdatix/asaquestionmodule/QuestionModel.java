package com.valdatix.asaquestionmodule;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of event/question/List: the questions asked at the event (ActivityKey "") or in a
 * session, each with the name of the attendee who asked it and whether a moderator approved it.
 */
public class QuestionModel
{
	@SerializedName("Questions")
	ArrayList<Question> Questions = null;

	public ArrayList<Question> getQuestions()
	{
		return Questions;
	}

	public class Question
	{
		@SerializedName("QuestionKEY")
		String QuestionKEY = null;
		@SerializedName("Question")
		String Question = null;
		@SerializedName("FirstName")
		String FirstName = null;
		@SerializedName("LastName")
		String LastName = null;
		@SerializedName("IsApproved")
		boolean IsApproved = false;

		public String getQuestionKEY()
		{
			return QuestionKEY;
		}
		public String getQuestion()
		{
			return Question;
		}
		public String getFirstName()
		{
			return FirstName;
		}
		public String getLastName()
		{
			return LastName;
		}
		public boolean isApproved()
		{
			return IsApproved;
		}
	}
}
