package com.valdatix.polls;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the parts of a session poll from /event/polls, in four shapes by constructor: a survey
 * mapping, an answer (element item), a question (survey element) with its answers and mappings,
 * and a wrapper around the whole question list, which is what the poll screens receive in a
 * Bundle. Questions sort by their sort order.
 */
public class PollQuestion implements Serializable, Comparable<PollQuestion>
{
	// survey mapping
	String SMA_SurveyMappingKEY = null;
	String SMA_ClientSurveyKEY = null;

	// answer
	String SEI_Label = null;
	String SEI_SurveyElementItemKEY = null;
	String SEI_SurveyElementKEY = null;

	// question
	String SEL_Label = null;
	String SEL_SurveyElementKEY = null;
	String LSE_SurveyElementTypeName = null;
	ArrayList<PollQuestion> Answers = null;
	String CSU_Title = null;
	ArrayList<PollQuestion> Mappings = null;
	String CSU_ClientSurveyKEY = null;
	String CSU_SubmitText = null;
	String CSU_ViewResultText = null;
	String StartDateTimeUTC = null;
	String EndDateTimeUTC = null;
	boolean ShowResults = true;
	String SurveyClosedMessage = null;
	String PreSurveyMessage = null;

	/**
	 * SEI_SortOrder of an answer or SEL_SortOrder of a question.
	 */
	int SortOrder = 0;

	// wrapper
	ArrayList<PollQuestion> Questions = null;

	public PollQuestion(String SMA_SurveyMappingKEY, String SMA_ClientSurveyKEY)
	{
		this.SMA_SurveyMappingKEY = SMA_SurveyMappingKEY;
		this.SMA_ClientSurveyKEY = SMA_ClientSurveyKEY;
	}

	public PollQuestion(String SEI_Label, int SEI_SortOrder, String SEI_SurveyElementItemKEY,
			String SEI_SurveyElementKEY)
	{
		this.SEI_Label = SEI_Label;
		this.SortOrder = SEI_SortOrder;
		this.SEI_SurveyElementItemKEY = SEI_SurveyElementItemKEY;
		this.SEI_SurveyElementKEY = SEI_SurveyElementKEY;
	}

	public PollQuestion(String SEL_Label, String SEL_SurveyElementKEY,
			String LSE_SurveyElementTypeName, ArrayList<PollQuestion> answers,
			String SMA_SurveyMappingKEY, String CSU_Title, ArrayList<PollQuestion> mappings,
			String CSU_ClientSurveyKEY, int SEL_SortOrder, String CSU_SubmitText,
			String CSU_ViewResultText, String StartDateTimeUTC, String EndDateTimeUTC,
			boolean ShowResults, String SurveyClosedMessage, String PreSurveyMessage)
	{
		this.SEL_Label = SEL_Label;
		this.SEL_SurveyElementKEY = SEL_SurveyElementKEY;
		this.LSE_SurveyElementTypeName = LSE_SurveyElementTypeName;
		this.Answers = answers;
		this.SMA_SurveyMappingKEY = SMA_SurveyMappingKEY;
		this.CSU_Title = CSU_Title;
		this.Mappings = mappings;
		this.CSU_ClientSurveyKEY = CSU_ClientSurveyKEY;
		this.SortOrder = SEL_SortOrder;
		this.CSU_SubmitText = CSU_SubmitText;
		this.CSU_ViewResultText = CSU_ViewResultText;
		this.StartDateTimeUTC = StartDateTimeUTC;
		this.EndDateTimeUTC = EndDateTimeUTC;
		this.ShowResults = ShowResults;
		this.SurveyClosedMessage = SurveyClosedMessage;
		this.PreSurveyMessage = PreSurveyMessage;
	}

	public PollQuestion(ArrayList<PollQuestion> questions)
	{
		this.Questions = questions;
	}

	public String getLSE_SurveyElementTypeName()
	{
		return LSE_SurveyElementTypeName;
	}

	/**
	 * The question's SEL_SurveyElementKEY.
	 */
	public String getQuestionKey()
	{
		return SEL_SurveyElementKEY;
	}

	@Override
	public int compareTo(PollQuestion another)
	{
		return SortOrder < another.SortOrder ? -1 : (SortOrder == another.SortOrder ? 0 : 1);
	}
}
