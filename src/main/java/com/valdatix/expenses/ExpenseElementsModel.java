package com.valdatix.expenses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of event/ExpenseElements: the client's expense elements, each with the Amount the
 * signed-in member has reported against it at the event.
 */
public class ExpenseElementsModel
{
	@SerializedName("ExpenseElements")
	ArrayList<ExpenseElement> ExpenseElements = null;

	public ArrayList<ExpenseElement> getExpenseElements()
	{
		return ExpenseElements;
	}

	public class ExpenseElement
	{
		@SerializedName("ExpenseElementKEY")
		String ExpenseElementKEY = null;
		@SerializedName("ExpenseElementName")
		String ExpenseElementName = null;
		@SerializedName("Amount")
		double Amount = 0;

		public String getExpenseElementKEY()
		{
			return ExpenseElementKEY;
		}
		public String getExpenseElementName()
		{
			return ExpenseElementName;
		}
		public double getAmount()
		{
			return Amount;
		}

		/** The name, as the element picker shows it. */
		@Override
		public String toString()
		{
			return ExpenseElementName;
		}
	}
}
