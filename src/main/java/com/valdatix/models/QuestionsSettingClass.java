package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Content of questions.json (event/question/Settings): the Q&A module's switches. The update
 * task keeps a new file only when its "Settings" object is non-null.
 */
public class QuestionsSettingClass
{
	@SerializedName("Settings")
	QuestionSetting QuestionSetting = null;

	public QuestionSetting getQuestionSetting()
	{
		return QuestionSetting;
	}

	public class QuestionSetting
	{
		@SerializedName("AuthenticationRequired")
		boolean AuthenticationRequired = false;
		@SerializedName("ApprovalRequiredForQuestionDisplay")
		boolean ApprovalRequiredForQuestionDisplay = false;
		/**
		 * When true sessions offer their own Q&A.
		 */
		@SerializedName("ActivityQuestionFeatureOn")
		boolean ActivityQuestionFeatureOn = false;

		public boolean isAuthenticationRequired()
		{
			return AuthenticationRequired;
		}
		public boolean isApprovalRequiredForQuestionDisplay()
		{
			return ApprovalRequiredForQuestionDisplay;
		}
		public boolean isActivityQuestionFeatureOn()
		{
			return ActivityQuestionFeatureOn;
		}
	}
}
